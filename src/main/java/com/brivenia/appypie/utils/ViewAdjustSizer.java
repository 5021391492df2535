/*
 * Returns square LinearLayout parameters whose pixel size depends on the screen's density bucket,
 * read from the context's display metrics. Each standard bucket maps to one fixed size; for
 * example, DENSITY_XHIGH gives 72 by 72.
 */
package com.brivenia.appypie.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class ViewAdjustSizer {

    public static LinearLayout.LayoutParams getLayoutForMuteShareOnAudioPlayerActivity(Context context) {
        LinearLayout.LayoutParams layoutParams = null;
        int density = context.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW: {
                layoutParams = new LinearLayout.LayoutParams(24, 24);
            }
            break;
            case DisplayMetrics.DENSITY_MEDIUM: {
                layoutParams = new LinearLayout.LayoutParams(36, 36);
            }
            break;
            case DisplayMetrics.DENSITY_HIGH: {
                layoutParams = new LinearLayout.LayoutParams(48, 48);

            }
            break;
            case DisplayMetrics.DENSITY_XHIGH: {
                layoutParams = new LinearLayout.LayoutParams(72, 72);

            }
            break;
            case DisplayMetrics.DENSITY_XXHIGH: {
                layoutParams = new LinearLayout.LayoutParams(96, 96);

            }
            break;
            // The xxxhigh bucket jumps to 250, well above the 96 of xxhigh, instead of following
            // the step between the lower buckets.
            case DisplayMetrics.DENSITY_XXXHIGH: {
                layoutParams = new LinearLayout.LayoutParams(250, 250);

            }
            break;
            // A density that matches no listed bucket, such as an in-between value, gets 96 by 96
            // like xxhigh, so the method never returns null.
            default:
                layoutParams = new LinearLayout.LayoutParams(96, 96);

                break;
        }
        return layoutParams;
    }

}

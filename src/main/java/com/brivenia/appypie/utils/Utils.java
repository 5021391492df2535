package com.brivenia.appypie.utils;

import android.content.Context;
import android.view.View;

/**
 * View measuring helpers.
 */
public class Utils {

    /** The height the view takes when laid out at the given width. */
    public static int getViewHeight(View view, int width) {
        // Height is left unspecified, so the view reports all the height its content needs at that
        // exact width.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier gives 0 when the platform has no such dimen, and the height is then 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

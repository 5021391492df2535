/*
 * Returns the display's width or height in pixels minus a given margin; a margin larger than the
 * size gives a negative result.
 */
package com.brivenia.appypie.utils;

import android.content.Context;

/**
 * Screen sizes in pixels, less a given amount.
 */
public class DimensionGiftCard {

    public static int getWidth(Context context, int less) {
        return context.getResources().getDisplayMetrics().widthPixels - less;
    }

    public static int getHieght(Context context, int less) {
        return context.getResources().getDisplayMetrics().heightPixels - less;
    }
}

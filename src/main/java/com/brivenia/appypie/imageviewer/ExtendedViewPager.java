package com.brivenia.appypie.imageviewer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that leaves a drag to a zoomed-in image instead of turning the page.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // True claims the drag for the image whenever it is zoomed past 1x, whatever the
        // direction; at 1x the pager turns the page.
        if (v instanceof TouchImageView) {
            return ((TouchImageView) v).getCurrentZoom() > 1f;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}

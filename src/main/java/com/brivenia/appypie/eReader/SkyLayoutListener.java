/*
 * Callbacks for touch gestures on a SkyLayout: short press, tap-up, long press, and swipes left or
 * right.
 */
package com.brivenia.appypie.eReader;

import android.view.MotionEvent;

interface SkyLayoutListener {
    void onShortPress(SkyLayout view, MotionEvent event);

    void onSingleTapUp(SkyLayout view, MotionEvent event);

    void onLongPress(SkyLayout view, MotionEvent event);

    void onSwipeToLeft(SkyLayout view);

    void onSwipeToRight(SkyLayout view);

}

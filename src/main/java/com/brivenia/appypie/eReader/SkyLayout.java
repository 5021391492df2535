/*
 * Gives every touch to a GestureDetector before passing it on to the children, and forwards the
 * detector's press, tap, long-press and fling callbacks to the one listener set by
 * setSkyLayoutListener. Without a listener, gestures are dropped and the content still gets its
 * touches.
 */
package com.brivenia.appypie.eReader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A reading panel that reports taps, long presses and left/right swipes on it to its
 * SkyLayoutListener, while its content still gets the touches.
 */
public class SkyLayout extends RelativeLayout {
    /**
     * Minimum horizontal travel, in pixels, for a fling to count as a swipe.
     */
    private static final int SWIPE_DISTANCE = 100;
    private SkyLayoutListener listener;
    private final GestureDetector gestures;

    public SkyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onShowPress(MotionEvent e) {
                if (listener != null) listener.onShortPress(SkyLayout.this, e);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) listener.onSingleTapUp(SkyLayout.this, e);
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) listener.onLongPress(SkyLayout.this, e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // A fling counts only if it moves at least 100 px across and more across than
                // down: dx -150 with dy 40 is a left swipe, while dx 120 with dy 130 is ignored.
                if (listener == null || Math.abs(dx) < SWIPE_DISTANCE || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (dx < 0) {
                    listener.onSwipeToLeft(SkyLayout.this);
                } else {
                    listener.onSwipeToRight(SkyLayout.this);
                }
                return true;
            }
        });
    }

    void setSkyLayoutListener(SkyLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each event first, then the children get it; returning true keeps this
        // layout receiving the rest of the gesture even when no child takes it.
        gestures.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }
}

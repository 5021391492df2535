/*
 * Slides the layout's content horizontally in an endless loop. The translation starts one own
 * width to the right and ends one own width to the left, then restarts.
 */
package com.brivenia.appypie.exoplayer;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class MarqueeLayout extends FrameLayout {
    private Animation animation = new TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

    public MarqueeLayout(Context context) {
        super(context);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
    }

    /**
     * The value is passed to Animation.setDuration in milliseconds, so a larger value means slower
     * scrolling; left unset, the duration stays at 0.
     */
    public void setDuration(int speed){
        animation.setDuration(speed);
    }

    public void startAnimation(){
        startAnimation(animation);
    }
}

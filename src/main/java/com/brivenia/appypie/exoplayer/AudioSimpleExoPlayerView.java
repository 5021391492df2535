/*
 * Builds its two children in code: artwork filling the view and a centred button that stays hidden
 * until the first tap. The player comes from setPlayer; without one, taps, the button and media
 * keys change nothing. The button's label follows the player's play-when-ready flag, and nothing
 * in this view hides it again once shown.
 */
package com.brivenia.appypie.exoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * The audio player's view: the artwork with a Play/Pause control over it, shown by a tap; the
 * media keys play and pause too.
 */
public class AudioSimpleExoPlayerView extends FrameLayout {
    private final ImageView artwork;
    private final Button playPause;
    private SimpleExoPlayer player;

    public AudioSimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        artwork = new ImageView(context);
        artwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(artwork, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playPause = new Button(context);
        playPause.setVisibility(GONE);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setDefaultArtwork(Bitmap bitmap) {
        artwork.setImageBitmap(bitmap);
    }

    public void showController() {
        if (player != null) {
            // The label names what a press would do: "Pause" while playback is wanted, otherwise
            // "Play".
            playPause.setText(player.getPlayWhenReady() ? "Pause" : "Play");
            playPause.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            showController();
        }
        // Returning true takes every touch, so the view gets the whole gesture; only ACTION_DOWN
        // shows the control.
        return true;
    }

    private void toggle() {
        if (player != null) {
            // Flips play-when-ready, then redraws the label to match.
            player.setPlayWhenReady(!player.getPlayWhenReady());
            showController();
        }
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int key = event.getKeyCode();
        // Only these three keys count as handled, and the result says so even on key-up or without
        // a player.
        boolean handled = key == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || key == KeyEvent.KEYCODE_MEDIA_PLAY
                || key == KeyEvent.KEYCODE_MEDIA_PAUSE;
        if (handled && player != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Acting only on ACTION_DOWN makes one press act once. PLAY always starts and PAUSE
            // always stops; because && binds tighter than ||, only PLAY_PAUSE toggles.
            player.setPlayWhenReady(key == KeyEvent.KEYCODE_MEDIA_PLAY
                    || key == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && !player.getPlayWhenReady());
            showController();
        }
        return handled;
    }
}

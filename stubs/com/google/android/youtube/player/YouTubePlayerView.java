// Stand-in for the YouTube Android Player API (not served by the registry; a player backed by
// Google's service): initialize() reports success with a player that records loadVideo and
// pause, and reports loading, loaded and started to its state listener. It plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds; developerKey is ignored, unlike the real view.
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    /** The player of this view. */
    public class Player implements YouTubePlayer {
        private PlayerStateChangeListener listener;
        private String videoId;
        private boolean paused;

        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        public void loadVideo(final String videoId) {
            this.videoId = videoId;
            paused = false;
            setText("YouTube video " + videoId);
            // Callbacks fire inside loadVideo; the real player reports them later.
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(videoId);
                listener.onVideoStarted();
            }
        }

        public void pause() {
            paused = true;
        }

        public String getVideoId() {
            return videoId;
        }

        public boolean isPaused() {
            return paused;
        }
    }
}

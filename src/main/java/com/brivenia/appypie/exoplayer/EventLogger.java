/*
 * Writes player events to the Android debug log under the tag EventLogger. The callbacks here each
 * log one line, and a player error is logged at error level with its stack trace. The object is
 * built with the app's MappingTrackSelector, which it consults only to say whether tracks are
 * mapped.
 */
package com.brivenia.appypie.exoplayer;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Logs the player's events.
 */
final class EventLogger implements ExoPlayer.EventListener, AudioRendererEventListener, VideoRendererEventListener,
        MetadataRenderer.Output, AdaptiveMediaSourceEventListener, ExtractorMediaSource.EventListener,
        DefaultDrmSessionManager.EventListener {
    private static final String TAG = "EventLogger";
    /**
     * Read only in onTracksChanged, to report whether a track mapping is currently available.
     */
    private final MappingTrackSelector trackSelector;

    EventLogger(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // The state is logged as the raw integer player state constant, not as a name.
        Log.d(TAG, "state [" + playWhenReady + ", " + state + "]");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.d(TAG, "timeline changed");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Logs true once the selector has mapped tracks to renderers and false while no mapping
        // exists; the track groups and selections passed in are not themselves logged.
        Log.d(TAG, "tracks changed, mapped: " + (trackSelector.getCurrentMappedTrackInfo() != null));
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Passing the exception as the third argument makes Log print its stack trace.
        Log.e(TAG, "playerFailed", e);
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "positionDiscontinuity");
    }
}

// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer). It plays no sound
// but goes through a player's states and listener calls: prepare -> buffering -> ready (or an
// error), play/pause, seeks, the windows of a playlist, and the end of a source -> the next window
// or ended. A source's length comes from MediaMetadataRetriever (unknown: it never ends); its
// format from the file extension, and its decoder from the device's MediaCodecList.
package com.google.android.exoplayer2;

import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Simulates playback with a main-thread timer rather than decoding anything: the position is the
 * time elapsed since the last change, and a delayed callback moves to the next window at each
 * source's end, whereas ExoPlayer renders the media on its own playback thread.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private static final int[] RENDERERS = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    private static final Map<String, String> AUDIO_TYPES = new HashMap<>();

    static {
        String[] types = {"mp3", "audio/mpeg", "m4a", "audio/mp4a-latm", "aac", "audio/mp4a-latm", "mp4", "audio/mp4a-latm",
                "ogg", "audio/vorbis", "opus", "audio/opus", "wav", "audio/raw", "flac", "audio/flac"};
        for (int i = 0; i < types.length; i += 2) AUDIO_TYPES.put(types[i], types[i + 1]);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final TrackSelector trackSelector;
    private MediaSource[] windows = new MediaSource[0];
    private long[] durations = new long[0];
    private int window, state = STATE_IDLE;
    private boolean playWhenReady;
    private long position, since;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (window + 1 < windows.length) {
                window++;
                position = 0;
                since = SystemClock.elapsedRealtime();
                for (EventListener l : listeners) l.onPositionDiscontinuity();
                schedule();
            } else {
                position = durations[window];
                setState(STATE_ENDED);
            }
        }
    };

    SimpleExoPlayer(TrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Ignores the listener, unlike ExoPlayer, which forwards audio renderer events to it; the
     * video and metadata setters below ignore theirs in the same way.
     */
    public void setAudioDebugListener(AudioRendererEventListener listener) {}

    public void setVideoDebugListener(VideoRendererEventListener listener) {}

    public void setMetadataOutput(MetadataRenderer.Output output) {}

    public int getRendererType(int index) {
        return RENDERERS[index];
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        position = getCurrentPosition();
        since = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        schedule();
    }

    public int getCurrentWindowIndex() {
        return window;
    }

    public long getCurrentPosition() {
        boolean playing = state == STATE_READY && playWhenReady;
        return position + (playing ? SystemClock.elapsedRealtime() - since : 0);
    }

    public boolean isCurrentWindowSeekable() {
        return durations.length > window && durations[window] != C.TIME_UNSET;
    }

    /**
     * Takes any window index without a check, unlike ExoPlayer, which throws
     * IllegalSeekPositionException for an index outside a non-empty timeline.
     */
    public void seekTo(int windowIndex, long positionMs) {
        window = windowIndex;
        position = Math.max(0, positionMs);
        since = SystemClock.elapsedRealtime();
        for (EventListener l : listeners) l.onPositionDiscontinuity();
        schedule();
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        windows = source instanceof ConcatenatingMediaSource ? ((ConcatenatingMediaSource) source).getSources() : new MediaSource[]{source};
        durations = new long[windows.length];
        for (int i = 0; i < windows.length; i++) durations[i] = durationOf(windows[i].getUri());
        if (resetPosition || window >= windows.length) {
            window = 0;
            position = 0;
        }
        for (EventListener l : listeners) l.onLoadingChanged(true);
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reports an empty Timeline and a null manifest, where ExoPlayer passes the
                // timeline built from the prepared source.
                for (EventListener l : listeners) l.onTimelineChanged(new Timeline(), null);
                String mime = mimeOf(windows[window]);
                int audio = mime == null ? MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS : MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS;
                ((MappingTrackSelector) trackSelector).setCurrentMappedTrackInfo(new MappedTrackInfo(RENDERERS,
                        new int[]{MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS, audio, MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS}));
                for (EventListener l : listeners) l.onTracksChanged(new TrackGroupArray(1), new TrackSelectionArray());
                for (EventListener l : listeners) l.onLoadingChanged(false);
                if (mime != null && new MediaCodecList(MediaCodecList.ALL_CODECS)
                        .findDecoderForFormat(MediaFormat.createAudioFormat(mime, 44100, 2)) == null) {
                    state = STATE_IDLE;
                    ExoPlaybackException error = ExoPlaybackException.createForRenderer(
                            new MediaCodecRenderer.DecoderInitializationException(mime, false, null, null));
                    for (EventListener l : listeners) l.onPlayerError(error);
                    return;
                }
                since = SystemClock.elapsedRealtime();
                setState(STATE_READY);
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        schedule();
    }

    private void schedule() {
        handler.removeCallbacks(end);
        if (state == STATE_READY && playWhenReady && window < durations.length && durations[window] != C.TIME_UNSET) {
            handler.postDelayed(end, Math.max(0, durations[window] - getCurrentPosition()));
        }
    }

    /**
     * Picks the audio format from the file extension, or a fixed type for any source that is not
     * an ExtractorMediaSource, whereas ExoPlayer learns the format by reading the media itself.
     */
    private static String mimeOf(MediaSource source) {
        if (!(source instanceof ExtractorMediaSource)) {
            return "audio/mp4a-latm";
        }
        String path = String.valueOf(source.getUri().getLastPathSegment()).toLowerCase();
        return AUDIO_TYPES.get(path.substring(path.lastIndexOf('.') + 1));
    }

    private static long durationOf(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri.toString(), new HashMap<String, String>());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? C.TIME_UNSET : Long.parseLong(duration);
        } catch (Exception e) {
            return C.TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to free
            }
        }
    }
}

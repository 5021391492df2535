// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): a playback error of a renderer or a source.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0, TYPE_RENDERER = 1;
    public final int type;

    private ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForRenderer(Exception cause) {
        return new ExoPlaybackException(TYPE_RENDERER, cause);
    }

    public static ExoPlaybackException createForSource(Exception cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    /**
     * Neither getter checks the type, unlike ExoPlayer, which throws.
     */
    public Exception getRendererException() {
        return (Exception) getCause();
    }

    public Exception getSourceException() {
        return (Exception) getCause();
    }
}

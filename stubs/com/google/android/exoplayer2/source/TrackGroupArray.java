// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the track groups of a renderer.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}

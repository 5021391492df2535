// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): track selection.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {}
}

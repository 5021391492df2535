// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the selected tracks.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {}

// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the track selector a player is built with.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {}

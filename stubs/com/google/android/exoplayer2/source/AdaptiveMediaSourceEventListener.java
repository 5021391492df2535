// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): adaptive source events.
package com.google.android.exoplayer2.source;

public interface AdaptiveMediaSourceEventListener {}

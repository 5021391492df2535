// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): video renderer events.
package com.google.android.exoplayer2.video;

public interface VideoRendererEventListener {}

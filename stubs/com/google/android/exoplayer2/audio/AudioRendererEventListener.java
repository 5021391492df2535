// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): audio renderer events.
package com.google.android.exoplayer2.audio;

public interface AudioRendererEventListener {}

// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the buffering policy.
package com.google.android.exoplayer2;

public interface LoadControl {}

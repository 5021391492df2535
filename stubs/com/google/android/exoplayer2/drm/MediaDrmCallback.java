// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): license requests.
package com.google.android.exoplayer2.drm;

public interface MediaDrmCallback {}

// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): a media DRM.
package com.google.android.exoplayer2.drm;

public interface ExoMediaDrm<T> {}

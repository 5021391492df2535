// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): DRM sessions.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {}

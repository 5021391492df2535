// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the platform's media crypto.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {}

// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): estimates bandwidth.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {}

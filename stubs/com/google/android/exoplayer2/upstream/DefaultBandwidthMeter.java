// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the default bandwidth estimate.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener<Object> {}

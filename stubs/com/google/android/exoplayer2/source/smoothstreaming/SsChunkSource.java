// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): Ss chunk loading.
package com.google.android.exoplayer2.source.smoothstreaming;

public interface SsChunkSource {
    interface Factory {}
}

// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): Dash chunk loading.
package com.google.android.exoplayer2.source.dash;

public interface DashChunkSource {
    interface Factory {}
}

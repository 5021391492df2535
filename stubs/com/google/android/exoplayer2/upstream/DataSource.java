// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): reads media data.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {}
}

// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): reads media data over HTTP.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {}
}

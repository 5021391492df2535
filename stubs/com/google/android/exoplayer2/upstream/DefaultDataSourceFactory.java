// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): data sources for files, assets and HTTP.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory httpFactory;

    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> listener, DataSource.Factory baseFactory) {
        this.httpFactory = baseFactory;
    }
}

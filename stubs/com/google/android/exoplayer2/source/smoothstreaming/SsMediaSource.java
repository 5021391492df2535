// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): a Ss stream.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource implements MediaSource {
    private final Uri uri;

    public SsMediaSource(Uri uri, DataSource.Factory manifestDataSourceFactory, SsChunkSource.Factory chunkSourceFactory,
            Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        // Only the URI is kept, and no manifest is loaded.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}

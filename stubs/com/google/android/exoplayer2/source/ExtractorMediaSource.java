// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): a plain media file or stream.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
    public interface EventListener {}

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
            Handler eventHandler, EventListener eventListener) {
        // Only the URI is kept, and nothing is loaded.
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}

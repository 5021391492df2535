// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): sources played back to back, one window each.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public final class ConcatenatingMediaSource implements MediaSource {
    final MediaSource[] sources;

    public ConcatenatingMediaSource(MediaSource... sources) {
        this.sources = sources;
    }

    public MediaSource[] getSources() {
        return sources;
    }

    public Uri getUri() {
        return sources[0].getUri();
    }
}

// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): a source of media: one window of a playlist.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    /** The media's URI (the stand-in's own accessor). */
    Uri getUri();
}

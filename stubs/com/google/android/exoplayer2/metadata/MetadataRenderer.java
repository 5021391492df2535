// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the metadata renderer and its output.
package com.google.android.exoplayer2.metadata;

public final class MetadataRenderer {
    public interface Output {}
}

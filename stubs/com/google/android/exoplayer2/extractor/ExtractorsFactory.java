// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): container extractors.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {}

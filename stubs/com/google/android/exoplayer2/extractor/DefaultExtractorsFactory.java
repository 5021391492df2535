// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the default container extractors.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {}

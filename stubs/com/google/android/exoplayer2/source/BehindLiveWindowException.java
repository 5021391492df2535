// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): a live stream that fell behind its window.
package com.google.android.exoplayer2.source;

public final class BehindLiveWindowException extends java.io.IOException {}

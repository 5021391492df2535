// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): decoder queries.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {
    public static class DecoderQueryException extends Exception {}
}

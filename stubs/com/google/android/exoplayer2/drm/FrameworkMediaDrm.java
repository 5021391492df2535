// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): the platform's MediaDrm, refused for schemes the device lacks.
package com.google.android.exoplayer2.drm;

import android.media.MediaDrm;

import java.util.UUID;

public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {
    private final MediaDrm drm;

    private FrameworkMediaDrm(MediaDrm drm) {
        this.drm = drm;
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        if (!MediaDrm.isCryptoSchemeSupported(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        try {
            return new FrameworkMediaDrm(new MediaDrm(uuid));
        } catch (Exception e) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR);
        }
    }
}

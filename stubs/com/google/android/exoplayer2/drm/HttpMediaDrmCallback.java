// Stand-in for ExoPlayer r2.3 (not served by the registry; a media renderer): license requests over HTTP.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.HashMap;
import java.util.Map;

public final class HttpMediaDrmCallback implements MediaDrmCallback {
    private final String licenseUrl;
    private final Map<String, String> keyRequestProperties = new HashMap<>();

    /**
     * Ignores the factory and sends no requests.
     */
    public HttpMediaDrmCallback(String licenseUrl, HttpDataSource.Factory dataSourceFactory) {
        this.licenseUrl = licenseUrl;
    }

    public void setKeyRequestProperty(String name, String value) {
        keyRequestProperties.put(name, value);
    }
}

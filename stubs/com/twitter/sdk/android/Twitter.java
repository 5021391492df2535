// Stand-in for the Twitter Kit and Fabric (not served by the registry; a sign-in service): the Twitter kit.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    /**
     * authConfig is ignored; the real kit signs requests with it.
     */
    public Twitter(TwitterAuthConfig authConfig) {
    }
}

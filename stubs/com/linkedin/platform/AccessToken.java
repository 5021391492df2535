// Stand-in for the LinkedIn Mobile SDK (not served by the registry; a sign-in service): a member's access token.
package com.linkedin.platform;

public class AccessToken {
    private final String value;
    private final long expiresOn;

    public AccessToken(String value, long expiresOn) {
        this.value = value;
        this.expiresOn = expiresOn;
    }

    boolean isExpired() {
        return System.currentTimeMillis() > expiresOn;
    }
}

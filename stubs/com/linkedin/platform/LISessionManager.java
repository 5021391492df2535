// Stand-in for the LinkedIn Mobile SDK (not served by the registry; a sign-in service): the
// member's session. No one is signed in unless init(AccessToken) gave a token, so a sign-in
// request reports a failure.
package com.linkedin.platform;

import android.app.Activity;
import android.content.Context;

import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;

public class LISessionManager {
    private static LISessionManager instance;
    private AccessToken token;

    public static synchronized LISessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LISessionManager();
        }
        return instance;
    }

    public void init(AccessToken accessToken) {
        token = accessToken;
    }

    boolean isSignedIn() {
        return token != null && !token.isExpired();
    }

    public void init(Activity activity, Scope scope, AuthListener listener, boolean showGoToAppStoreDialog) {
        // Opens no LinkedIn app or store dialog; showGoToAppStoreDialog is ignored.
        if (isSignedIn()) {
            listener.onAuthSuccess();
        } else {
            listener.onAuthError(new LIAuthError("No LinkedIn member is signed in"));
        }
    }
}

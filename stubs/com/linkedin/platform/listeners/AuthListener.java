// Stand-in for the LinkedIn Mobile SDK (not served by the registry; a sign-in service): sign-in outcome.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIAuthError;

public interface AuthListener {
    void onAuthSuccess();

    void onAuthError(LIAuthError error);
}

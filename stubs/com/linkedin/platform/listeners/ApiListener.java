// Stand-in for the LinkedIn Mobile SDK (not served by the registry; a sign-in service): request outcome.
package com.linkedin.platform.listeners;

import com.linkedin.platform.errors.LIApiError;

public interface ApiListener {
    void onApiSuccess(ApiResponse response);

    void onApiError(LIApiError error);
}

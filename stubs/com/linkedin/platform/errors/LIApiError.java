// Stand-in for the LinkedIn Mobile SDK (not served by the registry; a sign-in service): a failed request.
package com.linkedin.platform.errors;

public class LIApiError extends Exception {
    public LIApiError(String message) {
        super(message);
    }
}

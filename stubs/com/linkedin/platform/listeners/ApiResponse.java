// Stand-in for the LinkedIn Mobile SDK (not served by the registry; a sign-in service): a request's answer.
package com.linkedin.platform.listeners;

public class ApiResponse {
    private final int status;

    public ApiResponse(int status) {
        this.status = status;
    }

    public int getStatusCode() {
        return status;
    }
}

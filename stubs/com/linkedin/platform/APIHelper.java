// Stand-in for the LinkedIn Mobile SDK (not served by the registry; a sign-in service): sends
// the signed-in member's requests. LinkedIn's server is not rebuilt: a request is kept as the
// last one sent and answered 201, or refused when no one is signed in.
package com.linkedin.platform;

import android.content.Context;

import com.linkedin.platform.errors.LIApiError;
import com.linkedin.platform.listeners.ApiListener;
import com.linkedin.platform.listeners.ApiResponse;

public class APIHelper {
    private final Context context;
    private String lastPost;

    private APIHelper(Context context) {
        this.context = context;
    }

    private static APIHelper instance;

    public static synchronized APIHelper getInstance(Context context) {
        if (instance == null) {
            instance = new APIHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void postRequest(Context context, String url, String body, ApiListener listener) {
        if (!LISessionManager.getInstance(context).isSignedIn()) {
            listener.onApiError(new LIApiError("Not signed in"));
            return;
        }
        lastPost = url + "\n" + body;
        listener.onApiSuccess(new ApiResponse(201));
    }

    /** The URL and body of the last request sent. */
    public String getLastPost() {
        return lastPost;
    }
}

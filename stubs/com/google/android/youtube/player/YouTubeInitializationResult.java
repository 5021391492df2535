// Stand-in for the YouTube Android Player API (not served by the registry; a player backed by
// Google's service): why a player could not start.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SUCCESS, SERVICE_MISSING, INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // Ignores requestCode; the real dialog starts recovery with it.
        return new AlertDialog.Builder(activity).setMessage("The YouTube service is missing").create();
    }
}

/*
 * When the token is refreshed, clears the cached token so that GCMRegister, started right after,
 * requests a new one instead of reusing the stale value.
 */
package com.brivenia.appypie.pushNotification;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMTokenRefreshListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {

        SharedPreferences sp=getSharedPreferences("Appypie", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("gcmDeviceAccessToken","");
        editor.commit();

        new GCMRegister(this).execute();
    }
}

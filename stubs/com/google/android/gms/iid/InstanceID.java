// Stand-in for Google Play services (not served by the registry; the push service is Google's
// server): hands out a new push token for a sender id.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final String id;

    private InstanceID(Context context) {
        id = context.getPackageName();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        // Built locally; the real call fetches the token from Google's servers.
        return authorizedEntity + ":" + scope + ":" + id + ":" + UUID.randomUUID();
    }
}

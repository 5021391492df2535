// Stand-in for the Twitter Kit and Fabric (not served by the registry; a sign-in service): starts the app's kits.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static List<Kit> kits;

    public static void with(Context context, Kit... started) {
        // Kits are only stored, not initialized as real Fabric does.
        kits = Arrays.asList(started);
    }

    public static boolean isInitialized() {
        return kits != null;
    }
}

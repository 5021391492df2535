// Stand-in for the one Stripe Android helper the audio player calls (no served Stripe Android
// release has this class): a blank check.
package com.stripe.android.util;

public class TextUtils {

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}

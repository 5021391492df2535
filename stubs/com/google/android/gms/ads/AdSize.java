// Stand-in for Google Mobile Ads (not served by the registry): banner sizes.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Height fixed at 50, where the real smart banner sizes its height automatically.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

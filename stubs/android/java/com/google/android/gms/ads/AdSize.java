// Stand-in for Google Mobile Ads' (AdMob) AdSize: only the 320x50 banner.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

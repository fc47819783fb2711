// Stand-in for the Facebook Audience Network SDK's InterstitialAd: never loads, so isAdLoaded() is
// always false and show() does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Releases the ad: its listener is dropped. */
    public void destroy() {
        listener = null;
    }

    /** No network: nothing is requested and no callback fires. */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}

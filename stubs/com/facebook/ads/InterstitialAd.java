// Stand-in for the Audience Network SDK's interstitial (the ad service is not rebuilt here): a load
// never fills unless a test sets fill first.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public static boolean fill;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = fill;
    }

    public InterstitialAd buildLoadAdConfig() {
        return this;
    }

    public InterstitialAd withAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        adListener.onInterstitialDisplayed(this);
    }
}

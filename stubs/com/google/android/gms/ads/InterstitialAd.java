// Stand-in for the Google Mobile Ads SDK's interstitial (the ad service is not rebuilt here): a load
// never fills unless a test sets fill first.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static boolean fill;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = fill;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        adListener.onAdOpened();
    }
}

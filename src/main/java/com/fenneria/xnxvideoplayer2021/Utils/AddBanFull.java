/*
 * Shows the splash's preloaded interstitial, AdMob before Facebook, and does nothing when neither
 * is loaded. Unlike AdmobPreLoadAds, it sets no listener and starts no activity, so whatever
 * listener the ad already carries handles its close.
 */
package com.fenneria.xnxvideoplayer2021.Utils;

import com.fenneria.xnxvideoplayer2021.activities.SplashScreenActivity;

public class AddBanFull {
    public static void FullScreenLoad() {
        if (SplashScreenActivity.ADMOBInterstitialAd != null && SplashScreenActivity.ADMOBInterstitialAd.isLoaded()) {
            SplashScreenActivity.ADMOBInterstitialAd.show();
        } else if (SplashScreenActivity.FBinterstitialAd != null && SplashScreenActivity.FBinterstitialAd.isAdLoaded()) {
            SplashScreenActivity.FBinterstitialAd.show();
        }
    }
}

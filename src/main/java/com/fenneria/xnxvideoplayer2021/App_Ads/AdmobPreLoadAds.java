/*
 * Picks the interstitial to show from the two static fields that SplashScreenActivity fills,
 * checking the AdMob one before the Facebook one, and routes that ad's events to an
 * OnIntertistialAdsListner. The next activity is started from the ad's close callback, so
 * navigation waits for the user to dismiss the ad. When neither ad reports loaded, navigation
 * happens at once inside ShowIntertistialAds. Each call replaces the ad's listener, so only the
 * latest caller's activity and destination receive the close.
 */
package com.fenneria.xnxvideoplayer2021.App_Ads;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.fenneria.xnxvideoplayer2021.activities.SplashScreenActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the interstitial that the splash loaded, AdMob first, then Facebook, and opens the next
 * screen when it closes, or at once when neither is loaded.
 */
public class AdmobPreLoadAds {

    /**
     * onAdsLoaded fires when an ad opens or is displayed rather than when it finishes loading,
     * onAdsFailedToLoad comes only from the AdMob path, and onAllEmpty takes the place of
     * onAdsDismissed when nothing was shown.
     */
    public interface OnIntertistialAdsListner {
        void onAdsDismissed();
        void onAdsLoaded();
        void onAdsFailedToLoad(int Error);
        void onAllEmpty();
        void onAdClicked();
        void onLoggingImpression();
    }

    public void ShowIntertistialAds(final Activity activity, final Class<?> next, final OnIntertistialAdsListner listner) {
        // Both ads are read from shared static state on every call, so this class holds no ad of
        // its own and depends on the splash having created and loaded them.
        final InterstitialAd admobAd = SplashScreenActivity.ADMOBInterstitialAd;
        com.facebook.ads.InterstitialAd fbAd = SplashScreenActivity.FBinterstitialAd;
        if (admobAd != null && admobAd.isLoaded()) {
            admobAd.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    listner.onAdsLoaded();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    listner.onAdsFailedToLoad(errorCode);
                }

                @Override
                public void onAdClicked() {
                    listner.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    listner.onLoggingImpression();
                }

                @Override
                public void onAdClosed() {
                    // A shown AdMob interstitial no longer reports loaded, so a new request is
                    // made on the same object to have it ready for the next call; the Facebook
                    // path makes no such request.
                    admobAd.loadAd(new AdRequest.Builder().build());
                    // The activity is started before onAdsDismissed, so a listener that finishes
                    // the calling activity does so after the start request is made.
                    activity.startActivity(new Intent(activity, next));
                    listner.onAdsDismissed();
                }
            });
            admobAd.show();
        } else if (fbAd != null && fbAd.isAdLoaded()) {
            fbAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    listner.onAdsLoaded();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    activity.startActivity(new Intent(activity, next));
                    listner.onAdsDismissed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    listner.onAdClicked();
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    listner.onLoggingImpression();
                }
            });
            fbAd.show();
        } else {
            // With nothing to show, the caller still reaches the next screen and hears onAllEmpty
            // instead of any ad callback.
            activity.startActivity(new Intent(activity, next));
            listner.onAllEmpty();
        }
    }
}

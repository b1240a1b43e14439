/*
 * Exercises SplashScreenActivity's timed launch, its storage of ad-unit IDs from the key server's
 * answer and the interstitial it shows before moving on. The ad objects live in static fields
 * shared across tests, so clearAds resets them, and the fill flags the tests set, after each test.
 */
package com.fenneria.xnxvideoplayer2021.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenneria.xnxvideoplayer2021.Utils.AddBanFull;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @After
    public void clearAds() {
        InterstitialAd.fill = false;
        com.facebook.ads.InterstitialAd.fill = false;
        SplashScreenActivity.ADMOBInterstitialAd = null;
        SplashScreenActivity.FBinterstitialAd = null;
    }

    @Test
    public void launchOpensSplashActivity2AfterFourSecondsAndBackCloses() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Advances the main looper by four seconds so the splash's delayed start runs.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(SplashActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // By the time it moves on, the splash has created the AdMob interstitial.
        assertNotNull(SplashScreenActivity.ADMOBInterstitialAd);

        ActivityController<SplashScreenActivity> other = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Back on a second splash finishes it; after destroy, idling another four seconds must
        // record no further start, so its delayed start does not fire.
        other.get().onBackPressed();
        assertTrue(other.get().isFinishing());
        other.destroy();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void keyServerAnswerIsStoredAndTheInterstitialUsesIt() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        SharedPreferences ads = splash.getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        // onFailure stores built-in IDs, read here under keys of the form Ads_Ids builds.
        splash.new response_adskey().onFailure(0, null, null, null);
        assertEquals("ca-app-pub-3940256099942544/1033173712", ads.getString("AM_INTERSTITIAL_ID", null));
        assertEquals("ca-app-pub-3940256099942544/2247696110", ads.getString("AM_NATIVE_BANNER_ID", null));

        // A server body in the webservide_adskey shape: one AdMob interstitial entry whose id is
        // "served", which lands under AM_INTERSTITIAL_ID.
        String body = "{\"data\":[{\"network\":\"AdMob\",\"type\":\"Interstitial\",\"id\":\"served\",\"status\":\"1\"}]}";
        splash.new response_adskey().onSuccess(200, null, body.getBytes());
        // Loading after the answer must pick up the stored id.
        splash.LoadADMOBIntertistialAds();
        assertEquals("served", SplashScreenActivity.ADMOBInterstitialAd.getAdUnitId());
    }

    @Test
    public void loadedInterstitialIsShownBeforeTheNextScreen() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Clears the start recorded during setup, so later assertions see only starts caused by
        // the ad flow.
        shadowOf(splash).clearNextStartedActivities();
        InterstitialAd.fill = true;
        splash.new response_adskey().onFailure(0, null, null, null);
        splash.LoadADMOBIntertistialAds();
        // LoadAd is private and reached by reflection; with an ad loaded it shows it, so no
        // activity start is recorded yet.
        ReflectionHelpers.callInstanceMethod(splash, "LoadAd");
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Closing the ad is simulated through its listener, and that close is what starts
        // SplashActivity2.
        SplashScreenActivity.ADMOBInterstitialAd.getAdListener().onAdClosed();
        assertEquals(SplashActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        AddBanFull.FullScreenLoad();
        // After a show the AdMob ad no longer reports loaded, which leaves the Facebook ad as the
        // only one LoadAd can use next.
        assertFalse(SplashScreenActivity.ADMOBInterstitialAd.isLoaded());

        com.facebook.ads.InterstitialAd.fill = true;
        splash.LoadFBIntertistialAds();
        ReflectionHelpers.callInstanceMethod(splash, "LoadAd");
        // LoadAd consumes the Facebook ad, and as on the AdMob path nothing starts until the ad is
        // closed.
        assertFalse(SplashScreenActivity.FBinterstitialAd.isAdLoaded());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}

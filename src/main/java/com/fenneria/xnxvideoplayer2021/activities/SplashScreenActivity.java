/*
 * Shows a full-screen splash, fetches ad keys for this package from a web service and then
 * preloads and shows interstitial ads before leaving. onCreate opens the "ads_data" preferences,
 * posts the key request and schedules goNext after 3 s. goNext starts AdMob, Facebook and Unity
 * interstitial loads, and 1 s later LoadAd hands off to AdmobPreLoadAds and this activity
 * finishes. response_adskey stores either the server's keys or a fixed AdMob list through Ads_Ids.
 * The AdMob unit id is read from preferences at 3 s, so it only reflects the response if that
 * response has been handled by then.
 */
package com.fenneria.xnxvideoplayer2021.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenneria.xnxvideoplayer2021.App_Ads.AdmobPreLoadAds;
import com.fenneria.xnxvideoplayer2021.App_Ads.Ads_Ids;
import com.fenneria.xnxvideoplayer2021.App_Ads.webservide_adskey;
import com.fenneria.xnxvideoplayer2021.App_Ads.webservide_adskeystatic;
import com.fenneria.xnxvideoplayer2021.R;
import com.unity3d.ads.UnityAds;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class SplashScreenActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    private AdmobPreLoadAds preLoadAds;
    /**
     * Both interstitials are held in public static fields, so they stay reachable after this
     * activity finishes one second after loading them.
     */
    public static InterstitialAd ADMOBInterstitialAd;
    public static com.facebook.ads.InterstitialAd FBinterstitialAd;
    AsyncHttpClient asyncHttpClient;
    public static String TAG = "msg";
    Animation animation;
    ImageView imgPlay;
    /**
     * One handler holds both delayed runnables, so onDestroy can cancel them together.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);
        call_adsid_api();
        getSharedPreferences("ONOFF", Context.MODE_PRIVATE).getBoolean("Check",false);

        // Timeline: keys requested at 0 s, ads loaded at 3 s, ad shown and activity finished at 4
        // s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goNext();
            }
        }, 3000);
    }
    public void call_adsid_api() {
        // Cancels any request still pending for this context before replacing the client, so an
        // earlier response can't arrive after a newer one and overwrite the stored keys.
        if (asyncHttpClient != null) {
            asyncHttpClient.cancelRequests(this, true);
        }
        asyncHttpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("package_name", "com.fenneria.xnxvideoplayer2021");
        // The reply is handled by response_adskey, on success or failure.
        asyncHttpClient.post("https://adkeys.example/admin/ad_key_api.php",params, new response_adskey());
    }
    private void goNext() {
        // All three loads start together. Only the AdMob one depends on keys that may have arrived
        // from the server.
        LoadADMOBIntertistialAds();
        LoadFBIntertistialAds();
        LoadUnityAds();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadAd();
                // finish runs right after the show request, whether or not an ad appears. The
                // listener's own finish calls then act on an activity that is already finishing.
                finish();
            }
        }, 1000);
    }
    private void LoadAd() {
        preLoadAds = new AdmobPreLoadAds();
        // AdmobPreLoadAds receives this activity and SplashActivity2.class. The listener only
        // logs, and finishes on dismissal or when onAllEmpty reports nothing to show.
        preLoadAds.ShowIntertistialAds(this, SplashActivity2.class, new AdmobPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsDismissed() {
                Log.w(TAG, "Interstitial ad dismissed.");
                finish();
            }

            @Override
            public void onAdsLoaded() {
                Log.w(TAG, "Interstitial ad displayed.");

            }

            @Override
            public void onAdsFailedToLoad(int Error) {

                Log.e(TAG, "Interstitial ad failed to load: " + Error);
            }

            @Override
            public void onAllEmpty() {
                Log.e(TAG, "Interstitial ad failed to load!");
                finish();
            }

            @Override
            public void onAdClicked() {
                Log.w(TAG, "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression() {
                Log.w(TAG, "Interstitial ad impression logged!");
            }
        });
    }
    public void LoadFBIntertistialAds() {
        // The placement id comes from a string resource, not from the server keys. loadAd is
        // called before the listener below is built.
        FBinterstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_app_Interstitial));
        FBinterstitialAd.loadAd();
        FBinterstitialAd.buildLoadAdConfig()
                .withAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                        Log.e(TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                        Log.e(TAG, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {

                        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                        Log.d(TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                        Log.d(TAG, "Interstitial ad impression logged!");
                    }
                });
    }
    public void LoadADMOBIntertistialAds() {
        // Any exception here is only logged, so goNext still goes on to the Facebook and Unity
        // loads.
        try {
            // The unit id is whatever the ad-key response stored. If nothing is stored yet when
            // goNext runs, the default is used.
            String ID = sharedPreferences.getString("AM_INTERSTITIAL_ID", "");
            ADMOBInterstitialAd = new InterstitialAd(this);
            ADMOBInterstitialAd.setAdUnitId(ID);
            ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
            ADMOBInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e(TAG, "AdmobInterstitial ad failed to load: " + errorCode);
                }

                @Override
                public void onAdOpened() {
                    Log.e(TAG, "AdmobInterstitial ad displayed.");
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    // Reloads on close so the same static instance has a fresh ad ready for its
                    // next show.
                    ADMOBInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Log.e(TAG, "AdmobInterstitial ad dismissed.");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.d(TAG, "AdmobInterstitial ad impression logged!");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void LoadUnityAds() {
        // Unity loads by the placement id kept in a string resource. Nothing in this class shows
        // it.
        UnityAds.load(getString(R.string.intersitialAd));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending goNext and LoadAd runnables, so a back press within the first 4 s
        // doesn't load or show ads on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the splash. onDestroy then cancels the scheduled steps.
        finish();
    }
    /**
     * Handles the ad-key response. Success parses the JSON with Gson into webservide_adskey and
     * stores it. Any failure, including one thrown while parsing, stores the fixed list instead.
     */
    class response_adskey extends AsyncHttpResponseHandler
    {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            try {
                // A body that can't be parsed or stored falls back to the fixed list.
                new Ads_Ids().ADs_IDs_set(SplashScreenActivity.this, new Gson().fromJson(new String(responseBody), webservide_adskey.class));

                // Reopens the same "ads_data" preferences that LoadADMOBIntertistialAds reads.
                sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);
            } catch (Exception e) {
                // Passes the parse or store exception on as the error, so onFailure logs it.
                onFailure(statusCode, headers, responseBody, e);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("Fail", "" + error);
            // Fallback keys: five AdMob entries (banner, interstitial, native banner, rewarded
            // video, app id), each with "0" as the last field.
            ArrayList<webservide_adskeystatic> mylist = new ArrayList<>();
            mylist.add(new webservide_adskeystatic("AdMob", "Banner", "ca-app-pub-3940256099942544/6300978111", "0"));
            mylist.add(new webservide_adskeystatic("AdMob", "Interstitial", "ca-app-pub-3940256099942544/1033173712", "0"));
            mylist.add(new webservide_adskeystatic("AdMob", "Native Banner", "ca-app-pub-3940256099942544/2247696110", "0"));
            mylist.add(new webservide_adskeystatic("AdMob", "Rewarded Video", "ca-app-pub-3940256099942544/5224354917", "0"));
            mylist.add(new webservide_adskeystatic("AdMob", "App ID", "ca-app-pub-3940256099942544~3347511713", "0"));
            sharedPreferences = getSharedPreferences("ads_data", Context.MODE_PRIVATE);
            // Stores the fallback list through Ads_Ids, the same path whichever way the request
            // failed.
            new Ads_Ids().ADs_IDs_set_static(SplashScreenActivity.this, mylist);
        }
    }
}

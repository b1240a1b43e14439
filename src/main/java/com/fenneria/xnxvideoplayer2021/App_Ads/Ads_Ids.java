/*
 * Turns each ad entry into a SharedPreferences key, built from the network name's capital letters
 * and the upper-cased type, and writes all entries through one editor.
 */
package com.fenneria.xnxvideoplayer2021.App_Ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Stores ad unit IDs in the SharedPreferences "ads_data": AdMob's "Native Banner" goes under
 * "AM_NATIVE_BANNER_ID".
 */
public class Ads_Ids {
    public void ADs_IDs_set(Context context, webservide_adskey adskey) {
        ADs_IDs_set_static(context, adskey.data);
    }

    public void ADs_IDs_set_static(Context context, List<webservide_adskeystatic> list) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ads_data", Context.MODE_PRIVATE).edit();
        for (webservide_adskeystatic adskey : list) {
            // Example: network "AdMob" and type "Interstitial" keep "AM" and give
            // "AM_INTERSTITIAL_ID"; a later entry with the same key overwrites an earlier one.
            String key = adskey.network.replaceAll("[^A-Z]", "") + "_" + adskey.type.toUpperCase().replace(' ', '_') + "_ID";
            editor.putString(key, adskey.id);
        }
        // apply commits every entry together and writes to disk asynchronously.
        editor.apply();
    }
}

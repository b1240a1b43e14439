// Stand-in for the Unity Ads SDK (the ad service is not rebuilt here): a load never fills.
package com.unity3d.ads;

public class UnityAds {
    public static void load(String placementId) {
    }
}

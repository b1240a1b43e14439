package com.fenneria.xnxvideoplayer2021.App_Ads;

import java.util.List;

/**
 * The key server's response body: the app's ad unit IDs.
 */
public class webservide_adskey {
    public List<webservide_adskeystatic> data;
}

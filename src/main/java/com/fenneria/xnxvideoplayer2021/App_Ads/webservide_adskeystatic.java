/*
 * One ad-unit entry: Ads_Ids derives the preference key from network and type and stores id under
 * it.
 */
package com.fenneria.xnxvideoplayer2021.App_Ads;

public class webservide_adskeystatic {
    public String network;
    public String type;
    public String id;
    public String status;

    public webservide_adskeystatic(String network, String type, String id, String status) {
        this.network = network;
        this.type = type;
        this.id = id;
        this.status = status;
    }
}

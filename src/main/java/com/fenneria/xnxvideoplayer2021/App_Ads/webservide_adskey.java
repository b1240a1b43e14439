/*
 * Wraps the entry list that ADs_IDs_set passes on for storage; a null data makes that loop throw.
 */
package com.fenneria.xnxvideoplayer2021.App_Ads;

import java.util.List;

public class webservide_adskey {
    public List<webservide_adskeystatic> data;
}

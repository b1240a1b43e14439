// Stand-in for the Audience Network SDK's ad error (the ad service is not rebuilt here).
package com.facebook.ads;

public class AdError {
    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}

/*
 * Implemented by the activity that hosts VideoControllerView, which casts its activity to this
 * type when the camera button is clicked.
 */
package com.fenneria.xnxvideoplayer2021.Utils;

import android.view.View;

public interface ScreenCamara {
    void onCamaraClick(View view);
}

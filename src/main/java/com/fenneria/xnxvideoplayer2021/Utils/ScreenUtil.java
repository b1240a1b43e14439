/*
 * Reads the screen's width or height from display metrics, in pixels when unit is exactly "pixel"
 * and otherwise in density-independent units, dividing by density and truncating.
 */
package com.fenneria.xnxvideoplayer2021.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int getDeviceWidth(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: 1080 pixels at density 2.625 gives 411; a null or misspelled unit also takes
        // the divided branch.
        return "pixel".equals(unit) ? metrics.widthPixels : (int) (metrics.widthPixels / metrics.density);
    }

    public static int getDeviceHeight(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "pixel".equals(unit) ? metrics.heightPixels : (int) (metrics.heightPixels / metrics.density);
    }
}

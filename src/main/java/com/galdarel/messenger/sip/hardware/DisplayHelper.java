package com.galdarel.messenger.sip.hardware;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Display figures for the device snapshot (DisplayInfo): resolution, density and refresh rate.
 * Used through its single INSTANCE.
 */
public final class DisplayHelper {
    public static final DisplayHelper INSTANCE = new DisplayHelper();

    private DisplayHelper() {
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /** "width x height" in pixels, for example "1080x2400". */
    public String getResolution(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        display(context).getRealMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** The density in dots per inch, for example "420". */
    public String getDPI(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /** The refresh rate as text, for example "60 Hz". */
    public String getRefreshValue(Context context) {
        return Math.round(getRefreshRate(context)) + " Hz";
    }

    /** The refresh rate in frames per second. */
    public float getRefreshRate(Context context) {
        return display(context).getRefreshRate();
    }
}

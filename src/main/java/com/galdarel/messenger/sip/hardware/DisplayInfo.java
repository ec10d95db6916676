package com.galdarel.messenger.sip.hardware;

import com.google.gson.GsonBuilder;

/**
 * Display values are kept as preformatted strings. An unset value stays an empty string.
 */
public final class DisplayInfo {
    public String resolution = "";
    public String dpi = "";
    public String rate = "";

    public final String getDpi() {
        return dpi;
    }

    public final String getRate() {
        return rate;
    }

    public final String getResolution() {
        return resolution;
    }

    public final void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public final void setRate(String rate) {
        this.rate = rate;
    }

    public final void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @Override
    public String toString() {
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this,
                DisplayInfo.class);
        return json;
    }
}

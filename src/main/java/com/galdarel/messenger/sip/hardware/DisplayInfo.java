/*
 * Holds display resolution, density and refresh rate as preformatted strings, each starting empty,
 * and serializes them with Gson. toString keeps only @Expose fields, which covers all three here,
 * giving the keys resolution, dpi and rate.
 */
package com.galdarel.messenger.sip.hardware;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public final class DisplayInfo {
    @Expose
    public String resolution = "";
    @Expose
    public String dpi = "";
    @Expose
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
        // A field added later without @Expose would be left out of this JSON, but it would still
        // be written when the object is nested in DeviceInfo.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this,
                DisplayInfo.class);
        return json;
    }
}

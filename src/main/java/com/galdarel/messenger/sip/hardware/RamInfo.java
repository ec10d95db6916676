/*
 * Carries memory figures for a JSON report: total and available memory as text, plus a percentage
 * and a threshold kept as numbers. toString writes only the two strings, as "total" and
 * "available", because they alone carry @Expose.
 */
package com.galdarel.messenger.sip.hardware;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RamInfo {
    @Expose
    @SerializedName("total")
    public String totalRam;

    @Expose
    @SerializedName("available")
    public String availableRam;

    public transient long availablePercent;

    /**
     * transient, like availablePercent, so it never reaches the JSON.
     */
    public transient long threshold;

    /**
     * Both strings start empty rather than null, so toString writes both keys even before any
     * setter runs.
     */
    public RamInfo() {
        totalRam = "";
        availableRam = "";
    }

    public RamInfo(String totalRam, String availableRam, long availablePercent, long threshold) {
        this.totalRam = "";
        this.availableRam = "";
        this.totalRam = totalRam;
        this.availableRam = availableRam;
        this.availablePercent = availablePercent;
        this.threshold = threshold;
    }

    public final long getAvailablePercent() {
        return availablePercent;
    }

    public final String getAvailableRam() {
        return availableRam;
    }

    public final long getThreshold() {
        return threshold;
    }

    public final String getTotalRam() {
        return totalRam;
    }

    public final void setAvailablePercent(long availablePercent) {
        this.availablePercent = availablePercent;
    }

    public final void setAvailableRam(String availableRam) {
        this.availableRam = availableRam;
    }

    public final void setThreshold(long threshold) {
        this.threshold = threshold;
    }

    public final void setTotalRam(String totalRam) {
        this.totalRam = totalRam;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call, and fields without @Expose are skipped.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this, RamInfo.class);
        return json;
    }
}

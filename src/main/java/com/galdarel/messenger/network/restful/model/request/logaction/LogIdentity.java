/*
 * Describes the device and app for a logged action: OS version, app version, build number, model,
 * brand and a time string, sent under the "identity" key of LogAction. Every field is nullable,
 * and the defaulting constructor leaves all six unset.
 */
package com.galdarel.messenger.network.restful.model.request.logaction;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LogIdentity {
    @SerializedName("os_version")
    public String osVersion;
    @SerializedName("app_version")
    public String appVersion;
    /**
     * The only non-string field, held as Integer so it can remain null; when set, Gson writes it
     * as a JSON number, not a string.
     */
    @SerializedName("build_version")
    public Integer buildVersion;
    @SerializedName("model")
    public String model;
    @SerializedName("brand")
    public String brand;
    /**
     * Stored as a plain string, so the class applies no format or check to it.
     */
    @SerializedName("time")
    public String time;

    public LogIdentity() {
        // Mask 63 is 1+2+4+8+16+32, setting all six bits, so every field starts as null.
        this(null, null, null, null, null, null, 63, null);

    }

    public LogIdentity(String osVersion, String appVersion, Integer buildVersion, String model, String brand, String time) {
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.buildVersion = buildVersion;
        this.model = model;
        this.brand = brand;
        this.time = time;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getBrand() {
        return brand;
    }

    public final Integer getBuildVersion() {
        return buildVersion;
    }

    public final String getModel() {
        return model;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    public final String getTime() {
        return time;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final void setBuildVersion(Integer buildVersion) {
        this.buildVersion = buildVersion;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    /**
     * Each bit of i nulls one argument in order: 1 osVersion, 2 appVersion, 4 buildVersion, 8
     * model, 16 brand, 32 time. For example i = 48 (32+16) drops brand and time but keeps the
     * first four.
     */
    public LogIdentity(String osVersion, String appVersion, Integer buildVersion, String model, String brand, String time, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : osVersion, (i & 2) != 0 ? null : appVersion, (i & 4) != 0 ? null : buildVersion, (i & 8) != 0 ? null : model, (i & 16) != 0 ? null : brand, (i & 32) != 0 ? null : time);
    }
}

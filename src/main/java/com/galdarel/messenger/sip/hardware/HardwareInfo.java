/*
 * Captures device and OS build details from android.os.Build once, in the constructor, and keeps
 * them as fields that Gson serializes. The model name joins manufacturer and model unless the
 * model already begins with the manufacturer, and the result has its first letter capitalized. The
 * setters can override any value after construction, and nothing reads Build again later.
 */
package com.galdarel.messenger.sip.hardware;

import android.annotation.SuppressLint;
import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import app.util.Preconditions;

import kotlin.text.StringsKt;

import java.util.Locale;

public final class HardwareInfo {
    public String model;

    public String brand;

    public String bootloader;

    @SerializedName("sdk")
    public int apiLevel;

    @SerializedName("os_version")
    public String osVersion;

    @SerializedName("build_fingerprint")
    public String fingerPrint;

    @SerializedName("build_number")
    public String buildNumber;

    /**
     * The argument must be non-null. An empty string comes back unchanged. Otherwise the first
     * character, taken through Preconditions.firstChar, is upper-cased only if it is lowercase, so
     * "vendor x1" becomes "Vendor x1" and "X1" stays "X1".
     */
    private String capitalize(String string) {
        if (string.length() > 0) {
            char firstChar = Preconditions.firstChar(string);
            if (Character.isLowerCase(firstChar)) {
                return Character.toUpperCase(firstChar) + string.substring(1);
            }
        }

        return string;
    }

    @SuppressLint({"DefaultLocale"})
    private final String getDeviceModel() {
        String model = Build.MODEL;
        Locale locale = Locale.getDefault();
        // Both names are lower-cased with the default locale before the startsWith check.
        String lowerModel = model.toLowerCase(locale);
        String manufacturer = Build.MANUFACTURER;
        locale = Locale.getDefault();
        String lowerManufacturer = manufacturer.toLowerCase(locale);
        String deviceModel;
        // When the model starts with the manufacturer, the model is used alone. Otherwise the
        // manufacturer is prepended, so "samsung" and "SM-G991B" give "Samsung SM-G991B" after
        // capitalize.
        if (StringsKt.startsWith(lowerModel, lowerManufacturer, false))
            deviceModel = Build.MODEL;
        else {
            StringBuilder builder = new StringBuilder();
            builder.append(Build.MANUFACTURER);
            builder.append(" ");
            builder.append(Build.MODEL);
            deviceModel = builder.toString();
        }

        // With manufacturer "vendor" and model "vendor x1", the model stands alone and becomes
        // "Vendor x1". The match is a plain prefix test, so a model "vendorx1" would also stand
        // alone.
        return capitalize(deviceModel);
    }

    public HardwareInfo() {
        this.model = getDeviceModel();
        this.brand = Build.BRAND;
        this.bootloader = Build.BOOTLOADER;
        // apiLevel holds the numeric SDK level, osVersion the release string, and buildNumber the
        // value of Build.DISPLAY.
        this.apiLevel = Build.VERSION.SDK_INT;
        this.osVersion = Build.VERSION.RELEASE;
        this.fingerPrint = Build.FINGERPRINT;
        this.buildNumber = Build.DISPLAY;
    }

    public final int getApiLevel() {
        return this.apiLevel;
    }

    public final String getBootloader() {
        return this.bootloader;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final String getBuildNumber() {
        return this.buildNumber;
    }

    public final String getFingerPrint() {
        return this.fingerPrint;
    }

    public final String getModel() {
        return this.model;
    }

    public final String getOsVersion() {
        return this.osVersion;
    }

    public final void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }

    public final void setBootloader(String bootloader) {
        this.bootloader = bootloader;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    public final void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public final void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public String toString() {
        // Not filtered by @Expose, so every field is written, with pretty printing.
        String json = (new GsonBuilder()).setPrettyPrinting().create().toJson(this, HardwareInfo.class);
        return json;
    }
}

/*
 * Holds battery values as strings plus a charging flag for serialization with Gson. toString
 * writes only fields marked @Expose, which here covers all six. The resulting keys are "device
 * charging", percent, temperature, voltage, technology and health. The string fields start empty
 * and the flag starts false until the setters fill them.
 */
package com.galdarel.messenger.sip.hardware;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class BatteryInfo {
    /**
     * Serialized under the key "device charging", which contains a space, instead of the field
     * name.
     */
    @Expose
    @SerializedName("device charging")
    public boolean isCharging;

    @Expose
    public String percent = "";
    @Expose
    public String temperature = "";
    @Expose
    public String voltage = "";
    @Expose
    public String technology = "";
    @Expose
    @SerializedName("health")
    public String health = "";


    public final String getHealth() {
        return health;
    }

    public final String getPercent() {
        return percent;
    }

    public final String getTechnology() {
        return technology;
    }

    public final String getTemperature() {
        return temperature;
    }

    public final String getVoltage() {
        return voltage;
    }

    public final boolean isCharging() {
        return isCharging;
    }

    public final void setCharging(boolean isCharging) {
        this.isCharging = isCharging;
    }

    public final void setHealth(String health) {
        this.health = health;
    }

    public final void setPercent(String percent) {
        this.percent = percent;
    }

    public final void setTechnology(String technology) {
        this.technology = technology;
    }

    public final void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public final void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on every call. When this object sits inside a DeviceInfo,
        // DeviceInfo's own serializer is used instead, and that one does not filter by @Expose.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this,
                BatteryInfo.class);
        return json;
    }
}

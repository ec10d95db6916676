/*
 * Groups the hardware, processor, RAM, display and battery sections into one object. Gson writes
 * these as nested JSON under the keys hardware, processor, ram, display and battery. Every section
 * is created along with the object, so a new DeviceInfo already holds the Build values read by the
 * HardwareInfo constructor. The other sections stay as their constructors leave them until the
 * setters replace them.
 */
package com.galdarel.messenger.sip.hardware;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {
    @SerializedName("hardware")
    public HardwareInfo hardwareInfo = new HardwareInfo();

    @SerializedName("processor")
    public ProcessorInfo processorInfo = new ProcessorInfo();

    @SerializedName("ram")
    public RamInfo ramInfo = new RamInfo();

    @SerializedName("display")
    public DisplayInfo displayInfo = new DisplayInfo();

    @SerializedName("battery")
    public BatteryInfo batteryInfo = new BatteryInfo();

    public final BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public final DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public final HardwareInfo getHardwareInfo() {
        return hardwareInfo;
    }

    public final ProcessorInfo getProcessorInfo() {
        return processorInfo;
    }

    public final RamInfo getRamInfo() {
        return ramInfo;
    }

    /**
     * Passing null to any setter drops that section from toString's output, since Gson skips null
     * fields by default.
     */
    public final void setBatteryInfo(BatteryInfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    public final void setDisplayInfo(DisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    public final void setHardwareInfo(HardwareInfo hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public final void setProcessorInfo(ProcessorInfo processorInfo) {
        this.processorInfo = processorInfo;
    }

    public final void setRamInfo(RamInfo ramInfo) {
        this.ramInfo = ramInfo;
    }

    @Override
    public String toString() {
        // Pretty-printed and not filtered by @Expose, so every non-transient field of each section
        // is written, including HardwareInfo's fields, which carry no @Expose.
        String json = new GsonBuilder().setPrettyPrinting().create().toJson(this, DeviceInfo.class);
        return json;
    }
}

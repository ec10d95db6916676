/*
 * Describes the device processor for JSON reports. Hardware, board and kernel architecture are
 * filled from the platform when an instance is created. Chip set starts empty and the core count
 * starts at zero until they are set.
 */
package com.galdarel.messenger.sip.hardware;

import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ProcessorInfo {
    @Expose
    public String hardware = Build.HARDWARE;
    @Expose
    public String board = Build.BOARD;

    @Expose
    @SerializedName("chipset")
    public String chipSet = "";

    @Expose
    @SerializedName("number_core")
    public int numberCore;

    @Expose
    @SerializedName("kernel_architecture")
    public String kernelArch = System.getProperty("os.arch");

    public final String getBoard() {
        return board;
    }

    public final String getChipSet() {
        return chipSet;
    }

    public final String getHardware() {
        return hardware;
    }

    public final String getKernelArch() {
        return kernelArch;
    }

    public final int getNumberCore() {
        return numberCore;
    }

    public final void setBoard(String board) {
        this.board = board;
    }

    public final void setChipSet(String chipSet) {
        this.chipSet = chipSet;
    }

    public final void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public final void setKernelArch(String kernelArch) {
        this.kernelArch = kernelArch;
    }

    public final void setNumberCore(int numberCore) {
        this.numberCore = numberCore;
    }

    @Override
    public String toString() {
        // Only fields marked @Expose are written, under their @SerializedName keys, so a new field
        // without @Expose will not appear in this string.
        String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this, ProcessorInfo.class);
        return json;
    }
}

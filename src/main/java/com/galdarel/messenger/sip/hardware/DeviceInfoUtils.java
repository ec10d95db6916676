package com.galdarel.messenger.sip.hardware;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.galdarel.messenger.MainApplication;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Processor and memory figures for the device snapshot (HardwareInfo): core count, CPU model, and
 * total and available RAM in MB.
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static int getNumberOfCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The "Hardware" (or "model name") line of /proc/cpuinfo, else the SoC/board name. */
    public static String getCPUModel() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    int colon = line.indexOf(':');
                    if (colon >= 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !Build.UNKNOWN.equals(Build.SOC_MODEL)) {
            return Build.SOC_MODEL;
        }
        return Build.HARDWARE;
    }

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) MainApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    /** Total RAM in MB. */
    public static long getTotalBytes() {
        return memoryInfo().totalMem / (1024 * 1024);
    }

    /** Available RAM in MB. */
    public static long getAvailableBytes() {
        return memoryInfo().availMem / (1024 * 1024);
    }

    /** Available RAM as a whole percentage of the total. */
    public static long getAvailablePercentage() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info.totalMem <= 0 ? 0 : info.availMem * 100 / info.totalMem;
    }
}

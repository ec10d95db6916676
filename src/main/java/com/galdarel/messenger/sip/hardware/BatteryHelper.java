/*
 * Reads battery state from the sticky battery broadcast. Each getter fetches the latest intent
 * again, so values are current at call time and no receiver stays registered. The string getters
 * return "unknown" when the intent or the value is missing. Health and charging source map
 * platform codes to the BatteryHealth and ChargingVia constants.
 */
package com.galdarel.messenger.sip.hardware;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;

@BatteryHealth
public final class BatteryHelper {

    /**
     * Used only to fetch the sticky battery intent.
     */
    public final Context context;

    public BatteryHelper(Context context) {
        this.context = context;
    }

    private final Intent getBatteryStatusIntent() {
        IntentFilter ifilter = new IntentFilter();
        ifilter.addAction(Intent.ACTION_POWER_CONNECTED);
        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        ifilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // With a null receiver, registerReceiver registers nothing and just returns the last
        // sticky broadcast that matches the filter, which here is ACTION_BATTERY_CHANGED, or null
        // if there is none.
        Intent batteryIntent = context.registerReceiver(null, ifilter);
        return batteryIntent;
    }

    @BatteryHealth
    public final int getBatteryHealth() {
        Intent batteryIntent = getBatteryStatusIntent();
        return (batteryIntent != null
                ? (batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0) == BatteryManager.BATTERY_HEALTH_GOOD)
                : false) ? BatteryHealth.GOOD : BatteryHealth.HAVING_ISSUES;
    }

    public final String getBatteryPercentage() {
        String percentageString = "unknown";
        Intent batteryIntent = getBatteryStatusIntent();
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Both extras default to -1, so if either one is missing the result stays "unknown".
            if (level != -1 && scale != -1) {
                // Computed in float and then truncated. Level 45 of scale 100 gives "45%", and
                // level 2 of scale 3 gives 66.66, shown as "66%".
                int batteryPercentage = (int) ((level / (float) scale) * 100);
                percentageString = batteryPercentage + "%";
            }
        }
        return percentageString;
    }

    public final String getBatteryTechnology() {
        Intent batteryIntent = getBatteryStatusIntent();
        String technology = batteryIntent != null
                ? batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                : null;
        // A null technology string and an empty one both become "unknown".
        return "".equals(technology) || technology == null ? "unknown" : technology;
    }

    public final String getBatteryTemperature() {
        String temperatureString = "unknown";
        Intent batteryIntent = getBatteryStatusIntent();
        if (batteryIntent != null) {
            // the extra is reported in tenths of a degree
            float temperature = (float) (batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0);
            // A missing extra reads as 0 and, like any reading at or below zero, gives "unknown".
            // A raw value of 325 gives "32.5°C".
            if (temperature > 0.0F) {
                temperatureString = temperature + "°C";
            }
        }
        return temperatureString;
    }

    public final String getBatteryVoltage() {
        String voltageString = "unknown";
        Intent batteryIntent = getBatteryStatusIntent();
        if (batteryIntent != null) {
            int voltage = batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            // A missing extra reads as 0 and gives "unknown"; a raw value of 4200 gives "4200 mV".
            if (voltage > 0) {
                voltageString = voltage + " mV";
            }
        }
        return voltageString;
    }

    @ChargingVia
    public final int getChargingSource() {
        Intent batteryIntent = getBatteryStatusIntent();
        int chargePlug = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return chargePlug != BatteryManager.BATTERY_PLUGGED_AC
                ? (chargePlug != BatteryManager.BATTERY_PLUGGED_USB
                ? (chargePlug != BatteryManager.BATTERY_PLUGGED_WIRELESS ? ChargingVia.UNKNOWN_SOURCE : ChargingVia.WIRELESS)
                : ChargingVia.USB)
                : ChargingVia.AC;
    }

    public final boolean isBatteryPresent() {
        Intent batteryIntent = getBatteryStatusIntent();
        // True only when the extras bundle exists and EXTRA_PRESENT is true; a missing flag reads
        // as false.
        if (batteryIntent.getExtras() != null) {
            Intent batteryIntent2 = getBatteryStatusIntent();
            Bundle extras = batteryIntent2.getExtras();
            if (extras.getBoolean(BatteryManager.EXTRA_PRESENT)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isDeviceCharging() {
        Intent batteryIntent = getBatteryStatusIntent();
        int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging too. Discharging, not charging, and a missing status
        // (read as -1) all give false.
        return (status == BatteryManager.BATTERY_STATUS_CHARGING) || (status == BatteryManager.BATTERY_STATUS_FULL);
    }
}

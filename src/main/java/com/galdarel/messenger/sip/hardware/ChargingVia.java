/*
 * Integer constants for the charging source that BatteryHelper.getChargingSource returns: USB, AC,
 * WIRELESS or UNKNOWN_SOURCE.
 */
package com.galdarel.messenger.sip.hardware;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ChargingVia {

    int USB = 0;
    int AC = 1;
    int WIRELESS = 2;
    int UNKNOWN_SOURCE = 3;
}

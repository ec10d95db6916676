/*
 * Integer constants for battery health, GOOD or HAVING_ISSUES, used to mark the value
 * BatteryHelper.getBatteryHealth returns.
 */
package com.galdarel.messenger.sip.hardware;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface BatteryHealth {
    int HAVING_ISSUES = 0;
    int GOOD = 1;
}

/*
 * Measures wall-clock milliseconds since the last start() call; before any start(), measures from
 * the epoch.
 */
package app.sip;

public class ElapsedTimer {
    public long startTime = 0;

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public long elapsedMillis() {
        return System.currentTimeMillis() -startTime;
    }
}

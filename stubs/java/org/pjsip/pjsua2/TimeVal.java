// Stand-in for pjsua2's org.pjsip.pjsua2.TimeVal (pjsip's Java binding; its native library is not
// available on a JVM). A time span in seconds and milliseconds.
package org.pjsip.pjsua2;

public class TimeVal {
  private long sec = 0;
  private long msec = 0;

  public void setSec(long value) {
    sec = value;
  }

  public long getSec() {
    return sec;
  }

  public void setMsec(long value) {
    msec = value;
  }

  public long getMsec() {
    return msec;
  }
}

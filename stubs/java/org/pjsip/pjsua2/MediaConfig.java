// Stand-in for pjsua2's org.pjsip.pjsua2.MediaConfig (pjsip's Java binding; its native library is not
// available on a JVM). Media settings of an EpConfig.
package org.pjsip.pjsua2;

public class MediaConfig {
  private long sndClockRate = 16000;

  public void setSndClockRate(long value) {
    sndClockRate = value;
  }

  public long getSndClockRate() {
    return sndClockRate;
  }
}

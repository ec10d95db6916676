// Stand-in for pjsua2's org.pjsip.pjsua2.CallSetting (pjsip's Java binding; its native library is not
// available on a JVM). Media counts and flags of a call operation.
package org.pjsip.pjsua2;

public class CallSetting {
  private long flag = 0;
  private long audioCount = 1;
  private long videoCount = 1;

  public void setFlag(long value) {
    flag = value;
  }

  public long getFlag() {
    return flag;
  }

  public void setAudioCount(long value) {
    audioCount = value;
  }

  public long getAudioCount() {
    return audioCount;
  }

  public void setVideoCount(long value) {
    videoCount = value;
  }

  public long getVideoCount() {
    return videoCount;
  }
}

// Stand-in for pjsua2's org.pjsip.pjsua2.AudioMedia (pjsip's Java binding; its native library is not
// available on a JVM). The audio stream of a call; keeps the transmit level the app sets
// (0 = microphone muted).
package org.pjsip.pjsua2;

public class AudioMedia {
  private float txLevel = 1f;

  AudioMedia() {
  }

  public void adjustTxLevel(float level) throws Exception {
    if (level < 0f) {
      throw new Exception("PJ_EINVAL: level " + level);
    }
    txLevel = level;
  }

  public float getTxLevelAdjustment() {
    return txLevel;
  }
}

// Stand-in for pjsua2's org.pjsip.pjsua2.CallVidSetStreamParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Call.vidSetStream: the capture device to switch to.
package org.pjsip.pjsua2;

public class CallVidSetStreamParam {
  private int medIdx = -1;
  private int capDev = -3;

  public void setMedIdx(int value) {
    medIdx = value;
  }

  public int getMedIdx() {
    return medIdx;
  }

  public void setCapDev(int value) {
    capDev = value;
  }

  public int getCapDev() {
    return capDev;
  }
}

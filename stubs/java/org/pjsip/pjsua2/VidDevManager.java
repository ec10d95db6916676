// Stand-in for pjsua2's org.pjsip.pjsua2.VidDevManager (pjsip's Java binding; its native library is not
// available on a JVM). The video device manager of the Endpoint; there is no camera
// here, so it keeps the capture orientation the app sets.
package org.pjsip.pjsua2;

public class VidDevManager {
  private int captureDev = 1;
  private int orient = 0;

  VidDevManager() {
  }

  public void setCaptureOrient(int devId, int orient, boolean keepDevice) throws Exception {
    if (devId < 0) {
      throw new Exception("PJMEDIA_EVID_INVDEV: invalid video device " + devId);
    }
    this.captureDev = devId;
    this.orient = orient;
  }
}

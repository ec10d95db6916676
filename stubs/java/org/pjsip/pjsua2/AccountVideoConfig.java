// Stand-in for pjsua2's org.pjsip.pjsua2.AccountVideoConfig (pjsip's Java binding; its native library is not
// available on a JVM). Video settings of an AccountConfig.
package org.pjsip.pjsua2;

public class AccountVideoConfig {
  private boolean autoTransmitOutgoing = false;
  private boolean autoShowIncoming = true;
  private int defaultCaptureDevice = -1;
  private int defaultRenderDevice = -2;

  public void setAutoTransmitOutgoing(boolean value) {
    autoTransmitOutgoing = value;
  }

  public boolean getAutoTransmitOutgoing() {
    return autoTransmitOutgoing;
  }

  public void setAutoShowIncoming(boolean value) {
    autoShowIncoming = value;
  }

  public boolean getAutoShowIncoming() {
    return autoShowIncoming;
  }

  public void setDefaultCaptureDevice(int value) {
    defaultCaptureDevice = value;
  }

  public int getDefaultCaptureDevice() {
    return defaultCaptureDevice;
  }

  public void setDefaultRenderDevice(int value) {
    defaultRenderDevice = value;
  }

  public int getDefaultRenderDevice() {
    return defaultRenderDevice;
  }
}

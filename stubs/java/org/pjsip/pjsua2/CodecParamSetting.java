// Stand-in for pjsua2's org.pjsip.pjsua2.CodecParamSetting (pjsip's Java binding; its native library is not
// available on a JVM). Codec settings part of a CodecParam.
package org.pjsip.pjsua2;

public class CodecParamSetting {
  private boolean vad = true;
  private boolean cng = true;
  private boolean penh = true;
  private boolean plc = true;

  public void setVad(boolean value) {
    vad = value;
  }

  public boolean getVad() {
    return vad;
  }

  public void setCng(boolean value) {
    cng = value;
  }

  public boolean getCng() {
    return cng;
  }

  public void setPenh(boolean value) {
    penh = value;
  }

  public boolean getPenh() {
    return penh;
  }

  public void setPlc(boolean value) {
    plc = value;
  }

  public boolean getPlc() {
    return plc;
  }
}

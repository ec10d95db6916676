// Stand-in for pjsua2's org.pjsip.pjsua2.SipRxData (pjsip's Java binding; its native library is not
// available on a JVM). A received SIP request as text (what the in-process network
// delivered).
package org.pjsip.pjsua2;

public class SipRxData {
  private final String info;
  private final String wholeMsg;
  private final String srcAddress;

  SipRxData(String info, String wholeMsg, String srcAddress) {
    this.info = info;
    this.wholeMsg = wholeMsg;
    this.srcAddress = srcAddress;
  }

  public String getInfo() {
    return info;
  }

  public String getWholeMsg() {
    return wholeMsg;
  }

  public String getSrcAddress() {
    return srcAddress;
  }

  @Override
  public String toString() {
    return info;
  }
}

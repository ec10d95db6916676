// Stand-in for pjsua2's org.pjsip.pjsua2.OnIncomingSubscribeParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Account.onIncomingSubscribe.
package org.pjsip.pjsua2;

public class OnIncomingSubscribeParam {
  private final String fromUri;
  private final SipRxData rdata;
  private int code = 200;
  private String reason = "OK";

  OnIncomingSubscribeParam(String fromUri, SipRxData rdata) {
    this.fromUri = fromUri;
    this.rdata = rdata;
  }

  public String getFromUri() {
    return fromUri;
  }

  public SipRxData getRdata() {
    return rdata;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int value) {
    code = value;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String value) {
    reason = value;
  }
}

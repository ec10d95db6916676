// Stand-in for pjsua2's org.pjsip.pjsua2.OnRegStateParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Account.onRegState: the registrar's answer.
package org.pjsip.pjsua2;

public class OnRegStateParam {
  private final int status;
  private final int code;
  private final String reason;
  private final SipRxData rdata;
  private final long expiration;

  OnRegStateParam(int status, int code, String reason, SipRxData rdata, long expiration) {
    this.status = status;
    this.code = code;
    this.reason = reason;
    this.rdata = rdata;
    this.expiration = expiration;
  }

  public int getStatus() {
    return status;
  }

  public int getCode() {
    return code;
  }

  public String getReason() {
    return reason;
  }

  public SipRxData getRdata() {
    return rdata;
  }

  public long getExpiration() {
    return expiration;
  }
}

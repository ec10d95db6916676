// Stand-in for pjsua2's org.pjsip.pjsua2.OnIncomingCallParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Account.onIncomingCall. getHeaderString() is
// the custom binding the app uses: the value of the INVITE's "room_id" header ("" when absent).
package org.pjsip.pjsua2;

public class OnIncomingCallParam {
  private final int callId;
  private final SipRxData rdata;
  private final String headerString;

  OnIncomingCallParam(int callId, SipRxData rdata, String headerString) {
    this.callId = callId;
    this.rdata = rdata;
    this.headerString = headerString;
  }

  public int getCallId() {
    return callId;
  }

  public SipRxData getRdata() {
    return rdata;
  }

  public String getHeaderString() {
    return headerString;
  }
}

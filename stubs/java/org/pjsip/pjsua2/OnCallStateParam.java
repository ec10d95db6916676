// Stand-in for pjsua2's org.pjsip.pjsua2.OnCallStateParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Call.onCallState; the new state is read with
// Call.getInfo().
package org.pjsip.pjsua2;

public class OnCallStateParam {
  private final SipEvent e;

  OnCallStateParam(SipEvent e) {
    this.e = e;
  }

  public SipEvent getE() {
    return e;
  }
}

// Stand-in for pjsua2's org.pjsip.pjsua2.SipEvent (pjsip's Java binding; its native library is not
// available on a JVM). The event behind a call state change (its type name).
package org.pjsip.pjsua2;

public class SipEvent {
  private final String type;

  SipEvent(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}

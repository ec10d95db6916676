// Stand-in for pjsua2's org.pjsip.pjsua2.SipHeader (pjsip's Java binding; its native library is not
// available on a JVM). One SIP header (name and value) added to an outgoing request.
package org.pjsip.pjsua2;

public class SipHeader {
  private String hName = "";
  private String hValue = "";

  public void setHName(String value) {
    hName = value;
  }

  public String getHName() {
    return hName;
  }

  public void setHValue(String value) {
    hValue = value;
  }

  public String getHValue() {
    return hValue;
  }
}

// Stand-in for pjsua2's org.pjsip.pjsua2.SipTxOption (pjsip's Java binding; its native library is not
// available on a JVM). Extra headers added to an outgoing request.
package org.pjsip.pjsua2;

public class SipTxOption {
  private SipHeaderVector headers = new SipHeaderVector();

  public void setHeaders(SipHeaderVector value) {
    headers = value;
  }

  public SipHeaderVector getHeaders() {
    return headers;
  }
}

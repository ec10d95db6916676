// Stand-in for pjsua2's org.pjsip.pjsua2.SendInstantMessageParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Buddy.sendInstantMessage. The content is the
// binary buffer pjsua2.pj_byte_copy made (the app's custom binding).
package org.pjsip.pjsua2;

public class SendInstantMessageParam {
  private String contentType = "text/plain";
  private SWIGTYPE_p_string content;
  private SipTxOption txOption = new SipTxOption();

  public void setContentType(String value) {
    contentType = value;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContent(SWIGTYPE_p_string value) {
    content = value;
  }

  public SWIGTYPE_p_string getContent() {
    return content;
  }

  public void setTxOption(SipTxOption value) {
    txOption = value;
  }

  public SipTxOption getTxOption() {
    return txOption;
  }
}

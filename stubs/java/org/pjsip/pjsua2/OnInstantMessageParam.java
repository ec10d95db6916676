// Stand-in for pjsua2's org.pjsip.pjsua2.OnInstantMessageParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Account.onInstantMessage: a MESSAGE received
// from another account of the in-process network. getMsgBody() is the app's binary body, read with
// pjsua2.ipro_get_len/ipro_get_data while the callback runs.
package org.pjsip.pjsua2;

public class OnInstantMessageParam {
  private final String fromUri;
  private final String toUri;
  private final String contactUri;
  private final String contentType;
  private final SWIGTYPE_p_pj_str_t msgBody;
  private final SipRxData rdata;

  OnInstantMessageParam(String fromUri, String toUri, String contactUri, String contentType,
                        SWIGTYPE_p_pj_str_t msgBody, SipRxData rdata) {
    this.fromUri = fromUri;
    this.toUri = toUri;
    this.contactUri = contactUri;
    this.contentType = contentType;
    this.msgBody = msgBody;
    this.rdata = rdata;
  }

  public String getFromUri() {
    return fromUri;
  }

  public String getToUri() {
    return toUri;
  }

  public String getContactUri() {
    return contactUri;
  }

  public String getContentType() {
    return contentType;
  }

  public SWIGTYPE_p_pj_str_t getMsgBody() {
    return msgBody;
  }

  public SipRxData getRdata() {
    return rdata;
  }
}

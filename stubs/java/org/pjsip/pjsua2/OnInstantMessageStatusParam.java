// Stand-in for pjsua2's org.pjsip.pjsua2.OnInstantMessageStatusParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Account.onInstantMessageStatus: the delivery
// result of a MESSAGE this account sent (200 delivered, 404 when the addressee is not registered).
package org.pjsip.pjsua2;

public class OnInstantMessageStatusParam {
  private final int code;
  private final String reason;
  private final String toUri;
  private final SWIGTYPE_p_pj_str_t msgBody;

  OnInstantMessageStatusParam(int code, String reason, String toUri, SWIGTYPE_p_pj_str_t msgBody) {
    this.code = code;
    this.reason = reason;
    this.toUri = toUri;
    this.msgBody = msgBody;
  }

  public int getCode() {
    return code;
  }

  public String getReason() {
    return reason;
  }

  public String getToUri() {
    return toUri;
  }

  public SWIGTYPE_p_pj_str_t getMsgBody() {
    return msgBody;
  }
}

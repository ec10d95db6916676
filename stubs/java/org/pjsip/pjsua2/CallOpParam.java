// Stand-in for pjsua2's org.pjsip.pjsua2.CallOpParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Call.makeCall/answer/hangup: status code, media
// setting and extra headers.
package org.pjsip.pjsua2;

public class CallOpParam {
  private CallSetting opt = new CallSetting();
  private int statusCode = 0;
  private String reason = "";
  private SipTxOption txOption = new SipTxOption();

  public CallOpParam() {
  }

  public CallOpParam(boolean useDefaultCallSetting) {
  }

  public void setOpt(CallSetting value) {
    opt = value;
  }

  public CallSetting getOpt() {
    return opt;
  }

  public void setStatusCode(int value) {
    statusCode = value;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public void setReason(String value) {
    reason = value;
  }

  public String getReason() {
    return reason;
  }

  public void setTxOption(SipTxOption value) {
    txOption = value;
  }

  public SipTxOption getTxOption() {
    return txOption;
  }
}

// Stand-in for pjsua2's org.pjsip.pjsua2.CodecParam (pjsip's Java binding; its native library is not
// available on a JVM). Settings of one audio codec (Endpoint.codecGetParam/codecSetParam).
package org.pjsip.pjsua2;

public class CodecParam {
  private CodecParamSetting setting = new CodecParamSetting();
  private CodecParamInfo info = new CodecParamInfo();

  public void setSetting(CodecParamSetting value) {
    setting = value;
  }

  public CodecParamSetting getSetting() {
    return setting;
  }

  public void setInfo(CodecParamInfo value) {
    info = value;
  }

  public CodecParamInfo getInfo() {
    return info;
  }
}

// Stand-in for pjsua2's org.pjsip.pjsua2.CodecInfo (pjsip's Java binding; its native library is not
// available on a JVM). One entry of the codec list: id, priority and description.
package org.pjsip.pjsua2;

public class CodecInfo {
  private String codecId = "";
  private short priority = (short) 0;
  private String desc = "";

  public CodecInfo() {
  }

  CodecInfo(String codecId, short priority, String desc) {
    this.codecId = codecId;
    this.priority = priority;
    this.desc = desc;
  }

  public void setCodecId(String value) {
    codecId = value;
  }

  public String getCodecId() {
    return codecId;
  }

  public void setPriority(short value) {
    priority = value;
  }

  public short getPriority() {
    return priority;
  }

  public void setDesc(String value) {
    desc = value;
  }

  public String getDesc() {
    return desc;
  }
}

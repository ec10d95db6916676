// Stand-in for pjsua2's org.pjsip.pjsua2.CodecFmtp (pjsip's Java binding; its native library is not
// available on a JVM). One fmtp name/value pair of a video codec.
package org.pjsip.pjsua2;

public class CodecFmtp {
  private String name = "";
  private String val = "";

  public CodecFmtp() {
  }

  CodecFmtp(String name, String val) {
    this.name = name;
    this.val = val;
  }

  public void setName(String value) {
    name = value;
  }

  public String getName() {
    return name;
  }

  public void setVal(String value) {
    val = value;
  }

  public String getVal() {
    return val;
  }
}

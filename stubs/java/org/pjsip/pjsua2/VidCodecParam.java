// Stand-in for pjsua2's org.pjsip.pjsua2.VidCodecParam (pjsip's Java binding; its native library is not
// available on a JVM). Settings of one video codec: encoder format and decoder fmtp.
package org.pjsip.pjsua2;

public class VidCodecParam {
  private MediaFormatVideo encFmt = new MediaFormatVideo();
  private CodecFmtpVector decFmtp = new CodecFmtpVector();

  public void setEncFmt(MediaFormatVideo value) {
    encFmt = value;
  }

  public MediaFormatVideo getEncFmt() {
    return encFmt;
  }

  public void setDecFmtp(CodecFmtpVector value) {
    decFmtp = value;
  }

  public CodecFmtpVector getDecFmtp() {
    return decFmtp;
  }
}

// Stand-in for pjsua2's org.pjsip.pjsua2.CodecParamInfo (pjsip's Java binding; its native library is not
// available on a JVM). Codec info part of a CodecParam.
package org.pjsip.pjsua2;

public class CodecParamInfo {
  private long avgBps = 0;
  private long maxBps = 0;

  public void setAvgBps(long value) {
    avgBps = value;
  }

  public long getAvgBps() {
    return avgBps;
  }

  public void setMaxBps(long value) {
    maxBps = value;
  }

  public long getMaxBps() {
    return maxBps;
  }
}

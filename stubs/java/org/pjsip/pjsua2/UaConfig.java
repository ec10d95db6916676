// Stand-in for pjsua2's org.pjsip.pjsua2.UaConfig (pjsip's Java binding; its native library is not
// available on a JVM). User-agent settings of an EpConfig.
package org.pjsip.pjsua2;

public class UaConfig {
  private boolean mainThreadOnly = false;
  private long maxCalls = 4;
  private long threadCnt = 1;
  private String userAgent = "";

  public void setMainThreadOnly(boolean value) {
    mainThreadOnly = value;
  }

  public boolean getMainThreadOnly() {
    return mainThreadOnly;
  }

  public void setMaxCalls(long value) {
    maxCalls = value;
  }

  public long getMaxCalls() {
    return maxCalls;
  }

  public void setThreadCnt(long value) {
    threadCnt = value;
  }

  public long getThreadCnt() {
    return threadCnt;
  }

  public void setUserAgent(String value) {
    userAgent = value;
  }

  public String getUserAgent() {
    return userAgent;
  }
}

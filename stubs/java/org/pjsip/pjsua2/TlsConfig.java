// Stand-in for pjsua2's org.pjsip.pjsua2.TlsConfig (pjsip's Java binding; its native library is not
// available on a JVM). TLS settings of a TransportConfig (kept; the in-process network does no TLS).
package org.pjsip.pjsua2;

public class TlsConfig {
  private String caListFile = "";
  private boolean verifyClient = false;
  private boolean verifyServer = false;
  private long msecTimeout = 0;

  public void setCaListFile(String value) {
    caListFile = value;
  }

  public String getCaListFile() {
    return caListFile;
  }

  public void setVerifyClient(boolean value) {
    verifyClient = value;
  }

  public boolean getVerifyClient() {
    return verifyClient;
  }

  public void setVerifyServer(boolean value) {
    verifyServer = value;
  }

  public boolean getVerifyServer() {
    return verifyServer;
  }

  public void setMsecTimeout(long value) {
    msecTimeout = value;
  }

  public long getMsecTimeout() {
    return msecTimeout;
  }
}

// Stand-in for pjsua2's org.pjsip.pjsua2.AccountConfig (pjsip's Java binding; its native library is not
// available on a JVM). Settings of an Account: its SIP URI and the registration,
// credential, NAT, media and video parts.
package org.pjsip.pjsua2;

public class AccountConfig {
  private String idUri = "";
  private final AccountRegConfig regConfig = new AccountRegConfig();
  private final AccountSipConfig sipConfig = new AccountSipConfig();
  private final AccountNatConfig natConfig = new AccountNatConfig();
  private final AccountMediaConfig mediaConfig = new AccountMediaConfig();
  private final AccountVideoConfig videoConfig = new AccountVideoConfig();

  public void setIdUri(String value) {
    idUri = value;
  }

  public String getIdUri() {
    return idUri;
  }

  public AccountRegConfig getRegConfig() {
    return regConfig;
  }

  public AccountSipConfig getSipConfig() {
    return sipConfig;
  }

  public AccountNatConfig getNatConfig() {
    return natConfig;
  }

  public AccountMediaConfig getMediaConfig() {
    return mediaConfig;
  }

  public AccountVideoConfig getVideoConfig() {
    return videoConfig;
  }
}

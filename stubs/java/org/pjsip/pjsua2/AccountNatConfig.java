// Stand-in for pjsua2's org.pjsip.pjsua2.AccountNatConfig (pjsip's Java binding; its native library is not
// available on a JVM). NAT/ICE/TURN settings of an AccountConfig (kept; the in-process network needs no NAT traversal).
package org.pjsip.pjsua2;

public class AccountNatConfig {
  private long iceWaitNominationTimeoutMsec = 10000;
  private boolean iceEnabled = false;
  private int iceMaxHostCands = -1;
  private int sipStunUse = 0;
  private boolean turnEnabled = false;
  private String turnServer = "";
  private String turnUserName = "";
  private String turnPassword = "";
  private int turnPasswordType = 0;
  private int contactRewriteUse = 1;
  private int contactRewriteMethod = 2;
  private int turnConnType = 17;

  public void setIceWaitNominationTimeoutMsec(long value) {
    iceWaitNominationTimeoutMsec = value;
  }

  public long getIceWaitNominationTimeoutMsec() {
    return iceWaitNominationTimeoutMsec;
  }

  public void setIceEnabled(boolean value) {
    iceEnabled = value;
  }

  public boolean getIceEnabled() {
    return iceEnabled;
  }

  public void setIceMaxHostCands(int value) {
    iceMaxHostCands = value;
  }

  public int getIceMaxHostCands() {
    return iceMaxHostCands;
  }

  public void setSipStunUse(int value) {
    sipStunUse = value;
  }

  public int getSipStunUse() {
    return sipStunUse;
  }

  public void setTurnEnabled(boolean value) {
    turnEnabled = value;
  }

  public boolean getTurnEnabled() {
    return turnEnabled;
  }

  public void setTurnServer(String value) {
    turnServer = value;
  }

  public String getTurnServer() {
    return turnServer;
  }

  public void setTurnUserName(String value) {
    turnUserName = value;
  }

  public String getTurnUserName() {
    return turnUserName;
  }

  public void setTurnPassword(String value) {
    turnPassword = value;
  }

  public String getTurnPassword() {
    return turnPassword;
  }

  public void setTurnPasswordType(int value) {
    turnPasswordType = value;
  }

  public int getTurnPasswordType() {
    return turnPasswordType;
  }

  public void setContactRewriteUse(int value) {
    contactRewriteUse = value;
  }

  public int getContactRewriteUse() {
    return contactRewriteUse;
  }

  public void setContactRewriteMethod(int value) {
    contactRewriteMethod = value;
  }

  public int getContactRewriteMethod() {
    return contactRewriteMethod;
  }

  public void setTurnConnType(int value) {
    turnConnType = value;
  }

  public int getTurnConnType() {
    return turnConnType;
  }
}

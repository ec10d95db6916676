// Stand-in for pjsua2's org.pjsip.pjsua2.AccountRegConfig (pjsip's Java binding; its native library is not
// available on a JVM). Registration settings of an AccountConfig.
package org.pjsip.pjsua2;

public class AccountRegConfig {
  private String registrarUri = "";
  private boolean registerOnAdd = true;
  private long timeoutSec = 300;
  private long retryIntervalSec = 0;
  private long firstRetryIntervalSec = 0;
  private long randomRetryIntervalSec = 10;

  public void setRegistrarUri(String value) {
    registrarUri = value;
  }

  public String getRegistrarUri() {
    return registrarUri;
  }

  public void setRegisterOnAdd(boolean value) {
    registerOnAdd = value;
  }

  public boolean getRegisterOnAdd() {
    return registerOnAdd;
  }

  public void setTimeoutSec(long value) {
    timeoutSec = value;
  }

  public long getTimeoutSec() {
    return timeoutSec;
  }

  public void setRetryIntervalSec(long value) {
    retryIntervalSec = value;
  }

  public long getRetryIntervalSec() {
    return retryIntervalSec;
  }

  public void setFirstRetryIntervalSec(long value) {
    firstRetryIntervalSec = value;
  }

  public long getFirstRetryIntervalSec() {
    return firstRetryIntervalSec;
  }

  public void setRandomRetryIntervalSec(long value) {
    randomRetryIntervalSec = value;
  }

  public long getRandomRetryIntervalSec() {
    return randomRetryIntervalSec;
  }
}

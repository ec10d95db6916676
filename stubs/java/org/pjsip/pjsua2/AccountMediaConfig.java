// Stand-in for pjsua2's org.pjsip.pjsua2.AccountMediaConfig (pjsip's Java binding; its native library is not
// available on a JVM). Media settings of an AccountConfig.
package org.pjsip.pjsua2;

public class AccountMediaConfig {
  private int srtpUse = 0;
  private int ipv6Use = 0;

  public void setSrtpUse(int value) {
    srtpUse = value;
  }

  public int getSrtpUse() {
    return srtpUse;
  }

  public void setIpv6Use(int value) {
    ipv6Use = value;
  }

  public int getIpv6Use() {
    return ipv6Use;
  }
}

// Stand-in for pjsua2's org.pjsip.pjsua2.AccountSipConfig (pjsip's Java binding; its native library is not
// available on a JVM). SIP settings of an AccountConfig: the credentials.
package org.pjsip.pjsua2;

public class AccountSipConfig {
  private final AuthCredInfoVector authCreds = new AuthCredInfoVector();

  public AuthCredInfoVector getAuthCreds() {
    return authCreds;
  }
}

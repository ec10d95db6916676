// Stand-in for pjsua2's org.pjsip.pjsua2.OnRegStartedParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Account.onRegStarted.
package org.pjsip.pjsua2;

public class OnRegStartedParam {
  private final boolean renew;

  OnRegStartedParam(boolean renew) {
    this.renew = renew;
  }

  public boolean getRenew() {
    return renew;
  }
}

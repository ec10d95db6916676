// Stand-in for pjsua2's org.pjsip.pjsua2.OnBuddyEvSubStateParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Buddy.onBuddyEvSubState.
package org.pjsip.pjsua2;

public class OnBuddyEvSubStateParam {
  OnBuddyEvSubStateParam() {
  }
}

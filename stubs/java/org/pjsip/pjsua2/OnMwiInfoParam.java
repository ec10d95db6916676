// Stand-in for pjsua2's org.pjsip.pjsua2.OnMwiInfoParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Account.onMwiInfo (message-waiting indication).
package org.pjsip.pjsua2;

public class OnMwiInfoParam {
  OnMwiInfoParam() {
  }
}

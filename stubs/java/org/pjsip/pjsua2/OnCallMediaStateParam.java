// Stand-in for pjsua2's org.pjsip.pjsua2.OnCallMediaStateParam (pjsip's Java binding; its native library is not
// available on a JVM). Argument of Call.onCallMediaState.
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
  OnCallMediaStateParam() {
  }
}

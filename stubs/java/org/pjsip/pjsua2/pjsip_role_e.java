// Stand-in for pjsua2's org.pjsip.pjsua2.pjsip_role_e (pjsip's Java binding; its native library is not
// available on a JVM). The side of a call: caller (UAC) or callee (UAS).
package org.pjsip.pjsua2;

public final class pjsip_role_e {
  public final static int PJSIP_ROLE_UAC = 0;
  public final static int PJSIP_ROLE_UAS = 1;
}

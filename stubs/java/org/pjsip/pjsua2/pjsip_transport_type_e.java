// Stand-in for pjsua2's org.pjsip.pjsua2.pjsip_transport_type_e (pjsip's Java binding; its native library is not
// available on a JVM). Transport types, as SWIG's int constants.
package org.pjsip.pjsua2;

public final class pjsip_transport_type_e {
  public final static int PJSIP_TRANSPORT_UNSPECIFIED = 0;
  public final static int PJSIP_TRANSPORT_UDP = 1;
  public final static int PJSIP_TRANSPORT_TCP = 2;
  public final static int PJSIP_TRANSPORT_TLS = 3;
}

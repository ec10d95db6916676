// Stand-in for pjsua2's org.pjsip.pjsua2.pjsua2 (pjsip's Java binding; its native library is not
// available on a JVM). The module's static functions. pj_byte_copy, ipro_get_len and
// ipro_get_data are the app's custom binary-buffer functions: pj_byte_copy copies a byte[] into a
// buffer the library owns (used as a MESSAGE body), ipro_get_len/ipro_get_data read a received
// body. Buffers live in the in-process network's memory table (SipNetwork).
package org.pjsip.pjsua2;

public class pjsua2 {
  public static SWIGTYPE_p_string pj_byte_copy(byte[] data) {
    return new SWIGTYPE_p_string(SipNetwork.alloc(data), false);
  }

  public static int ipro_get_len(SWIGTYPE_p_pj_str_t str) {
    byte[] data = SipNetwork.peek(SWIGTYPE_p_pj_str_t.getCPtr(str));
    return data == null ? 0 : data.length;
  }

  public static void ipro_get_data(SWIGTYPE_p_pj_str_t str, byte[] out) {
    byte[] data = SipNetwork.peek(SWIGTYPE_p_pj_str_t.getCPtr(str));
    if (data != null) {
      System.arraycopy(data, 0, out, 0, Math.min(data.length, out.length));
    }
  }
}

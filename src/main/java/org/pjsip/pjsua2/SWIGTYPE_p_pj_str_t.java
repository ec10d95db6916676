/*
 * Wraps an opaque native pointer held as a long, with static accessors that turn a null wrapper
 * into zero.
 */
package org.pjsip.pjsua2;

public class SWIGTYPE_p_pj_str_t {
  public transient long swigCPtr;

  /**
   * The boolean argument is ignored.
   */
  public SWIGTYPE_p_pj_str_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_pj_str_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_pj_str_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static long swigRelease(SWIGTYPE_p_pj_str_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}

/*
 * Carries an opaque native pointer as a long; the default constructor stores zero, and both static
 * accessors return zero for null.
 */
package org.pjsip.pjsua2;

public class SWIGTYPE_p_string {
  public transient long swigCPtr;

  public SWIGTYPE_p_string(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_string() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The stored pointer stays in the field.
   */
  public static long swigRelease(SWIGTYPE_p_string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}

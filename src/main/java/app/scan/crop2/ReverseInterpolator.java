/*
 * Interpolator that maps progress p to |1 − p|: 0 becomes 1, 0.25 becomes 0.75, and 1 becomes 0.
 */
package app.scan.crop2;

import android.view.animation.Interpolator;

public final class ReverseInterpolator implements Interpolator {
  // Plays the animation backwards.
  @Override // android.animation.TimeInterpolator
  public float getInterpolation(float p0) {
    return Math.abs(((float) 1) - p0);
  }
}

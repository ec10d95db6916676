/*
 * Describes one stretch of an animated value: its start and end values, the composition frames
 * where it begins and ends, and either one interpolator or separate x and y interpolators.
 * getStartProgress and getEndProgress turn those frames into fractions of the composition's
 * length, computing each once and caching it. containsProgress then tests an overall progress
 * against that half-open range. A keyframe built from a single value has no composition and spans
 * 0 to 1.
 */
package app.animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
  public float cachedStartX = -3.9876458E06F;
  public float cachedStartY = -3.9876458E06F;
  public int cachedStartInt = 784923401;
  public int cachedEndInt = 784923401;
  @Nullable public final LottieComposition composition;
  public final float startFrame;
  @Nullable public final Interpolator interpolator;
  @Nullable public final Interpolator xInterpolator;
  @Nullable public final Interpolator yInterpolator;
  @Nullable public final T startValue;
  @Nullable public T endValue;
  @Nullable public Float endFrame;

  /**
   * Float.MIN_VALUE marks a progress as not yet computed; the getters replace it on first call.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;
  
  @Nullable public PointF cachedStartPoint = null;
  @Nullable public PointF cachedEndPoint = null;

  /**
   * Single-interpolator form; the x and y interpolators stay null.
   */
  public Keyframe(final LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
      @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Per-axis form; the overall interpolator stays null.
   */
  public Keyframe(final LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
      @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame,
      @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  public Keyframe(final LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
      @Nullable Interpolator interpolator, @Nullable Interpolator xInterpolator,
      @Nullable Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }
  

  /**
   * Constant keyframe: with composition null the getters return 0 and 1 and isStatic is true, so
   * it covers the whole range.
   */
  public Keyframe(T value) {
    composition = null;
    startValue = value;
    endValue = value;
    interpolator = null;
    xInterpolator = null;
    yInterpolator = null;
    startFrame = Float.MIN_VALUE;
    endFrame = Float.MAX_VALUE;
  }

  public float getStartProgress() {
    if (composition == null) {
      return 0f;
    }
    if (startProgress == Float.MIN_VALUE) {
    	// E.g. composition start frame 10, duration 100 and startFrame 35 give 0.25.
    	startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
    }
    return startProgress;
  }

  public float getEndProgress() {
    if (composition == null) {
      return 1f;
    }
    if (endProgress == Float.MIN_VALUE) {
      // A missing endFrame runs the keyframe to the end of the composition.
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        float startProgress = getStartProgress();
        float endProgressFromDuration = (endFrame - startFrame) / composition.getDurationFrames();
        // Start plus this keyframe's length as a fraction; with the numbers above and endFrame 60,
        // 0.25 + 0.25 = 0.5.
        endProgress = startProgress + endProgressFromDuration;
      }
    }
    return endProgress;
  }

  public boolean containsProgress(@FloatRange(from = 0.0, to = 1.0) float progress) {
    // The end is excluded, so at a boundary shared with the next keyframe only the later one
    // matches.
    return progress >= getStartProgress() && progress < getEndProgress();
  }

  /**
   * True only when no interpolator of any kind is set.
   */
  public boolean isStatic() {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  @Override
  public String toString() {
    return "Keyframe{" +
        "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}

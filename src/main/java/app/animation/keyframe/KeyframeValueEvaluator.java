package app.animation.keyframe;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class KeyframeValueEvaluator<T> {

  public final FrameParams<T> frames = new FrameParams<>();
  @Nullable public T value = null;

  /**
   * Overwrites the one shared FrameParams on every call, so values kept from an earlier call
   * change on the next one.
   */
  @Nullable
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final T computeValue(float startFrame, float endFrame, T startValueStablePoint, T endValueStablePoint, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
    frames.startFrame = startFrame;
    frames.endFrame = endFrame;
    frames.startValue = startValueStablePoint;
    frames.endValue = endValueStablePoint;
    frames.linearProgress = linearKeyframeProgress;
    frames.interpolatedProgress = interpolatedKeyframeProgress;
    frames.progress = overallProgress;
    return getValue(frames);
  }

  public KeyframeValueEvaluator() {}

  public KeyframeValueEvaluator(@Nullable T value) {
    this.value = value;
  }

  /**
   * This default ignores the frames and always returns the fixed value; override it to
   * interpolate.
   */
  @Nullable
  public T getValue(FrameParams<T> frames) {
    return value;
  }
}

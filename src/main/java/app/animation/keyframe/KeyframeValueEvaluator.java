package app.animation.keyframe;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.airbnb.lottie.value.LottieFrameInfo;

public class KeyframeValueEvaluator<T> {

  public final LottieFrameInfo<T> frames = new LottieFrameInfo<>();
  @Nullable public T value = null;

  /**
   * Overwrites the one shared LottieFrameInfo on every call, so values kept from an earlier call
   * change on the next one.
   */
  @Nullable
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public final T computeValue(float startFrame, float endFrame, T startValueStablePoint, T endValueStablePoint, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
    return getValue(frames.set(startFrame, endFrame, startValueStablePoint, endValueStablePoint,
        linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress));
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
  public T getValue(LottieFrameInfo<T> frames) {
    return value;
  }
}

/*
 * Animation listener that shows the activity's animated image when an animation starts and hides
 * it when the animation ends, using the shared show and hide helpers. Cancel and repeat only check
 * their argument.
 */
package app.scan.crop2;

import android.animation.Animator;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.Preconditions;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ViewFadeAnimationListener implements Animator.AnimatorListener {
  public final DocumentScannerActivity activity;

  public ViewFadeAnimationListener(DocumentScannerActivity activity) {
    this.activity = activity;
  }

  @Override // android.animation.Animator.AnimatorListener
  public void onAnimationCancel(Animator p0) {
    Intrinsics.checkNotNullParameter(p0, "p0");
  }

  @Override // android.animation.Animator.AnimatorListener
  public void onAnimationRepeat(Animator p0) {
    Intrinsics.checkNotNullParameter(p0, "p0");
  }

  @Override // android.animation.Animator.AnimatorListener
  public void onAnimationEnd(Animator p0) {
    // Android also delivers onAnimationEnd after a cancel, so the image is hidden on a cancel as
    // well.
    Intrinsics.checkNotNullParameter(p0, "p0");
    AppCompatImageView appCompatImageView = this.activity.animatedImage;
    if (appCompatImageView != null) {
      Preconditions.hide(appCompatImageView);
    }
  }

  @Override // android.animation.Animator.AnimatorListener
  public void onAnimationStart(Animator p0) {
    Intrinsics.checkNotNullParameter(p0, "p0");
    // When no animated image exists the show is skipped and the animation runs without it.
    AppCompatImageView appCompatImageView = this.activity.animatedImage;
    if (appCompatImageView != null) {
      Preconditions.show(appCompatImageView);
    }
  }
}

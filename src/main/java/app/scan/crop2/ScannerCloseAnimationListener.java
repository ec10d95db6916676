/*
 * Animation listener that acts only when the animation ends; start, repeat and cancel only check
 * their argument. On end it shows the given content through the activity and clears the activity's
 * isAnimating flag. It then removes the animated image and animated content views from the
 * animation layer, and finally removes that layer from the overlay frame.
 */
package app.scan.crop2;

import android.animation.Animator;
import android.widget.FrameLayout;

import app.ui.binding.DocumentScannerBinding;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentScannerActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScannerCloseAnimationListener implements Animator.AnimatorListener {
  public final DocumentScannerActivity activity;
  public final DocumentContent content;

  public ScannerCloseAnimationListener(DocumentScannerActivity activity, DocumentContent content) {
    this.activity = activity;
    this.content = content;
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
    Intrinsics.checkNotNullParameter(p0, "p0");
    // The content is shown first, so it is already in place when the animated views are removed.
    DocumentScannerActivity.showContent(this.activity, this.content);
    // Android also calls onAnimationEnd after a cancel, so the flag is cleared and the views
    // removed on a cancel too.
    this.activity.isAnimating = false;
    // A null animation layer skips the removal of its children.
    FrameLayout frameLayout = this.activity.animationLayer;
    if (frameLayout != null) {
      frameLayout.removeView(this.activity.animatedImage);
    }
    FrameLayout frameLayout2 = this.activity.animationLayer;
    if (frameLayout2 != null) {
      frameLayout2.removeView(this.activity.animatedContent);
    }
    DocumentScannerActivity documentScannerActivity = this.activity;
    DocumentScannerBinding documentScannerBinding = documentScannerActivity.binding;
    // Unlike the layer checks above, a missing binding throws rather than being skipped.
    if (documentScannerBinding != null) {
      documentScannerBinding.overlayFrame.removeView(documentScannerActivity.animationLayer);
    } else {
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      throw null;
    }
  }

  @Override // android.animation.Animator.AnimatorListener
  public void onAnimationStart(Animator p0) {
    Intrinsics.checkNotNullParameter(p0, "p0");
  }
}

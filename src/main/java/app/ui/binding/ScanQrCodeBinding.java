/*
 * Holds the views of a barcode scanning screen under a ConstraintLayout root: a content layout, a
 * back image, a flash ImageButton, two side LinearLayouts, two marker views and a
 * DecoratedBarcodeView. The constructor copies its arguments into final fields and then sets alias
 * fields to the same objects.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.android.library.qrcodescanner.DecoratedBarcodeView;

/**
 * Scanner screen binding. The field named contentLayout is a ConstraintLayout.
 * topGuidelineRightFrameLine and topGuidelineRightFrameLine3 are plain View fields, not Guideline,
 * so only View methods apply to them without a cast.
 */
public final class ScanQrCodeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final ImageButton flashButton;

  /**
   * leftBar and rightBar are distinct LinearLayouts and have no alias names.
   */
  @NonNull
  public final LinearLayout leftBar;

  @NonNull
  public final LinearLayout rightBar;

  @NonNull
  public final View topGuidelineRightFrameLine;

  @NonNull
  public final View topGuidelineRightFrameLine3;

  /**
   * The scanning widget from the library's qrcodescanner package; this binding only holds it and
   * starts or stops nothing.
   */
  @NonNull
  public final DecoratedBarcodeView barcodeView;

  /** Other names callers use for the views above. */
  @NonNull
  public final View bottomDivider;
  @NonNull
  public final ConstraintLayout rootLayout;

  /** Other names callers use for the views above. */
  @NonNull
  public final View scanFrame, scanLine;

  public ScanQrCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull Guideline backButtonGuidelineTop,
      @NonNull Guideline backButtonGuidelineStart, @NonNull AppCompatImageView backImage,
      @NonNull ImageButton flashButton, @NonNull LinearLayout leftBar,
      @NonNull LinearLayout rightBar, @NonNull ConstraintLayout progressBarLayout,
      @NonNull View topGuidelineRightFrameLine, @NonNull View topGuidelineRightFrameLine3,
      @NonNull Guideline topGuidelineRightFrameLine5,
      @NonNull Guideline topGuidelineRightFrameLine6,
      @NonNull Guideline topGuidelineRightFrameLine7,
      @NonNull DecoratedBarcodeView barcodeView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.backImage = backImage;
    this.flashButton = flashButton;
    this.leftBar = leftBar;
    this.rightBar = rightBar;
    this.topGuidelineRightFrameLine = topGuidelineRightFrameLine;
    this.topGuidelineRightFrameLine3 = topGuidelineRightFrameLine3;
    this.barcodeView = barcodeView;
    // bottomDivider and scanLine both refer to topGuidelineRightFrameLine, so hiding or animating
    // one name affects the other; scanFrame refers to topGuidelineRightFrameLine3.
    this.bottomDivider = topGuidelineRightFrameLine;
    // rootLayout is rootView, the same object that getRoot returns.
    this.rootLayout = rootView;
    this.scanFrame = topGuidelineRightFrameLine3;
    this.scanLine = topGuidelineRightFrameLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

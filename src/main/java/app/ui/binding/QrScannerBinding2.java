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
 * Scanner screen binding. The field named relativeLayout is a ConstraintLayout.
 * topGuidelineRightFrameLine and topGuidelineRightFrameLine3 are plain View fields, not Guideline,
 * so only View methods apply to them without a cast.
 */
public final class QrScannerBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final LinearLayout buttonLayer;

  @NonNull
  public final LinearLayout cancelLayer;

  @NonNull
  public final View topGuidelineRightFrameLine;

  @NonNull
  public final View topGuidelineRightFrameLine3;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  /**
   * Fifteen positional arguments with repeated types (ConstraintLayout, Guideline, LinearLayout,
   * View). A reordered call still compiles and ties views to the wrong fields.
   */
  public QrScannerBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout relativeLayout, @NonNull Guideline backButtonGuidelineTop,
      @NonNull Guideline backButtonGuidelineStart, @NonNull AppCompatImageView imageView,
      @NonNull ImageButton imageButton, @NonNull LinearLayout buttonLayer,
      @NonNull LinearLayout cancelLayer, @NonNull ConstraintLayout progressBarLayout,
      @NonNull View topGuidelineRightFrameLine, @NonNull View topGuidelineRightFrameLine3,
      @NonNull Guideline topGuidelineRightFrameLine5,
      @NonNull Guideline topGuidelineRightFrameLine6,
      @NonNull Guideline topGuidelineRightFrameLine7,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.imageView = imageView;
    this.imageButton = imageButton;
    this.buttonLayer = buttonLayer;
    this.cancelLayer = cancelLayer;
    this.topGuidelineRightFrameLine = topGuidelineRightFrameLine;
    this.topGuidelineRightFrameLine3 = topGuidelineRightFrameLine3;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Binds a QR scanning screen built on a constraint layout: a decorated barcode view, a toolbar
 * with a title text view, top and bottom bars, and three icons. The constructor stores these in
 * public final fields, and getRoot returns the constraint layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.android.library.qrcodescanner.DecoratedBarcodeView;

public final class QrScannerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView centerIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final DecoratedBarcodeView barcodeView;

  /**
   * overlayLayout is the only argument marked nullable, so a null can be passed for it, while
   * every other view must be non-null.
   */
  public QrScannerBinding(@NonNull ConstraintLayout rootView,
      @Nullable ConstraintLayout overlayLayout, @NonNull AppCompatImageView leftIcon,
      @NonNull AppCompatImageView centerIcon, @NonNull AppCompatImageView rightIcon,
      @NonNull LinearLayout topBar, @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout leftRightBar, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView titleView, @NonNull DecoratedBarcodeView barcodeView) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.topBar = topBar;
    this.bottomBar = bottomBar;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.barcodeView = barcodeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Keeps the views of a small row rooted at a RelativeLayout, an AppCompat image and a plain
 * ImageView, with extra names for the ImageView and the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

public final class ImageRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView imageSubMenuSvg;

  @NonNull
  public final ImageView imageView;

  /** Other names callers use for the views above. */
  @NonNull
  public final ImageView spinnerImage, ivLoading;
  @NonNull
  public final RelativeLayout loadingLayout;

  public ImageRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView imageSubMenuSvg, @NonNull ImageView imageView,
      @NonNull ImageView material) {
    this.rootView = rootView;
    this.imageSubMenuSvg = imageSubMenuSvg;
    this.imageView = imageView;
    // spinnerImage and ivLoading are both imageView, and loadingLayout is rootView;
    // imageSubMenuSvg has no second name.
    this.spinnerImage = imageView;
    this.ivLoading = imageView;
    this.loadingLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

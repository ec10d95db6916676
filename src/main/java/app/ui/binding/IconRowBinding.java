package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * rootView is typed as a plain View, so any view type may serve as the root. There is no inflate
 * method here.
 */
public final class IconRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView iddRevocationImage;

  @NonNull
  public final AppCompatImageView iddStatusImage;

  @NonNull
  public final AppCompatImageView ippsStatusImage;

  @NonNull
  public final AppCompatImageView nrpStatusImage;

  @NonNull
  public final LinearLayout iddRelativeLayout;

  /**
   * The four image arguments share a type, so the caller must keep the order: idd revocation, idd
   * status, ipps status, nrp status.
   */
  public IconRowBinding(@NonNull View rootView,
      @NonNull AppCompatImageView iddRevocationImage, @NonNull AppCompatImageView iddStatusImage,
      @NonNull AppCompatImageView ippsStatusImage, @NonNull AppCompatImageView nrpStatusImage,
      @NonNull LinearLayout iddRelativeLayout, @NonNull View childView) {
    this.rootView = rootView;
    this.iddRevocationImage = iddRevocationImage;
    this.iddStatusImage = iddStatusImage;
    this.ippsStatusImage = ippsStatusImage;
    this.nrpStatusImage = nrpStatusImage;
    this.iddRelativeLayout = iddRelativeLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

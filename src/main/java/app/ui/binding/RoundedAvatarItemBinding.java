/*
 * Keeps the views of an item rooted at a RelativeLayoutCustom: a FrameLayout, a rounded selectable
 * image, a plain image, a nested RelativeLayoutCustom and two text views. The alias fields share
 * the objects of the primary fields and are set once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.android.library.ui.RelativeLayoutCustom;

public final class RoundedAvatarItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayoutCustom rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageViewRoundedSelectable idRoundedImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayoutCustom relativeLayoutCustom;

  @NonNull
  public final TextView txtPlaceTitle;

  @NonNull
  public final TextView txtProvince;

  /** Other names callers use for the views above. */
  @NonNull
  public final RelativeLayoutCustom customLayout, rootLayout;
  @NonNull
  public final ImageViewRoundedSelectable roundedImage;
  @NonNull
  public final TextView subtitleText, titleText;

  public RoundedAvatarItemBinding(@NonNull RelativeLayoutCustom rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageViewRoundedSelectable idRoundedImage,
      @NonNull ImageView imageView, @NonNull RelativeLayoutCustom relativeLayoutCustom,
      @NonNull TextView txtPlaceTitle, @NonNull TextView txtProvince) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.idRoundedImage = idRoundedImage;
    this.imageView = imageView;
    this.relativeLayoutCustom = relativeLayoutCustom;
    this.txtPlaceTitle = txtPlaceTitle;
    this.txtProvince = txtProvince;
    // customLayout is relativeLayoutCustom while rootLayout is rootView, so the two
    // RelativeLayoutCustom aliases are not interchangeable; titleText is txtPlaceTitle,
    // subtitleText is txtProvince and roundedImage is idRoundedImage.
    this.customLayout = relativeLayoutCustom;
    this.rootLayout = rootView;
    this.roundedImage = idRoundedImage;
    this.subtitleText = txtProvince;
    this.titleText = txtPlaceTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns rootView, the same object as rootLayout.
    return rootView;
  }
}

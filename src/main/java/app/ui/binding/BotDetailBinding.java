/*
 * Keeps final, typed references to the views of one inflated layout whose outermost view is a
 * ConstraintLayout: a background image, a filtered image, two setting rows, title and subtitle
 * texts, a divider and an avatar. The constructor fills every field once from its arguments, and
 * getRoot returns the outermost view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class BotDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final ImageFilterView filteredImage;

  @NonNull
  public final SettingItem firstSettingItem;

  @NonNull
  public final SettingItem secondSettingItem;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final ViewAvatar avatarView;

  /** Other names callers use for the views above. */
  @NonNull
  public final SettingItem notifyItem;

  public BotDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backgroundImage, @NonNull ImageFilterView filteredImage,
      @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout,
      @NonNull SettingItem firstSettingItem, @NonNull SettingItem secondSettingItem,
      @NonNull CustomTextView subtitleText, @NonNull CustomTextView titleText,
      @NonNull CustomTextView otherText, @NonNull View otherView, @NonNull View divider,
      @NonNull ViewAvatar avatarView) {
    this.rootView = rootView;
    // root takes the same argument as rootView, so both names refer to one ConstraintLayout.
    this.root = rootView;
    this.backgroundImage = backgroundImage;
    this.filteredImage = filteredImage;
    this.firstSettingItem = firstSettingItem;
    this.secondSettingItem = secondSettingItem;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.divider = divider;
    this.avatarView = avatarView;
    // notifyItem is a second name for secondSettingItem, not another view; a listener or text set
    // through either name lands on the same SettingItem.
    this.notifyItem = secondSettingItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the outermost layout passed to the constructor, which is the view to add to a parent
    // when showing this layout.
    return rootView;
  }

}

/*
 * Adapts views the caller has already found, under a RelativeLayout root, to the view binding
 * interface; nothing is inflated or looked up here. rootView and root are the same object, and
 * getRoot returns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SyncContactBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final CustomPrimaryButton primaryButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final SettingItem settingItem;

  @NonNull
  public final CustomTextView labelText;

  /**
   * rootView and settingSection are both RelativeLayouts; passing them swapped compiles but makes
   * getRoot return the wrong view.
   */
  public SyncContactBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomPrimaryButton primaryButton, @NonNull ImageView iconImage,
      @NonNull RelativeLayout settingSection, @NonNull SettingItem settingItem,
      @NonNull CustomTextView labelText) {
    this.rootView = rootView;
    this.root = rootView;
    this.primaryButton = primaryButton;
    this.iconImage = iconImage;
    this.settingItem = settingItem;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;

public final class SecuritySettingsBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SettingItem settingItemFive;

  @NonNull
  public final SettingItem settingItemFour;

  @NonNull
  public final SettingItem settingItemOne;

  @NonNull
  public final SettingItem settingItemThree;

  @NonNull
  public final SettingItem settingItemTwo;

  /**
   * The SettingItem parameters come in the layout's id order (auto start, app lock, master
   * password, add-friend source, change password), which is One to Five.
   * All share one type, so positional callers must keep this order or items bind to the wrong
   * fields without a compile error.
   */
  public SecuritySettingsBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView,
      @NonNull SettingItem settingItemOne, @NonNull SettingItem settingItemTwo,
      @NonNull SettingItem settingItemThree, @NonNull SettingItem settingItemFour,
      @NonNull SettingItem settingItemFive) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.settingItemFive = settingItemFive;
    this.settingItemFour = settingItemFour;
    this.settingItemOne = settingItemOne;
    this.settingItemThree = settingItemThree;
    this.settingItemTwo = settingItemTwo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Keeps the views of a settings screen rooted at a FrameLayout: an inner FrameLayout, an image and
 * five SettingItem entries for account, chat, media, notification and privacy. Each is set once
 * from the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;

public final class SettingsBinding5 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * An inner container distinct from rootView; getRoot returns the outer FrameLayout, not this
   * one.
   */
  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final AppCompatImageView imageView2;

  /**
   * The five SettingItem fields are not held in any shared list, so code that handles all the
   * entries must name each one.
   */
  @NonNull
  public final SettingItem itemAccount;

  @NonNull
  public final SettingItem itemChat;

  @NonNull
  public final SettingItem itemMedia;

  @NonNull
  public final SettingItem itemNotification;

  @NonNull
  public final SettingItem itemPrivacy;

  public SettingsBinding5(@NonNull FrameLayout rootView, @NonNull FrameLayout frameLayout2,
      @NonNull AppCompatImageView imageView2, @NonNull SettingItem itemAccount,
      @NonNull SettingItem itemChat, @NonNull SettingItem itemMedia,
      @NonNull SettingItem itemNotification, @NonNull SettingItem itemPrivacy) {
    this.rootView = rootView;
    this.frameLayout2 = frameLayout2;
    this.imageView2 = imageView2;
    this.itemAccount = itemAccount;
    this.itemChat = itemChat;
    this.itemMedia = itemMedia;
    this.itemNotification = itemNotification;
    this.itemPrivacy = itemPrivacy;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

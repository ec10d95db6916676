package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

/**
 * Row rooted at a LinearLayout. avatar is a ViewAvatar and txtCtitle a CustomTextView; both
 * are fixed once at construction and returned as given.
 */
public final class ContactFilterTagBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final CustomTextView txtCtitle;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomTextView nameText;
  @NonNull
  public final LinearLayout rootLayout;

  public ContactFilterTagBinding(@NonNull LinearLayout rootView, @NonNull ViewAvatar avatar,
      @NonNull AppCompatImageView material, @NonNull CustomTextView txtCtitle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.txtCtitle = txtCtitle;
    this.nameText = txtCtitle;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

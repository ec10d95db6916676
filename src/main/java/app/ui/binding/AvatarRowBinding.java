/*
 * Holds direct references to the views of one avatar row, so callers reach them through fields
 * instead of repeated lookups. The constructor stores each view under a descriptive name, and for
 * several views also under a second name. Both fields of a pair point to the same object, so
 * changing a view through either name changes that one view. getRoot hands back the row's outer
 * view, as the ViewBinding contract expects.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.ImageViewRoundedSelectable;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class AvatarRowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final ImageViewRoundedSelectable photo;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final CustomTextView nameText;

  @NonNull
  public final CustomTextView emailText;

  @NonNull
  public final CustomTextView phoneText;

  @NonNull
  public final CustomTextView statusText;

  /** Other names callers use for the views above. */
  @NonNull
  public final ViewAvatar avMember;

  /** Other names callers use for the views above. */
  @NonNull
  public final ImageViewRoundedSelectable ivImage;
  @NonNull
  public final CustomTextView tvTimeNotify, tvViewDetail, txtNotification;

  public AvatarRowBinding(@NonNull View rootView, @NonNull ViewAvatar avatar,
      @Nullable Guideline firstGuideline, @Nullable Guideline secondGuideline,
      @NonNull ImageViewRoundedSelectable photo, @NonNull ImageView badge,
      @NonNull CustomTextView nameText, @NonNull CustomTextView emailText,
      @NonNull CustomTextView phoneText, @NonNull CustomTextView statusText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.photo = photo;
    this.badge = badge;
    this.nameText = nameText;
    this.emailText = emailText;
    this.phoneText = phoneText;
    this.statusText = statusText;
    // The alias fields get the same instances as the descriptive ones. For example, avMember ==
    // avatar, ivImage == photo and tvTimeNotify == emailText all hold right after construction.
    this.avMember = avatar;
    this.tvTimeNotify = emailText;
    this.tvViewDetail = phoneText;
    this.txtNotification = statusText;
    this.ivImage = photo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

/*
 * Holds an avatar and two text views from one row layout so callers reach them through typed
 * fields. The constructor keeps the views it is given, and getRoot returns the outer LinearLayout
 * that rootView and root both name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class AvatarTextPairBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ViewAvatar avatar;

  @NonNull
  public final CustomTextView first;

  @NonNull
  public final CustomTextView second;

  public AvatarTextPairBinding(@NonNull LinearLayout rootView, @NonNull ViewAvatar avatar,
      @NonNull LinearLayout lnDescription, @NonNull LinearLayout lnInfo,
      @NonNull CustomTextView tvDescription, @NonNull CustomTextView tvInfo) {
    this.rootView = rootView;
    this.root = rootView;
    this.avatar = avatar;
    // first is the tvDescription argument and second is tvInfo, so swapping those two arguments
    // swaps what callers see as first and second.
    this.first = tvDescription;
    this.second = tvInfo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

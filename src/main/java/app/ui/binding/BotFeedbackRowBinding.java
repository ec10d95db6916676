/*
 * Holds the views of one row layout rooted at a LinearLayout: three image views, a divider, a
 * progress button, a RelativeLayout container and a text view. Each view is passed in once and
 * kept in a final field. Nothing is looked up or inflated here; whoever builds the binding
 * supplies the views, and getRoot hands back the root for attaching.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.android.library.ui.loading.DownloadButtonProgress;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class BotFeedbackRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView imageOne;

  @NonNull
  public final AppCompatImageView imageTwo;

  @NonNull
  public final AppCompatImageView imageThree;

  @NonNull
  public final DownloadButtonProgress progressButton;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final CustomTextView labelText;

  /** Other names callers use for the views above. */
  @NonNull
  public final LinearLayout rootLayout;

  public BotFeedbackRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull AppCompatImageView imageOne, @NonNull AppCompatImageView imageTwo,
      @NonNull AppCompatImageView imageThree, @NonNull DownloadButtonProgress progressButton,
      @NonNull RelativeLayout containerLayout, @NonNull CustomTextView labelText) {
    this.rootView = rootView;
    this.divider = divider;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.progressButton = progressButton;
    this.containerLayout = containerLayout;
    this.labelText = labelText;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

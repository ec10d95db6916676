/*
 * Holds the root LinearLayout of an input row and five views inside it. The root and four of those
 * views can also be reached under second field names that refer to the same objects; input has
 * only its own name. The caller supplies views it has already found, and getRoot returns the
 * LinearLayout that rootLayout also names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;

public final class LinearInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CustomPrimaryButton button;

  @NonNull
  public final CustomEditText input;

  @NonNull
  public final AppCompatImageButton resendBtn;

  @NonNull
  public final AppCompatImageView trashBtn;

  @NonNull
  public final AppCompatImageView waitingCodeIv;

  /** Other names callers use for the views above. */
  @NonNull
  public final CustomPrimaryButton primaryButton;
  @NonNull
  public final AppCompatImageButton secondIcon;
  @NonNull
  public final LinearLayout rootLayout;

  /** Other names callers use for the views above. */
  @NonNull
  public final AppCompatImageView firstIcon, actionButton;

  public LinearInputBinding(@NonNull LinearLayout rootView, @NonNull CustomPrimaryButton button,
                             @NonNull CustomEditText input, @NonNull AppCompatImageButton resendBtn,
                             @NonNull AppCompatImageView trashBtn, @NonNull AppCompatImageView waitingCodeIv) {
    this.rootView = rootView;
    this.button = button;
    this.input = input;
    this.resendBtn = resendBtn;
    this.trashBtn = trashBtn;
    this.waitingCodeIv = waitingCodeIv;
    // Each alias is assigned from the same argument as its primary field. For example, firstIcon
    // and trashBtn are one AppCompatImageView, so a click listener set through one is the listener
    // the other reports.
    this.firstIcon = trashBtn;
    this.actionButton = waitingCodeIv;
    this.primaryButton = button;
    this.secondIcon = resendBtn;
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}

/*
 * Keeps references to the views of a one-time-code entry screen: a RelativeLayout root, an icon,
 * layouts, a divider, several text views and an OtpTextView for the code. The constructor receives
 * the full view set and copies the views it keeps into final fields. Callers then read the code
 * input and set the labels through those fields, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.verificationCodeView.OtpTextView;

public final class OtpCodeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final CustomTextView primaryText;

  @NonNull
  public final CustomTextView secondaryText;

  @NonNull
  public final CustomTextView actionText;

  @NonNull
  public final CustomTextView footerText;

  @NonNull
  public final OtpTextView otpInput;

  /**
   * Arguments are positional and many share a type. iconImage and iconBack are both ImageView,
   * headerLayout and contentLayout both LinearLayout, and panelLayout and bottomLayout both
   * RelativeLayout, so a swap compiles but binds the wrong view.
   */
  public OtpCodeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull ImageView iconBack, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout contentLayout, @NonNull RelativeLayout panelLayout, @NonNull View divider,
      @NonNull RelativeLayout bottomLayout, @NonNull AppCompatTextView titleText,
      @NonNull CustomTextView primaryText, @NonNull CustomTextView secondaryText,
      @NonNull CustomTextView actionText, @NonNull CustomTextView footerText,
      @NonNull OtpTextView otpInput) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.panelLayout = panelLayout;
    this.divider = divider;
    // titleText is the only AppCompatTextView stored. The four CustomTextView fields are filled in
    // argument order: primaryText, secondaryText, actionText, footerText.
    this.titleText = titleText;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.actionText = actionText;
    this.footerText = footerText;
    this.otpInput = otpInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

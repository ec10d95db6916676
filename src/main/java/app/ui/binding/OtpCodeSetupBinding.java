/*
 * Holds the views of a code setup screen, so callers can set its labels and read the code input
 * without looking views up. The constructor keeps the root under two names, plus the icon, three
 * text views and the OtpTextView. getRoot returns the root.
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

public final class OtpCodeSetupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final CustomTextView subtitleText;

  @NonNull
  public final CustomTextView actionText;

  @NonNull
  public final OtpTextView otpInput;

  /**
   * Arguments are positional. subtitleText is the thirteenth, after infoText and tipText, and a
   * CustomTextView passed in infoText's place still compiles but is not the one stored.
   */
  public OtpCodeSetupBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage,
      @NonNull ImageView iconBack, @NonNull LinearLayout headerLayout,
      @NonNull LinearLayout contentLayout, @NonNull RelativeLayout actionLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull RelativeLayout topLayout,
      @NonNull AppCompatTextView headerText, @NonNull CustomTextView titleText,
      @NonNull CustomTextView infoText, @NonNull AppCompatTextView tipText,
      @NonNull CustomTextView subtitleText, @NonNull CustomTextView actionText,
      @NonNull OtpTextView otpInput) {
    this.rootView = rootView;
    this.root = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
    this.otpInput = otpInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}

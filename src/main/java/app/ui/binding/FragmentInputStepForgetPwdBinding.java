/*
 * Inflates fragment_input_step_forget_pwd and binds its root RelativeLayout and its child views
 * into final fields. inflate looks up each child by id in a fixed sequence inside a labelled
 * block. The first missing child breaks out with its field name recorded, and the method then
 * throws, so a binding is returned only when every lookup succeeds. The constructor just stores
 * the references, with rootView aliasing root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class FragmentInputStepForgetPwdBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  /**
   * The same view as root.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomEditText edtInput;

  @NonNull
  public final ImageView imgClearText;

  @NonNull
  public final ImageView imgShowText;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as plain View, so any view type under rl_header passes the lookup, but only View methods
   * are reachable without a cast.
   */
  @NonNull
  public final View rlHeader;

  @NonNull
  public final CustomTextView tvDescInput;

  @NonNull
  public final CustomPrimaryButton tvLogin;

  @NonNull
  public final CustomTextView tvWarningMsg;

  /**
   * Argument order must match the call at the end of inflate, which passes the views positionally.
   */
  public FragmentInputStepForgetPwdBinding(@NonNull RelativeLayout root,
      @NonNull CustomEditText edtInput, @NonNull ImageView imgClearText,
      @NonNull ImageView imgShowText, @NonNull ImageView ivBack, @NonNull View rlHeader,
      @NonNull CustomTextView tvDescInput, @NonNull CustomPrimaryButton tvLogin,
      @NonNull CustomTextView tvWarningMsg) {
    this.root = root;
    this.rootView = root;
    this.edtInput = edtInput;
    this.imgClearText = imgClearText;
    this.imgShowText = imgShowText;
    this.ivBack = ivBack;
    this.rlHeader = rlHeader;
    this.tvDescInput = tvDescInput;
    this.tvLogin = tvLogin;
    this.tvWarningMsg = tvWarningMsg;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the inflated RelativeLayout, the same object as rootView.
    return root;
  }

  @NonNull
  public static FragmentInputStepForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added by hand below, so parent only supplies layout
    // params here.
    View view = inflater.inflate(R.layout.fragment_input_step_forget_pwd, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // Name of the view being looked up; reported if it is missing
    String missingId;
    // Each break leaves this block and falls through to the throw after it; the return at the end
    // of the block is the only exit that skips the throw.
    missingId: {
      // missingId is reset before each lookup, so on a break it names the view just tried; for
      // example, a missing img_show_text leaves it as imgShowText.
      missingId = "edtInput";
      CustomEditText edtInput = view.findViewById(R.id.edt_input);
      if (edtInput == null) {
        break missingId;
      }

      missingId = "imgClearText";
      ImageView imgClearText = view.findViewById(R.id.img_clear_text);
      if (imgClearText == null) {
        break missingId;
      }

      missingId = "imgShowText";
      ImageView imgShowText = view.findViewById(R.id.img_show_text);
      if (imgShowText == null) {
        break missingId;
      }

      missingId = "ivBack";
      ImageView ivBack = view.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missingId;
      }

      missingId = "rlHeader";
      View rlHeader = view.findViewById(R.id.rl_header);
      if (rlHeader == null) {
        break missingId;
      }

      missingId = "tvDescInput";
      CustomTextView tvDescInput = view.findViewById(R.id.tv_desc_input);
      if (tvDescInput == null) {
        break missingId;
      }

      missingId = "tvLogin";
      // findViewById is generic, so this assignment carries an implicit cast: a different view
      // type under tv_login throws ClassCastException here, not the missing-view exception.
      CustomPrimaryButton tvLogin = view.findViewById(R.id.tv_login);
      if (tvLogin == null) {
        break missingId;
      }

      missingId = "tvWarningMsg";
      CustomTextView tvWarningMsg = view.findViewById(R.id.tv_warning_msg);
      if (tvWarningMsg == null) {
        break missingId;
      }

      // The layout must keep a RelativeLayout as its top element, or this cast throws
      // ClassCastException.
      return new FragmentInputStepForgetPwdBinding((RelativeLayout) view, edtInput, imgClearText,
          imgShowText, ivBack, rlHeader, tvDescInput, tvLogin, tvWarningMsg);
    }
    // The message carries the Java field name rather than the XML id, for example "Missing
    // required view with ID: tvLogin".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

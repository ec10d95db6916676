/*
 * Inflates a layout with two password inputs, their clear and show icons, three RuleView items and
 * an update button, and collects references to its views. inflate inflates the layout, optionally
 * adds it to a parent, looks up seventeen views by ID in a fixed order and hands them to the
 * constructor. If a view is missing, it throws a NullPointerException naming the first one absent.
 * The constructor stores most views under an ID-derived name and a second name that point at the
 * same object, and getRoot returns the top RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.RuleView;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SetupMasterPasswordBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CustomPrimaryButton ctbUpdatePassword;

  @NonNull
  public final CustomEditText edtConfirmMasterPassword;

  @NonNull
  public final CustomEditText edtNewMasterPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivClearConfirmMasterPwd;

  @NonNull
  public final ImageView ivClearNewMasterPwd;

  @NonNull
  public final ImageView ivShowConfirmMasterPwd;

  @NonNull
  public final ImageView ivShowNewMasterPwd;

  @NonNull
  public final LinearLayout llChangePassSuccess;

  @NonNull
  public final RelativeLayout rlInputPass;

  @NonNull
  public final CustomTextView tvChangePass;

  @NonNull
  public final RuleView tvFirstRule;

  @NonNull
  public final RuleView tvSecondRule;

  @NonNull
  public final RuleView tvThirdRule;

  /** Other names callers use for the views above. */
  @NonNull
  public final RelativeLayout inputPassLayout;
  @NonNull
  public final LinearLayout changePassSuccessLayout;
  @NonNull
  public final CustomPrimaryButton updatePasswordButton;
  @NonNull
  public final CustomEditText newPasswordInput, confirmPasswordInput;
  @NonNull
  public final ImageView clearNewIcon, clearPasswordIcon, showNewIcon, clearConfirmIcon, showConfirmIcon, backIcon;
  @NonNull
  public final CustomTextView changePassText;
  @NonNull
  public final RuleView firstRule, secondRule, thirdRule;

  /**
   * Arguments must come in the order inflate collects them. Every field is final and set once
   * here, so the binding always exposes the views it was built with.
   */
  public SetupMasterPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomPrimaryButton ctbUpdatePassword,
      @NonNull CustomEditText edtConfirmMasterPassword, @NonNull CustomEditText edtNewMasterPassword,
      @NonNull ImageView ivBack, @NonNull ImageView ivClearConfirmMasterPwd,
      @NonNull ImageView ivClearNewMasterPwd, @NonNull ImageView ivShowConfirmMasterPwd,
      @NonNull ImageView ivShowNewMasterPwd, @NonNull LinearLayout llChangePassSuccess,
      @NonNull RelativeLayout rlHeader, @NonNull RelativeLayout rlInputPass,
      @NonNull CustomTextView tvChangePass, @NonNull CustomTextView tvChangePassError,
      @NonNull RuleView tvFirstRule, @NonNull RuleView tvSecondRule, @NonNull RuleView tvThirdRule,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.ctbUpdatePassword = ctbUpdatePassword;
    this.edtConfirmMasterPassword = edtConfirmMasterPassword;
    this.edtNewMasterPassword = edtNewMasterPassword;
    this.ivBack = ivBack;
    this.ivClearConfirmMasterPwd = ivClearConfirmMasterPwd;
    this.ivClearNewMasterPwd = ivClearNewMasterPwd;
    this.ivShowConfirmMasterPwd = ivShowConfirmMasterPwd;
    this.ivShowNewMasterPwd = ivShowNewMasterPwd;
    this.llChangePassSuccess = llChangePassSuccess;
    this.rlInputPass = rlInputPass;
    this.tvChangePass = tvChangePass;
    this.tvFirstRule = tvFirstRule;
    this.tvSecondRule = tvSecondRule;
    this.tvThirdRule = tvThirdRule;
    // Second names are assigned from the same arguments as the first. For example,
    // newPasswordInput and edtNewMasterPassword are one CustomEditText, so text read through
    // either name is the same text.
    this.inputPassLayout = rlInputPass;
    this.changePassSuccessLayout = llChangePassSuccess;
    this.updatePasswordButton = ctbUpdatePassword;
    this.newPasswordInput = edtNewMasterPassword;
    this.confirmPasswordInput = edtConfirmMasterPassword;
    this.clearNewIcon = ivClearNewMasterPwd;
    // clearNewIcon and clearPasswordIcon both take ivClearNewMasterPwd, so that image view answers
    // to three field names, and a listener set through any of them replaces one set through the
    // others.
    this.clearPasswordIcon = ivClearNewMasterPwd;
    this.showNewIcon = ivShowNewMasterPwd;
    this.clearConfirmIcon = ivClearConfirmMasterPwd;
    this.showConfirmIcon = ivShowConfirmMasterPwd;
    this.changePassText = tvChangePass;
    this.backIcon = ivBack;
    this.firstRule = tvFirstRule;
    this.secondRule = tvSecondRule;
    this.thirdRule = tvThirdRule;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the RelativeLayout passed in as rootView; when built through inflate, this is the
    // layout's top view.
    return rootView;
  }

  /**
   * Builds a binding from the fragment_setup_master_password layout. When attachToParent is true,
   * parent must be non-null, because addView is called on it. When it is false, parent may be
   * null, and the caller places getRoot() itself.
   */
  @NonNull
  public static SetupMasterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while setting attach to false lets the inflater derive layout parameters from
    // the parent's type. Adding the view is deferred to the explicit step below.
    View root = inflater.inflate(R.layout.fragment_setup_master_password, parent, false);
    if (attachToParent) {
      // Adding the view here keeps root pointing at the inflated view. LayoutInflater would
      // instead return parent if attach had been true.
      parent.addView(root);
    }
    // Each required child is looked up in order; the first missing one is reported by name.
    String missingId;
    // A null from any lookup breaks out of this block, skipping the return and falling through to
    // the throw. Because missingId is overwritten just before each lookup, at that point it names
    // the view that failed.
    missing: {
      missingId = "ctbUpdatePassword";
      // findViewById returns the first view under root with this ID, or null. The typed local adds
      // a cast, so a view of the wrong class under this ID throws ClassCastException instead of
      // reaching the null check.
      CustomPrimaryButton ctbUpdatePassword = root.findViewById(R.id.ctb_update_password);
      if (ctbUpdatePassword == null) {
        break missing;
      }

      missingId = "edtConfirmMasterPassword";
      CustomEditText edtConfirmMasterPassword = root.findViewById(R.id.edt_confirm_master_password);
      if (edtConfirmMasterPassword == null) {
        break missing;
      }

      missingId = "edtNewMasterPassword";
      CustomEditText edtNewMasterPassword = root.findViewById(R.id.edt_new_master_password);
      if (edtNewMasterPassword == null) {
        break missing;
      }

      missingId = "ivBack";
      ImageView ivBack = root.findViewById(R.id.iv_back);
      if (ivBack == null) {
        break missing;
      }

      missingId = "ivClearConfirmMasterPwd";
      ImageView ivClearConfirmMasterPwd = root.findViewById(R.id.iv_clear_confirm_master_pwd);
      if (ivClearConfirmMasterPwd == null) {
        break missing;
      }

      missingId = "ivClearNewMasterPwd";
      ImageView ivClearNewMasterPwd = root.findViewById(R.id.iv_clear_new_master_pwd);
      if (ivClearNewMasterPwd == null) {
        break missing;
      }

      missingId = "ivShowConfirmMasterPwd";
      ImageView ivShowConfirmMasterPwd = root.findViewById(R.id.iv_show_confirm_master_pwd);
      if (ivShowConfirmMasterPwd == null) {
        break missing;
      }

      missingId = "ivShowNewMasterPwd";
      ImageView ivShowNewMasterPwd = root.findViewById(R.id.iv_show_new_master_pwd);
      if (ivShowNewMasterPwd == null) {
        break missing;
      }

      missingId = "llChangePassSuccess";
      LinearLayout llChangePassSuccess = root.findViewById(R.id.ll_change_pass_success);
      if (llChangePassSuccess == null) {
        break missing;
      }

      // Worked case: a layout without rl_header passes the nine lookups above, sets missingId to
      // rlHeader and breaks. The exception message then ends in rlHeader.
      missingId = "rlHeader";
      RelativeLayout rlHeader = root.findViewById(R.id.rl_header);
      if (rlHeader == null) {
        break missing;
      }

      missingId = "rlInputPass";
      RelativeLayout rlInputPass = root.findViewById(R.id.rl_input_pass);
      if (rlInputPass == null) {
        break missing;
      }

      missingId = "tvChangePass";
      CustomTextView tvChangePass = root.findViewById(R.id.tv_change_pass);
      if (tvChangePass == null) {
        break missing;
      }

      missingId = "tvChangePassError";
      CustomTextView tvChangePassError = root.findViewById(R.id.tv_change_pass_error);
      if (tvChangePassError == null) {
        break missing;
      }

      missingId = "tvFirstRule";
      RuleView tvFirstRule = root.findViewById(R.id.tv_first_rule);
      if (tvFirstRule == null) {
        break missing;
      }

      missingId = "tvSecondRule";
      RuleView tvSecondRule = root.findViewById(R.id.tv_second_rule);
      if (tvSecondRule == null) {
        break missing;
      }

      missingId = "tvThirdRule";
      RuleView tvThirdRule = root.findViewById(R.id.tv_third_rule);
      if (tvThirdRule == null) {
        break missing;
      }

      missingId = "tvTitle";
      CustomTextView tvTitle = root.findViewById(R.id.tv_title);
      if (tvTitle == null) {
        break missing;
      }

      // The top view is cast to RelativeLayout, so the layout's outermost element must be one, or
      // this throws ClassCastException. The arguments follow the constructor's parameter order, in
      // which many neighbours share a type.
      return new SetupMasterPasswordBinding((RelativeLayout) root, ctbUpdatePassword,
          edtConfirmMasterPassword, edtNewMasterPassword, ivBack, ivClearConfirmMasterPwd,
          ivClearNewMasterPwd, ivShowConfirmMasterPwd, ivShowNewMasterPwd, llChangePassSuccess,
          rlHeader, rlInputPass, tvChangePass, tvChangePassError, tvFirstRule, tvSecondRule,
          tvThirdRule, tvTitle);
    }
    // Reached only through a break. If attachToParent was true, root is already inside parent when
    // this exception is thrown and remains there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

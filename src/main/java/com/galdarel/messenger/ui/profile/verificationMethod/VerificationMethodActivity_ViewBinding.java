/*
 * Binds VerificationMethodActivity's btnContinue from a root view and requires nine further views
 * to be present in that same layout, although their results are discarded. unbind only clears the
 * stored target, and it may run once per binding.
 */
package com.galdarel.messenger.ui.profile.verificationMethod;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import butterknife.internal.Utils;

public class VerificationMethodActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; used solely to detect a second unbind.
   */
  public VerificationMethodActivity target;

  /**
   * Must run on the UI thread; source is the root view whose hierarchy holds every id looked up
   * below.
   */
  @UiThread
  public VerificationMethodActivity_ViewBinding(VerificationMethodActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type, so any layout bound here must contain all ten ids with
    // matching view types.
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", CustomPrimaryButton.class);
    // These views are only looked up; the activity keeps no field for them
    ImageView imgFlagCountry = Utils.findRequiredViewAsType(source, R.id.img_flag_country, "field 'imgFlagCountry'", ImageView.class);
    TextView tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    EditText edtPhoneNumberOrEmail = Utils.findRequiredViewAsType(source, R.id.edt_phone_number_or_email, "field 'edtPhoneNumberOrEmail'", EditText.class);
    LinearLayout llPickCountry = Utils.findRequiredViewAsType(source, R.id.ll_pick_country, "field 'llPickCountry'", LinearLayout.class);
    TextView tvAuthMethod = Utils.findRequiredViewAsType(source, R.id.tv_auth_method, "field 'tvAuthMethod'", TextView.class);
    ImageView ivClearEdtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.iv_clear_edt_phone_number, "field 'ivClearEdtPhoneNumber'", ImageView.class);
    TextView tvValidPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_valid_phone_number, "field 'tvValidPhoneNumber'", TextView.class);
    TextView tvNotificationWithInput = Utils.findRequiredViewAsType(source, R.id.tv_notification_with_input, "field 'tvNotificationWithInput'", TextView.class);
    RelativeLayout rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, so each binding can be unbound exactly once.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only the binding's own reference is cleared; the activity's btnContinue field still holds
    // the button afterwards.
    this.target = null;
  }
}

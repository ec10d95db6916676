/*
 * Connects InputMstPassFragment to its layout with ButterKnife by storing five views in the
 * fragment's fields and attaching debounced click listeners that call four of its handlers. Each
 * clicked view is also kept here so that unbind can remove its listener and then clear everything.
 * Three further views are looked up only to require that they exist with the stated types.
 */
package com.galdarel.messenger.ui.securityAndPrivate.inputMstPass;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

public class InputMstPassFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes a second unbind call fail.
   */
  public InputMstPassFragment target;

  /**
   * These four view fields hold the views that carry listeners, so unbind can detach them.
   */
  public View continueButtonListener;

  public View clearTextListener;

  public View showTextListener;

  public View backListener;

  @UiThread
  public InputMstPassFragment_ViewBinding(InputMstPassFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type. The quoted
    // text appears in that error.
    target.edtPass = Utils.findRequiredViewAsType(source, R.id.edt_pass, "field 'edtPass'", EditText.class);
    // The results are discarded, but the layout must still contain these views, with these types,
    // for construction to succeed.
    Utils.findRequiredViewAsType(source, R.id.rl_progress_loading, "field 'rlProgressLoading'", RelativeLayout.class);
    Utils.findRequiredViewAsType(source, R.id.iv_loading_indicator, "field 'ivLoadingIndicator'", ImageView.class);
    Utils.findRequiredViewAsType(source, R.id.tv_valid_pass, "field 'tvWarningMsg'", TextView.class);
    // The view is fetched once, cast for the field, and reused for the listener. The description
    // names both the field and the method it serves.
    view = Utils.findRequiredView(source, R.id.ctb_update_password, "field 'ctbUpdatePassword' and method 'onClickContinue'");
    target.ctbUpdatePassword = Utils.castView(view, R.id.ctb_update_password, "field 'ctbUpdatePassword'", CustomPrimaryButton.class);
    continueButtonListener = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling the fragment's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_clear_text, "field 'imgClearText' and method 'onClearText'");
    target.imgClearText = Utils.castView(view, R.id.img_clear_text, "field 'imgClearText'", ImageView.class);
    clearTextListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearText();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_show_text, "field 'imgShowText' and method 'onShowText'");
    target.imgShowText = Utils.castView(view, R.id.img_show_text, "field 'imgShowText'", ImageView.class);
    showTextListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowText();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backListener = view;
    // The back view forwards to onBackClicked, which asks the host activity to handle back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputMstPassFragment target = this.target;
    // Guards against a second unbind, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the destroyed view hierarchy.
    target.edtPass = null;
    target.ctbUpdatePassword = null;
    target.imgClearText = null;
    target.imgShowText = null;
    target.ivBack = null;

    // Listeners are removed before the stored views are released, so later clicks cannot reach the
    // fragment.
    continueButtonListener.setOnClickListener(null);
    continueButtonListener = null;
    clearTextListener.setOnClickListener(null);
    clearTextListener = null;
    showTextListener.setOnClickListener(null);
    showTextListener = null;
    backListener.setOnClickListener(null);
    backListener = null;
  }
}

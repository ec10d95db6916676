/*
 * Binds TopFileTipDialog's text, continue button and check image into its public fields and
 * attaches a debounced close handler. Closing saves the current checked flag to the settings and
 * dismisses without calling selectAttachmentKind, so only Continue triggers the attachment pick.
 * unbind clears the fields and the close listener.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;

import unbind.click.DebouncedClickListener;
import butterknife.internal.Utils;

import app.database.AppHelper;

public class TopFileTipDialog_ViewBinding implements Unbinder {
  public TopFileTipDialog target;

  public View ivClose;

  @UiThread
  public TopFileTipDialog_ViewBinding(final TopFileTipDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the view is absent from the
    // layout or has another type.
    target.tvDescTip = Utils.findRequiredViewAsType(source, R.id.tv_desc_tip, "field 'tvDescTip'", AppCompatTextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", CustomPrimaryButton.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    ivClose = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        try {
          AppHelper.getSettings().setTopFileTipChecked(target.checked);
        } catch (Exception e) {
          e.printStackTrace();
        }
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be nulled on the dialog after this.target has been cleared.
    // Calling unbind twice throws.
    TopFileTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescTip = null;
    target.btnContinue = null;
    target.ivCheck = null;

    ivClose.setOnClickListener(null);
    ivClose = null;
  }
}

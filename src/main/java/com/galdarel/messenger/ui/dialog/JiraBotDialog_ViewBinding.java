/*
 * Binds the views of a JiraBotDialog to its fields from an inflated view tree, and clears them
 * again on unbind. The constructor looks up each view by id and stores it on the target. unbind
 * drops the target and nulls those fields, and it may run only once per binding.
 */
package com.galdarel.messenger.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class JiraBotDialog_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the dialog. It is null after unbind, which is how a second call
   * is detected.
   */
  public JiraBotDialog target;

  @UiThread
  public JiraBotDialog_ViewBinding(final JiraBotDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted text names the field in that error.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    // The block button must be present in the layout, although no field keeps it.
    Utils.findRequiredViewAsType(source, R.id.ll_block_button, "field 'llBlockButton'", LinearLayout.class);
    target.tvDoneBot = Utils.findRequiredViewAsType(source, R.id.tv_done_bot, "field 'tvDoneBot'", TextView.class);
    target.tvCancelBot = Utils.findRequiredViewAsType(source, R.id.tv_cancel_bot, "field 'tvCancelBot'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.ivSuccess = Utils.findRequiredViewAsType(source, R.id.iv_success, "field 'ivSuccess'", ImageView.class);
    target.tvDeleteBot = Utils.findRequiredViewAsType(source, R.id.tv_delete_bot, "field 'tvDeleteBot'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JiraBotDialog target = this.target;
    // A second unbind finds target already null and fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // llBlockButton has nothing to clear because the constructor never stored it.
    target.ivClose = null;
    target.tvDoneBot = null;
    target.tvCancelBot = null;
    target.ivDelete = null;
    target.ivSuccess = null;
    target.tvDeleteBot = null;
    target.tvContent = null;
    target.ivCancel = null;
  }
}

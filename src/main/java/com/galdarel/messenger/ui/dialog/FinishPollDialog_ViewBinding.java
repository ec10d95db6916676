/*
 * Binds the six views of the poll dialog by id and gives three of them click handlers. The confirm
 * button calls the target's listener, if one is set, and then dismisses the dialog. The cancel
 * button and the close icon only dismiss it. Each clickable view is kept in a field so unbind can
 * remove its handler.
 */
package com.galdarel.messenger.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class FinishPollDialog_ViewBinding implements Unbinder {
  public FinishPollDialog target;

  /**
   * Kept only so that unbind can detach the click handler.
   */
  public View deleteButtonView;

  public View cancelButtonView;

  public View closeButtonView;

  @UiThread
  public FinishPollDialog_ViewBinding(final FinishPollDialog target, View source) {
    this.target = target;

    View view;
    target.ivCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // Looked up as a plain View first so that the same reference gets the handler; castView then
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_delete_bot, "field 'tvDeleteBot' and method 'onFinishPoll'");
    target.tvDeleteBot = Utils.castView(view, R.id.tv_delete_bot, "field 'tvDeleteBot'", TextView.class);
    deleteButtonView = view;
    // The debouncing listener drops repeat taps that arrive before the main thread runs again, so
    // a quick burst of taps confirms only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        if (target.listener != null) {
          target.listener.onConfirm();
        }
        // Runs even without a listener, so the confirm button always closes the dialog.
        target.dialog.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_bot, "field 'tvCancelBot' and method 'onCancelBot'");
    target.tvCancelBot = Utils.castView(view, R.id.tv_cancel_bot, "field 'tvCancelBot'", TextView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dialog.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dialog.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishPollDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCancel = null;
    target.ivDelete = null;
    target.tvContent = null;
    target.tvDeleteBot = null;
    target.tvCancelBot = null;
    target.ivClose = null;

    // Handlers are removed so the views stop holding the target through the anonymous listeners.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}

/*
 * Binds the pin, share, delete and close controls of PollItemOptionBottomSheet. Each action click
 * reads the sheet's listener at that moment, calls the matching callback if one is set, and
 * dismisses the sheet either way. Close only dismisses. The views are kept here so that unbind can
 * drop their listeners, and a second unbind throws.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

public class PollItemOptionBottomSheet_ViewBinding implements Unbinder {
  public PollItemOptionBottomSheet target;

  public View pinView;

  public View shareView;

  public View deleteView;

  public View closeView;

  @UiThread
  public PollItemOptionBottomSheet_ViewBinding(final PollItemOptionBottomSheet target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_pin, "field 'tvPin' and method 'onCLickPinPoll'");
    target.tvPin = Utils.castView(view, R.id.tv_pin, "field 'tvPin'", TextView.class);
    pinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener is read when the click happens, not at bind time, so it can be set after
        // the sheet is built.
        PollItemOptionBottomSheet.PollItemOptionListener listener = target.listener;
        if (listener != null) {
          listener.onPinClick();
        }
        // The dismiss runs even with no listener, so any tap on an action closes the sheet.
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onSharePoll'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        PollItemOptionBottomSheet.PollItemOptionListener listener = target.listener;
        if (listener != null) {
          listener.onShareClick();
        }
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onDeletePoll'");
    // The delete view has no field on the sheet. It lives only in a local and in deleteView.
    TextView tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        PollItemOptionBottomSheet.PollItemOptionListener listener = target.listener;
        if (listener != null) {
          listener.onDeleteClick();
        }
        target.dismiss();
      }
    });
    // The close icon gets a click handler but no field on the sheet.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCloseClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PollItemOptionBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvShare = null;

    // Each stored view loses its click listener, since every listener holds the sheet as target.
    pinView.setOnClickListener(null);
    pinView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

/*
 * Binds the close, pin top, show message and unpin controls of SettingPinBottomSheetDialog and
 * clears them on unbind. Each action click first checks that the sheet's pinOptionListener is set.
 * It then calls the opening activity's presenter with the sheet's pin and dismisses the sheet
 * either way, while close only dismisses. The listener's interface declares no methods, so it only
 * switches the actions on.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.pinmessages.PinMessagesConversationActivity;

public class SettingPinBottomSheetDialog_ViewBinding implements Unbinder {
  public SettingPinBottomSheetDialog target;

  public View closeView;

  public View pinTopView;

  public View showMessageView;

  public View unpinView;

  @UiThread
  public SettingPinBottomSheetDialog_ViewBinding(final SettingPinBottomSheetDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onClose'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pin_top, "field 'llPinTop' and method 'onPinTop'");
    target.llPinTop = Utils.castView(view, R.id.btn_pin_top, "field 'llPinTop'", RelativeLayout.class);
    pinTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The sheet's context must be the PinMessagesConversationActivity that opened it; any
        // other context throws ClassCastException here.
        SettingPinBottomSheetDialog.PinOptionListener listener = target.pinOptionListener;
        if (listener != null) {
          PinMessagesConversationActivity activity = (PinMessagesConversationActivity) target.context;
          // sendPin gets the pin the sheet was built with. With no listener set, the tap just
          // closes the sheet.
          activity.presenter.sendPin(target.pin);
        }
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_show_message, "field 'btnShowMessage' and method 'onShowMSg'");
    // The show message row has no field on the sheet. The view is kept only in showMessageView so
    // that unbind can reach it.
    RelativeLayout btnShowMessage = Utils.castView(view, R.id.btn_show_message, "field 'btnShowMessage'", RelativeLayout.class);
    showMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        SettingPinBottomSheetDialog.PinOptionListener listener = target.pinOptionListener;
        if (listener != null) {
          PinMessagesConversationActivity activity = (PinMessagesConversationActivity) target.context;
          // The presenter opens the pin first, and then the activity is finished, so this action
          // also leaves the pinned messages screen.
          activity.presenter.openPin(target.pin);
          activity.finish();
        }
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_unpin, "field 'btnUnpin' and method 'onUnpinMsg'");
    target.btnUnpin = Utils.castView(view, R.id.btn_unpin, "field 'btnUnpin'", RelativeLayout.class);
    unpinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        SettingPinBottomSheetDialog.PinOptionListener listener = target.pinOptionListener;
        if (listener != null) {
          PinMessagesConversationActivity activity = (PinMessagesConversationActivity) target.context;
          // unpinMessage gets the sheet's pin. The constructor shows this row only when the
          // account is the pin's author or the conversation owner.
          activity.presenter.unpinMessage(target.pin);
        }
        target.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPinBottomSheetDialog target = this.target;
    // A second call throws here, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.llPinTop = null;
    target.btnUnpin = null;

    // Each stored view drops its listener, which holds the sheet, before the reference is cleared.
    closeView.setOnClickListener(null);
    closeView = null;
    pinTopView.setOnClickListener(null);
    pinTopView = null;
    showMessageView.setOnClickListener(null);
    showMessageView = null;
    unpinView.setOnClickListener(null);
    unpinView = null;
  }
}

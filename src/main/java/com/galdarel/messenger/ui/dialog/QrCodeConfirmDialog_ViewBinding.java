/*
 * Connects the three buttons of a QrCodeConfirmDialog to their actions: scan a QR code, type one
 * in, or close. Each handler is a debouncing click listener. The views are kept in fields so
 * unbind can detach the listeners and drop the references. The scan and type handlers hand off to
 * a presenter's view and then dismiss the dialog.
 */
package com.galdarel.messenger.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;

import app.login.signin.InputPasswordDialog;
import app.chat.base.BaseDialog;

public class QrCodeConfirmDialog_ViewBinding implements Unbinder {
  public QrCodeConfirmDialog target;

  public View scanQrView;

  public View typingQrView;

  public View closeView;

  @UiThread
  public QrCodeConfirmDialog_ViewBinding(final QrCodeConfirmDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_scan_qr, "method 'onBtnScanQrClicked'");
    scanQrView = view;
    // Debouncing ignores taps that come in quick succession, so a double tap does not open the
    // scanner twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This works only when the target is in fact an InputPasswordDialog. The cast reaches its
        // presenter, whose view opens the scanner before this dialog closes.
        BaseDialog baseDialog = target;
        ((InputPasswordDialog) baseDialog).presenter.view.openQrScanner();
        baseDialog.dialog.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_typing_qr, "method 'onBtnQrTypingClicked'");
    typingQrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Same hand-off as the scan button, but it opens manual QR code entry instead.
        BaseDialog baseDialog = target;
        ((InputPasswordDialog) baseDialog).presenter.view.openQrCodeInput();
        baseDialog.dialog.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onCloseDialog'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Close only dismisses and runs no other callback.
        target.dialog.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are removed before the fields are nulled, so the views stop holding handlers that
    // capture target.
    scanQrView.setOnClickListener(null);
    scanQrView = null;
    typingQrView.setOnClickListener(null);
    typingQrView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}

/*
 * Base for a dialog that shows the QR code confirmation layout. Its button handling is wired up by
 * QrCodeConfirmDialog_ViewBinding.
 */
package com.galdarel.messenger.ui.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.galdarel.messenger.R;

import app.chat.base.BaseDialog;

public abstract class QrCodeConfirmDialog extends BaseDialog {
    public QrCodeConfirmDialog(@NonNull Context context) {
        super(context);

    }
    @Override
    public int getLayoutId() {
        return R.layout.qr_code_confirm_dialog_layout;
    }
}

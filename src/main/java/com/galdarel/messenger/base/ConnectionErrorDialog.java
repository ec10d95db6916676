package com.galdarel.messenger.base;

import android.content.Context;

import app.chat.base.NotificationDialog;

/**
 * The connection error notice BaseFragmentKtx.showConnectionError shows. Confirming it ends the
 * whole process, as BaseActivity.showConnectionError does.
 */
public class ConnectionErrorDialog extends NotificationDialog {

    public ConnectionErrorDialog(String title, String message, Context context) {
        super(context, title, message);
    }

    @Override
    public void onConfirm() {
        System.exit(0);
    }
}

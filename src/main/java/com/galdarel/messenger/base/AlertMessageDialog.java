package com.galdarel.messenger.base;

import android.content.Context;

import com.galdarel.messenger.ui.dialog.ErrorDialog;

/**
 * The error dialog BaseFragmentKtx.showAlertDialog shows; cancelling it adds no action of its own.
 */
public class AlertMessageDialog extends ErrorDialog {

    public AlertMessageDialog(String message, Context context) {
        super(context, message);
    }

    @Override
    public void onCancel() {
    }
}

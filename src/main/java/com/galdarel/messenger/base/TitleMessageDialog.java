package com.galdarel.messenger.base;

import android.content.Context;

import app.chat.base.NewVersionDialog;

/**
 * The title-and-message dialog BaseFragmentKtx.showTitleDialog shows; closing it does nothing
 * more.
 */
public class TitleMessageDialog extends NewVersionDialog {

    public TitleMessageDialog(String title, String message, Context context) {
        super(context, title, message);
    }

    @Override
    public void onClose() {
    }
}

/*
 * Warning dialog showing the given message and title; its close callback runs no extra action.
 */
package app.createpoll;

import android.content.Context;

import com.galdarel.messenger.ui.dralaRo.DralaRoActivity;

import app.chat.base.NewVersionDialog;

public class CreatePollWarningDialog extends NewVersionDialog {
    public CreatePollWarningDialog(DralaRoActivity activity, Context context, String message, String title) {
        super(context, message, title);
    }

    @Override
    public void onClose() {
    }
}

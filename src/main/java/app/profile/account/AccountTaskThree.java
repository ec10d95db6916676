/*
 * Success dialog built on the supplied context. Its confirm action only dismisses the dialog and
 * changes nothing else.
 */
package app.profile.account;

import android.content.Context;

import com.galdarel.messenger.ui.profile.account.AccountFragment;

import app.chat.base.SuccessDialog;

public class AccountTaskThree extends SuccessDialog {

    public AccountTaskThree(AccountFragment fragment, Context context) {
        super(context);
    }

    @Override
    public void onConfirm() {
        dismissDialog();
    }
}

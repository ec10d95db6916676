/*
 * Success dialog on the given context. Confirming simply dismisses it, with no further effect on
 * any other state.
 */
package app.profile.account;

import android.content.Context;

import com.galdarel.messenger.ui.profile.account.AccountFragment;

import app.chat.base.SuccessDialog;

public class AccountTaskTwo extends SuccessDialog {
    public AccountTaskTwo(AccountFragment fragment, Context context) {
        super(context);
    }

    @Override
    public void onConfirm() {
        dismissDialog();
    }
}

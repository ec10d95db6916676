/*
 * Success dialog whose confirmation closes it and resets the shared AppState.maxRetries counter to
 * zero; only the context is passed on to the base dialog.
 */
package app.ui.profile.settings;

import android.content.Context;

import com.galdarel.messenger.ui.profile.ProfileActivity;

import app.chat.base.SuccessDialog;
import app.util.AppState;

public class ProfileSyncTask extends SuccessDialog {

    public ProfileSyncTask(ProfileActivity activity, Context context) {
        super(context);
    }

    @Override
    public void onConfirm() {
        dismissDialog();
        AppState.maxRetries = 0;
    }
}

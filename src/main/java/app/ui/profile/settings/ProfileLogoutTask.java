/*
 * Confirmation dialog for logging out: confirming asks the profile activity's presenter to start
 * the logout request, and cancelling leaves everything unchanged.
 */
package app.ui.profile.settings;

import android.content.Context;

import com.galdarel.messenger.ui.profile.ProfileActivity;

import app.chat.base.ConfirmDialog;

public class ProfileLogoutTask extends ConfirmDialog {

    public final ProfileActivity activity;

    public ProfileLogoutTask(ProfileActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.presenter.logout();
    }

    @Override
    public void onCancel() {
        // Do Nothing
    }
}

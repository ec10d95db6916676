/*
 * Adapts the avatar picker bottom sheet to the profile screen by forwarding each picker choice to
 * the fragment's dialogCallback.
 */
package e.i.a.o.updateprofile;

import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.ChangeAvatarPickerDialog;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileFragment;

import app.util.AppState;

public class ChangeAvatarDialog extends ChangeAvatarPickerDialog {
    public final UpdateProfileFragment fragment;

    public ChangeAvatarDialog(UpdateProfileFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onCameraPicked() {
        // Sets the shared AppState flag before confirming. The camera choice maps to
        // onAvatarConfirmed, while the gallery choice maps to onAvatarCancelled.
        AppState.isLoadingContacts = true;
        fragment.dialogCallback.onAvatarConfirmed();
    }

    @Override
    public void onGalleryPicked() {
        fragment.dialogCallback.onAvatarCancelled();
    }
}

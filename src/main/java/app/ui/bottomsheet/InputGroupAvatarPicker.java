/*
 * Avatar source picker for the group-info input sheet. The gallery choice goes through the
 * fragment's pickAvatar helper, and the camera choice starts the media screen for an avatar.
 */
package app.ui.bottomsheet;

import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.ChangeAvatarPickerDialog;
import com.galdarel.messenger.ui.bottemsheetdialog.InputGroupInfoDialogFragment;
import com.galdarel.messenger.ui.media.MediaActivity;

public class InputGroupAvatarPicker extends ChangeAvatarPickerDialog {
    public final InputGroupInfoDialogFragment fragment;

    public InputGroupAvatarPicker(InputGroupInfoDialogFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onGalleryPicked() {
        InputGroupInfoDialogFragment.pickAvatar(fragment);
    }

    /**
     * The intent is started from the host activity with request code 11, so the result arrives in
     * that activity's onActivityResult.
     */
    @Override
    public void onCameraPicked() {
        fragment.getActivity().startActivityForResult(MediaActivity.createAvatarIntent(fragment.getActivity(), 0, true), 11);

    }
}

/*
 * Binds the custom date picker, seeded with the current date-of-birth string, to the profile
 * fragment that opened it, which is kept in a public field.
 */
package e.i.a.o.updateprofile;

import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.CustomDatePickerDialog;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileFragment;

public class UpdateProfileDatePickerDialog extends CustomDatePickerDialog {
    public final UpdateProfileFragment fragment;

    public UpdateProfileDatePickerDialog(UpdateProfileFragment fragment, Context context, String dateOfBirth) {
        super(context, dateOfBirth);
        this.fragment = fragment;
    }
}

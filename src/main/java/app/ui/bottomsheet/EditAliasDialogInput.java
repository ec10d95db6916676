/*
 * Confirmation dialog built from a context and two strings. Its close callback does nothing.
 */
package app.ui.bottomsheet;

import android.content.Context;

import app.chat.base.NewVersionDialog;

import com.galdarel.messenger.ui.bottemsheetdialog.EditAliasDialogFragment;

public class EditAliasDialogInput extends NewVersionDialog {
    public EditAliasDialogInput(EditAliasDialogFragment editAliasDialogFragment, Context context, String s, String s2) {
        super(context, s, s2);
    }

    @Override
    public void onClose() {

    }
}

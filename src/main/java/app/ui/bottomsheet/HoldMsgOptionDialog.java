/*
 * Confirmation dialog for a held message. Confirming passes the fragment's messageHolder to its
 * action listener, if one is set, and cancelling does nothing.
 */
package app.ui.bottomsheet;

import android.content.Context;

import com.galdarel.messenger.ui.bottemsheetdialog.HoldMsgNewDialogFragment;

import app.chat.base.ConfirmDialog;

public class HoldMsgOptionDialog extends ConfirmDialog {
    public final HoldMsgNewDialogFragment fragment;

    public HoldMsgOptionDialog(HoldMsgNewDialogFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (fragment.actionListener != null) {
            fragment.actionListener.onActionSelected(fragment.messageHolder);
        }
    }

    @Override
    public void onCancel() {

    }
}

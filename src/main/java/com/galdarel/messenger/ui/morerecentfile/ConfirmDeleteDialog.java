/*
 * Asks for confirmation before deleting a recent file. Confirming has the owning activity's
 * presenter remove the chosen item, and cancelling does nothing.
 */
package com.galdarel.messenger.ui.morerecentfile;

import android.content.Context;

import app.chat.base.ConfirmDialog;

public class ConfirmDeleteDialog extends ConfirmDialog {

    public final RecentFileActionDialog actionDialog;

    public ConfirmDeleteDialog(RecentFileActionDialog actionDialog, Context context) {
        super(context);
        this.actionDialog = actionDialog;
    }

    @Override
    public void onConfirm() {
        actionDialog.activity.presenter.removeItem(actionDialog.item);
    }

    @Override
    public void onCancel() {

    }
}

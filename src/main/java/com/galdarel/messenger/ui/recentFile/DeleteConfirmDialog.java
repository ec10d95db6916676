/*
 * Confirmation dialog for deleting one recent file: confirming asks the owning fragment's
 * presenter to delete the menu's item, and cancelling does nothing.
 */
package com.galdarel.messenger.ui.recentFile;

import android.content.Context;

import app.chat.base.ConfirmDialog;

public class DeleteConfirmDialog extends ConfirmDialog {

    public final RecentFileMenu menu;

    public DeleteConfirmDialog(RecentFileMenu menu, Context context) {
        super(context);
        this.menu = menu;
    }

    @Override
    public void onConfirm() {
        menu.fragment.presenter.deleteItem(menu.item);
    }

    @Override
    public void onCancel() {

    }
}

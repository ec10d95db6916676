/*
 * Confirms deleting a recent file chosen from its option sheet. Confirm passes the sheet's item to
 * the presenter's onSelectionChanged and drops the matching row from the activity's adapter;
 * cancel does nothing.
 */
package com.galdarel.messenger.ui.filterSearchAll;

import android.content.Context;

import app.chat.base.ConfirmDialog;
import app.recent.SearchResultAdapter;
import chat.list.file.RecentFileItem;

import java.util.stream.IntStream;

public class DeleteFileDialog extends ConfirmDialog {
    public final RecentFileActions actions;

    public DeleteFileDialog(RecentFileActions actions, Context context) {
        super(context);
        this.actions = actions;
    }

    @Override
    public void onCancel() {
        // Nothing
    }

    @Override
    public void onConfirm() {
        actions.activity.presenter.onSelectionChanged(actions.item);
        SearchResultAdapter adapter = actions.activity.adapter;
        RecentFileItem item = actions.item;
        // Takes the first row that isSameItem matches, or -1 when none does, in which case the
        // list is left as it is.
        int index = IntStream.range(0, adapter.items.size())
                .filter(i -> adapter.isSameItem(item, i))
                .findFirst().orElse(-1);
        if (index >= 0) {
            adapter.notifyItemRemoved(index);
            adapter.items.remove(index);
        }
    }
}

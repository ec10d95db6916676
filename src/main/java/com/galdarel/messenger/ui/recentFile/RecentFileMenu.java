/*
 * Bottom sheet of actions for one recent file row, carried out through the owning fragment, its
 * presenter and other screens. Delete goes through a DeleteConfirmDialog. Share submits a
 * FileOpenTask to the shared thread pool, and FileTaskCallback dismisses the loading indicator.
 * Info, share and forward refuse selected rows with a toast.
 */
package com.galdarel.messenger.ui.recentFile;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;

import app.resources.AppThreadPool;
import app.util.AppState;
import app.util.Preconditions;
import app.ui.bottomsheet.RecentFileOptionDialog;
import e.i.a.o.chat.items.ChatItem;
import e.i.a.o.chat.items.FileItem;
import app.ui.util.FileOpenTask;

public class RecentFileMenu extends RecentFileOptionDialog {

    public final ChatItem item;
    public final RecentFile recentFile;
    public final RecentFileFragment fragment;

    /**
     * The file arrives twice: the first copy, i and messages go to the base sheet, and the second
     * copy is the one this menu's actions use.
     */
    public RecentFileMenu(RecentFileFragment fragment, Context context, RecentFile recentFile, int i, Messages messages, RecentFile recentFile2, ChatItem item) {
        super(context, recentFile, i, messages);
        this.fragment = fragment;
        this.recentFile = recentFile2;
        this.item = item;
    }

    @Override
    public void onInfoClick() {
        // A selected row is refused with a toast; share and forward make the same check.
        if (((FileItem) item).selected) {
            Toast.makeText(getContext(), fragment.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
        } else {
            Preconditions.openFileInfo(
                getContext(), recentFile);
        }
    }


    @Override
    public void onDeleteClick() {
        DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(
            this, (fragment.getActivity()));
        String title = fragment.getString(R.string.delete_recent_file);
        confirmDialog.tvTitle.setText(title);

        String content = fragment.getString(R.string.delete_recent_file_confirm);
        // The confirm text is a format string filled with the row's file name.
        confirmDialog.setContent(String.format(content, ((FileItem) item).file.fileName));
        confirmDialog.setButtonTexts(fragment.getString(R.string.cancel), fragment.getString(R.string.delete));

        confirmDialog.setWarningStyle();

        confirmDialog.showDialog();
    }

    @Override
    public void onSaveClick() {
        // Save runs the same presenter download as a row tap.
        fragment.presenter.downloadFile(item);
    }

    /**
     * Download row: queues the file like a row tap does.
     */
    @Override
    public void onDownloadClick() {
        fragment.presenter.downloadFile(item);
    }

    public void onDetailClick() {
        RecentFileFragment.showDetail(fragment, recentFile);
    }

    @Override
    public void onShareClick() {
        // Share does nothing unless AppState.isFirstRun is true.
        if (!AppState.isFirstRun) {
            return;
        }

        if (((FileItem) item).selected) {
            Toast.makeText(getContext(), fragment.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
        } else {
            fragment.selectedFile = ((FileItem) item).file;
            // The loading shown here is dismissed by FileTaskCallback on success or failure; the
            // task runs on the shared pool with code 94.
            fragment.showLoading2();
            AppThreadPool.instance.executor.submit(new FileOpenTask(fragment.getActivity(),
                fragment.selectedFile, 94, new FileTaskCallback(this)));
        }
    }

    @Override
    public void onForwardClick() {
        if (((FileItem) item).selected) {
            Toast.makeText(getContext(), fragment.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
        } else {
            // Opens the forward picker for the row's file and slides it up from the bottom.
            Intent i = ForwardPickerActivity.createRecentFileIntent(fragment.getActivity(),
                ((FileItem) item).file, 1);
            fragment.startActivity(i);
            fragment.requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
        }
    }
}

/*
 * Long-press action sheet for one recent file row, opened from MoreRecentFileActivity.onLongClick.
 * Each action reads the row as a FileItem. Forward, share and download refuse with a toast while
 * the row is selected. Delete opens a ConfirmDeleteDialog, which later reaches the presenter
 * through this dialog's activity and item. Save shows item detail, and info opens the detail
 * screen. Download submits a FileOpenTask to the shared thread pool with empty result callbacks.
 */
package com.galdarel.messenger.ui.morerecentfile;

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
import app.chat.base.ConfirmDialog;
import app.ui.util.FileOpenTask;

public class RecentFileActionDialog extends RecentFileOptionDialog {

    public final MoreRecentFileActivity activity;
    /**
     * Used by share and info, while forward, delete and download take the file from item instead.
     */
    public final RecentFile selectedFile;
    public final ChatItem item;

    public RecentFileActionDialog(MoreRecentFileActivity activity, Context context, RecentFile file, int from, Messages message, RecentFile selectedFIle, ChatItem item) {
        super(context, file, from, message);
        this.activity = activity;
        this.selectedFile = selectedFIle;
        this.item = item;
    }

    @Override
    public void onForwardClick() {
        if (((FileItem) item).selected) {
            Toast.makeText(getContext(), activity.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = ForwardPickerActivity.createRecentFileIntent(activity, ((FileItem) item).file, 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    public void onDeleteClick() {
        // Passing this dialog lets the confirm callback reach both activity.presenter and item.
        ConfirmDialog confirmDialog = new ConfirmDeleteDialog(this, activity);
        String title = activity.getString(R.string.delete_recent_file);
        confirmDialog.tvTitle.setText(title);
        confirmDialog.setContent(String.format(activity.getString(R.string.delete_recent_file_confirm), ((FileItem) item).file.fileName));
        confirmDialog.setButtonTexts(activity.getString(R.string.cancel), activity.getString(R.string.delete));
        confirmDialog.setWarningStyle();
        confirmDialog.show();
    }

    @Override
    public void onSaveClick() {
        activity.presenter.showItemDetail(item);
    }

    @Override
    public void onShareClick() {
        if (((FileItem) item).selected) {
            Toast.makeText(getContext(), activity.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
        } else {
            Preconditions.shareFile(getContext(), selectedFile);
        }
    }

    @Override
    public void onInfoClick() {
        MoreRecentFileActivity.startFileDetail(activity, selectedFile);
    }

    @Override
    public void onDownloadClick() {
        // Nothing happens unless AppState.isFirstRun is true.
        if (!AppState.isFirstRun) return;

        if ((((FileItem) item).selected)) {
            Toast.makeText(getContext(), activity.getString(R.string.image_error_select), Toast.LENGTH_SHORT).show();
            return;
        }

        // Records the chosen file in activity.selectedFile as well as using it for the task.
        RecentFile file = activity.selectedFile = ((FileItem) item).file;
        AppThreadPool backgroundExecutor = AppThreadPool.instance;
        FileOpenTask task = new FileOpenTask(activity, file,
                94, new FileOpenTask.FileOpenListener() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String path) {
            }
        });
        // The task runs on the pool's executor, and its listener ignores both success and failure.
        backgroundExecutor.executor.submit(task);
    }
}

/*
 * Option sheet for one recent file in the search results, tied to the FilterSearchActivity that
 * opened it. Info, forward and save open an info view or another screen for the file. Delete opens
 * a DeleteFileDialog that acts on this sheet's item, and download hands the file to the
 * presenter's removeRecentFile. Share shows the activity's loading indicator and runs a
 * FileOpenTask on the app thread pool, whose ReloadCallback dismisses it.
 */
package com.galdarel.messenger.ui.filterSearchAll;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;

import app.util.Preconditions;
import app.ui.bottomsheet.RecentFileOptionDialog;
import app.chat.base.ConfirmDialog;
import chat.list.file.RecentFileItem;
import app.ui.util.FileOpenTask;
import app.resources.AppThreadPool;

public class RecentFileActions extends RecentFileOptionDialog {
    public final FilterSearchActivity activity;
    public final RecentFileItem item;
    public final RecentFile recentFile;

    /**
     * The base dialog gets recentFile while the field takes rfile; the activity passes the same
     * object for both.
     */
    public RecentFileActions(FilterSearchActivity activity, Context ctx, RecentFile recentFile, int actionType, Messages message, RecentFileItem item, RecentFile rfile) {
        super(ctx, recentFile, actionType, message);
        this.activity = activity;
        this.item = item;
        this.recentFile = rfile;
    }

    @Override
    public void onInfoClick() {
        Preconditions.showRecentFileInfo(getContext(), recentFile);
    }

    @Override
    public void onForwardClick() {
        Intent intent = ForwardPickerActivity.createRecentFileIntent(activity, this.recentFile, 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    public void onDeleteClick() {
        ConfirmDialog dialog = new DeleteFileDialog(this, activity);
        String title = activity.getString(R.string.delete_recent_file);
        dialog.titleView.setText(title);
        dialog.setContent(String.format(activity.getString(R.string.delete_recent_file_confirm), recentFile.fileName));
        dialog.setButtonTexts(activity.getString(R.string.cancel), activity.getString(R.string.delete));
        dialog.cantUndoneView.setVisibility(View.VISIBLE);
        dialog.show();
    }

    @Override
    public void onShareClick() {
        activity.showLoading2();
        // Loading is shown before the task is submitted, so the callback's dismissLoading on
        // success or failure always has a matching show.
        AppThreadPool.instance.executor.submit(new FileOpenTask(activity, recentFile, 94, new ReloadCallback(this)));
    }

    @Override
    public void onDownloadClick() {
        activity.presenter.removeRecentFile(recentFile);
    }

    @Override
    public void onSaveClick() {
        // Opens the detail screen for the item's file rather than the field.
        activity.startActivity(FileDetailActivity.createIntent(activity, item.recentFile, 1));
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }
}

/*
 * Wires the three bulk-action rows of OptionRecentFileDialog to their click handlers and clears
 * them again on unbind. Download all and delete all each open a confirm dialog from a task class
 * and then close the sheet. Mark all read asks the screen's presenter to update its title. Each
 * row is kept in this binding's own view field so that unbind can remove its listener.
 */
package com.galdarel.messenger.ui.bottemsheetdialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.morerecentfile.MoreRecentFileActivity;
import com.galdarel.messenger.ui.morerecentfile.RecentFileMenuDialog;

import app.chat.files.RecentFileLoadTask;
import app.chat.files.RecentFileSyncTask;
import app.chat.base.ConfirmDialog;

public class OptionRecentFileDialog_ViewBinding implements Unbinder {
  public OptionRecentFileDialog target;

  public View downloadAllView;

  public View markReadAllView;

  public View deleteAllView;

  @UiThread
  public OptionRecentFileDialog_ViewBinding(final OptionRecentFileDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the layout lacks the id, so the layout must
    // hold all three rows. The text argument names the field and method for that message.
    view = Utils.findRequiredView(source, R.id.ll_download_all, "field 'llDownloadAll' and method 'onShowDetailClicked'");
    target.llDownloadAll = Utils.castView(view, R.id.ll_download_all, "field 'llDownloadAll'", LinearLayout.class);
    downloadAllView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has posted its reset,
    // so a quick double tap does not open two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The dialog is always shown as the recent files screen's own subclass.
        RecentFileMenuDialog dialog = (RecentFileMenuDialog) target;
        MoreRecentFileActivity activity = dialog.activity;
        ConfirmDialog confirmDialog = new RecentFileLoadTask(dialog, activity);
        // The title, body and button labels are all set before showDialog, and the second button
        // label repeats the action name.
        confirmDialog.tvTitle.setText(activity.getString(R.string.download_all));
        confirmDialog.setContent(activity.getString(R.string.download_all_content));
        confirmDialog.setButtonTexts(activity.getString(R.string.cancel), activity.getString(R.string.download_all));
        confirmDialog.showDialog();
        // The sheet is dismissed only after the confirm dialog is shown. The confirm dialog was
        // given the sheet when it was built.
        dialog.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mark_read_all, "field 'llMarkReadAll' and method 'onRecentFileForwardClicked'");
    target.llMarkReadAll = Utils.castView(view, R.id.ll_mark_read_all, "field 'llMarkReadAll'", LinearLayout.class);
    markReadAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        MoreRecentFileActivity activity = ((RecentFileMenuDialog) target).activity;
        // Mark all read passes the screen's current type, filter mode and search key to
        // updateTitle, with no confirm step.
        activity.presenter.updateTitle(activity.type, activity.filterMode, activity.searchKey);
        target.dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete_all, "field 'llDeleteAll' and method 'onMenuDeleteClicked'");
    target.llDeleteAll = Utils.castView(view, R.id.ll_delete_all, "field 'llDeleteAll'", LinearLayout.class);
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        RecentFileMenuDialog dialog = (RecentFileMenuDialog) target;
        MoreRecentFileActivity activity = dialog.activity;
        // RecentFileSyncTask backs the delete confirm dialog. It is the only one of these dialogs
        // that gets setWarningStyle.
        ConfirmDialog confirmDialog = new RecentFileSyncTask(dialog, activity);
        confirmDialog.tvTitle.setText(activity.getString(R.string.remove_all));
        confirmDialog.setContent(activity.getString(R.string.delete_all_recent_file_confirm));
        confirmDialog.setButtonTexts(activity.getString(R.string.cancel), activity.getString(R.string.remove_all));
        confirmDialog.setWarningStyle();
        confirmDialog.showDialog();
        dialog.dismiss();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionRecentFileDialog target = this.target;
    // A second call lands here, because target is set to null right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.llDownloadAll = null;
    target.llMarkReadAll = null;
    target.llDeleteAll = null;

    // Each stored row drops its anonymous listener, which holds the dialog, before the reference
    // is cleared.
    downloadAllView.setOnClickListener(null);
    downloadAllView = null;
    markReadAllView.setOnClickListener(null);
    markReadAllView = null;
    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
  }
}

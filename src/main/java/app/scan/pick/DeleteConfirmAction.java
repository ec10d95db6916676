/*
 * Confirm dialog in the page picker. On confirm, it launches either DeleteAllPagesTask or
 * DeleteSelectedPagesTask, chosen by the deleteAll flag. The task runs on the IO dispatcher in the
 * picker view model's scope. Cancel does nothing.
 */
package app.scan.pick;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.ui.scanDocument.pickPages.PickPagesActivity;

import app.chat.base.ConfirmDialog;
import app.util.Preconditions;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;

import java.util.ArrayList;

/**
 * 确认后删除全部页面或已选页面
 */
public final class DeleteConfirmAction extends ConfirmDialog {
    /**
     * When true, the whole document is deleted; when false, only the adapter's selected pages are.
     */
    public final boolean deleteAll;
    public final PickPagesActivity activity;

    @SuppressLint({"NotifyDataSetChanged"})
    @Override
    public void onConfirm() {
        if (this.deleteAll) {
            PickPagesViewModel viewModel = PickPagesActivity.getViewModel(this.activity);
            if (viewModel == null) {
                throw null;
            }

            // The task uses the view model's scope, so the deletion lives as long as the view
            // model and not the dialog.
            Preconditions.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), null, new DeleteAllPagesTask(viewModel, null), 2, null);
        } else {
            PickPagesViewModel viewModel = PickPagesActivity.getViewModel(this.activity);
            // The adapter's own selectedPages list object is handed to the task, so the task reads
            // the list as it stands when the task runs.
            ArrayList<PickPageData> selectedPages = this.activity.getAdapter().selectedPages;

            if (viewModel == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(selectedPages, "selectedPages");
            Preconditions.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), null, new DeleteSelectedPagesTask(selectedPages, viewModel, null), 2, null);
        }

    }

    @Override
    public void onCancel() {
    }

    public DeleteConfirmAction(boolean deleteAll, PickPagesActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.deleteAll = deleteAll;
        this.activity = activity;
    }
}

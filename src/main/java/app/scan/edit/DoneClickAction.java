/*
 * Confirm dialog for leaving the document editor: confirming starts a background cleanup tied to
 * the editor's lifecycle, while cancelling does nothing.
 */
package app.scan.edit;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwnerKt;

import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;

import app.chat.base.ConfirmDialog;
import app.util.Preconditions;

import kotlinx.coroutines.Dispatchers;

/**
 * 退出确认框：点击完成后在后台清理当前文档并退出编辑界面
 */
public final class DoneClickAction extends ConfirmDialog {
    public final DocumentEditActivity activity;

    @Override
    public void onConfirm() {
        // Runs ExitCleanupTask on the IO dispatcher inside the editor activity's lifecycle scope,
        // so the cleanup belongs to that activity rather than to the dialog.
        Preconditions.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), Dispatchers.getIO(), null, new ExitCleanupTask(this.activity, null), 2, null);
    }

    @Override
    public void onCancel() {
    }

    /**
     * hostActivity goes to the dialog base class, and the editor activity is kept separately for
     * the cleanup task.
     */
    public DoneClickAction(DocumentEditActivity activity, Activity hostActivity) {
        super(hostActivity);
        this.activity = activity;
    }
}

/*
 * Routes the actions picked in a document popup to the activity. Share goes straight to
 * shareDocument. Rename and set-password open their sheets only for a non-null document. Trash
 * builds and shows a delete confirmation dialog whose confirm button performs the delete.
 */
package app.scan.document;

import android.text.Html;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import app.chat.base.ConfirmDialog;
import app.ui.popup.document.DocumentPopUp;

import kotlin.jvm.internal.Intrinsics;

public final class DocumentActionListener implements DocumentPopUp.DocumentPopUpListener {
    public final DocumentFileActivity activity;
    
    public DocumentActionListener(DocumentFileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onShare(DocumentFile document) {
        // Unlike rename and set-password, share forwards the document even when it is null.
        DocumentFileActivity.shareDocument(activity, document);
    }
    
    @Override
    public void onRename(DocumentFile document) {
        if (document != null) {
            DocumentFileActivity.showEditNameSheet(activity, document);
        }
    }
    
    @Override
    public void onSetPassword(DocumentFile document) {
        if (document != null) {
            DocumentFileActivity.showPasswordSheet(activity, document);
        }
    }
    
    @Override
    public void onTrash(DocumentFile document) {
        DocumentFileActivity currentActivity = activity;
        // A null activity throws a NullPointerException here, before any string is read or any
        // dialog is built.
        if (currentActivity == null) {
            throw null;
        }
        // The activity serves both as the owner used by the dialog's confirm step and as its
        // Android context.
        ConfirmDialog confirmDialog = new DeleteConfirmDialog(document, currentActivity, currentActivity);
        String deleteText = activity.getString(R.string.delete);
        Intrinsics.checkNotNullExpressionValue(deleteText, "getString(R.string.delete)");
        String title = activity.getString(R.string.delete_files_title);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.delete_files_title)");
        String message = activity.getString(R.string.delete_file_desc);
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.delete_file_desc)");
        confirmDialog.titleView.setText(title);
        // The description resource is parsed as HTML, so any markup in it is rendered in the
        // content view.
        confirmDialog.contentView.setText(Html.fromHtml(message, 0));
        String destroyText = activity.getString(R.string.btn_destroy);
        // The destroy text and the delete text are passed to setButtonTexts in that order.
        confirmDialog.setButtonTexts(destroyText, deleteText);
        confirmDialog.setWarningStyle();
        confirmDialog.show();
    }
}

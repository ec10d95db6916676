/*
 * Click callback for an edit action row: casts its argument to EditActionItem, checks it is
 * non-null, and passes it with the edit activity to DocumentEditActivity.onEditAction.
 */
package app.scan.edit;

import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EditActionClickAction extends Lambda implements Function1 {
    public final DocumentEditActivity activity;

    public EditActionClickAction(DocumentEditActivity documentEditActivity) {
        super(1);
        this.activity = documentEditActivity;
    }

    @Override
    public Object invoke(Object obj) {
        EditActionItem editActionItem = (EditActionItem) obj;
        // A null item throws here and never reaches the activity.
        Intrinsics.checkNotNullParameter(editActionItem, "it");
        DocumentEditActivity.onEditAction(this.activity, editActionItem);
        return Unit.INSTANCE;
    }
}

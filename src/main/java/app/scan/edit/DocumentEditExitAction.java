/*
 * Callback that picks where to go when editing ends, based on how many pages in the edit view
 * model are not yet saved. With none unsaved it opens the document file screen. Otherwise it
 * returns to scanning or to the viewer, depending on the mode that selectedIndex records, and does
 * nothing for any other value.
 */
package app.scan.edit;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;
import com.galdarel.messenger.ui.scanDocument.edit.DocumentEditActivity;
import com.galdarel.messenger.ui.scanDocument.scan.DocumentContent;

import app.scan.document.DocumentActionType;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;

public final class DocumentEditExitAction extends Lambda implements Function0 {
    public final DocumentEditActivity activity;

    public DocumentEditExitAction(DocumentEditActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        Iterator<DocumentContent> iterator = DocumentEditActivity.getViewModelOf(activity).documentData.contents.iterator();
        // Number of pages that are not saved yet
        int count = 0;
        while (iterator.hasNext()) {
            if (!iterator.next().saved) {
                ++count;
                // count only grows by one, so a negative value means int overflow; this throws
                // instead of wrapping.
                if (count < 0) {
                    Preconditions.throwCountOverflow();
                    throw null;
                }
            }
        }
        if (count == 0) {
            activity.startActivity(DocumentFileActivity.createIntent(activity));
        } else if (activity.getViewModel().selectedIndex == DocumentActionType.SCAN_DOCUMENT.value) {
            activity.startScanning();
        } else if (activity.getViewModel().selectedIndex == DocumentActionType.VIEW_DOCUMENT.value) {
            activity.returnToViewer();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Two-argument callback that takes the tapped view and its document item. It opens the document
 * actions popup anchored to that view, but only while the view model is in VIEW mode. In SELECT
 * mode the call does nothing. Actions chosen in the popup go to a new DocumentActionListener for
 * the activity.
 */
package app.scan.document;

import android.view.View;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import app.scan.layout.DocumentLayoutItem;
import app.ui.popup.document.DocumentPopUp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DocumentPopupHandler extends Lambda implements Function2 {
    public final DocumentFileActivity activity;
    
    public DocumentPopupHandler(DocumentFileActivity activity) {
        super(2);
        this.activity = activity;
    }
    
    @Override
    public Object invoke(Object view, Object document) {
        View currentView = (View) view;
        DocumentLayoutItem documentItem = (DocumentLayoutItem) document;
        // The casts run first, so an argument of the wrong type fails with ClassCastException. A
        // null argument fails at these checks instead.
        Intrinsics.checkNotNullParameter(currentView, "view");
        Intrinsics.checkNotNullParameter(documentItem, "document");
        
        // The popup is only shown in view mode
        if (DocumentFileActivity.getViewModelOf(activity).viewMode == DocumentViewMode.VIEW.value) {
            DocumentPopUp documentPopUp = new DocumentPopUp(activity, currentView, documentItem.data);
            DocumentFileActivity currentActivity = activity;
            // A fresh listener is created on every call and holds only the activity, so no popup
            // state carries over between calls.
            DocumentActionListener listener = new DocumentActionListener(currentActivity);
            documentPopUp.listener = listener;
            documentPopUp.balloon.show();
        }
        
        return Unit.INSTANCE;
    }
}

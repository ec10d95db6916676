/*
 * No-argument callback that flips the view model's showHeader flag. It then re-sorts the documents
 * with the unchanged sort type and the new flag value.
 */
package app.scan.document;

import com.galdarel.messenger.ui.scanDocument.DocumentFileActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FlagToggleHandler extends Lambda implements Function0 {
    public final DocumentFileActivity activity;
    
    public FlagToggleHandler(DocumentFileActivity activity) {
        super(0);
        this.activity = activity;
    }
    
    @Override
    public Object invoke() {
        // Toggle the header flag and re-sort with the current sort type
        boolean sortByDate = !DocumentFileActivity.getViewModelOf(activity).showHeader;
        // The flag is read once, negated, then both stored and passed to sortDocuments, so the
        // sort sees the new value. For example, true becomes false in both places.
        activity.getViewModel().showHeader = sortByDate;
        activity.getViewModel().sortDocuments(activity.getViewModel().sortType, sortByDate);
        return Unit.INSTANCE;
    }
}

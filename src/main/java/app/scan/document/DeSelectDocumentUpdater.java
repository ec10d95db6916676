/*
 * Resets selection across the document list and reapplies the view model's current layout
 * settings. Each SortedLayoutItem in groups gets viewType as displayMode and sortType as
 * sortField, each DocumentLayoutItem is unselected, unchecked and given the viewType, and other
 * items are left as they are. The updated list is then posted to groupedFiles together with the
 * viewType.
 */
package app.scan.document;

import app.scan.layout.DocumentLayoutItem;
import app.scan.layout.LayoutItem;
import app.scan.layout.SortedLayoutItem;
import app.util.Preconditions;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.DocumentFileViewModel$initDeSelectDocumentData$1", f = "DocumentFileViewModel.kt", l = {}, m = "invokeSuspend")
public final class DeSelectDocumentUpdater extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final DocumentFileViewModel this$0;

    public DeSelectDocumentUpdater(DocumentFileViewModel documentFileViewModel, Continuation<? super DeSelectDocumentUpdater> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = documentFileViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // Items are changed in place, so the groups list itself carries the new state.
        for (LayoutItem layoutItem : this.this$0.groups) {
            if (layoutItem instanceof SortedLayoutItem) {
                SortedLayoutItem sortedLayoutItem = (SortedLayoutItem) layoutItem;
                sortedLayoutItem.displayMode = this.this$0.viewType;
                sortedLayoutItem.sortField = this.this$0.sortType;
            } else if (layoutItem instanceof DocumentLayoutItem) {
                DocumentLayoutItem documentLayoutItem = (DocumentLayoutItem) layoutItem;
                // Both selected and checked are cleared, so no item stays marked after this runs.
                documentLayoutItem.selected = false;
                documentLayoutItem.checked = false;
                documentLayoutItem.viewMode = this.this$0.viewType;
            }
        }
        // postValue can be called off the main thread and delivers on it; the pair holds the
        // groups list itself rather than a copy.
        this.this$0.groupedFiles.postValue(new Pair<>(Integer.valueOf(this.this$0.viewType), this.this$0.groups));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Each call runs a fresh instance straight through, since the body never suspends.
        return new DeSelectDocumentUpdater(this.this$0, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
// kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DeSelectDocumentUpdater(this.this$0, (Continuation) continuation);
    }
}

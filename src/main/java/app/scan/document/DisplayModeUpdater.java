/*
 * Applies the view model's current viewType to every item in groups and republishes the list.
 * SortedLayoutItem entries take it as displayMode and DocumentLayoutItem entries as viewMode;
 * unlike DeSelectDocumentUpdater, selection flags and sortField are left untouched. The body never
 * suspends, so it runs straight through on whatever dispatcher launched it.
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

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.DocumentFileViewModel$initChangeDisplayModeData$1", f = "DocumentFileViewModel.kt", l = {}, m = "invokeSuspend")
public final class DisplayModeUpdater extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final DocumentFileViewModel this$0;

    public DisplayModeUpdater(DocumentFileViewModel documentFileViewModel, Continuation<? super DisplayModeUpdater> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = documentFileViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Preconditions.throwOnFailure(obj);
        // Items of any other LayoutItem type are skipped.
        for (LayoutItem layoutItem : this.this$0.groups) {
            if (layoutItem instanceof SortedLayoutItem) {
                ((SortedLayoutItem) layoutItem).displayMode = this.this$0.viewType;
            } else if (layoutItem instanceof DocumentLayoutItem) {
                ((DocumentLayoutItem) layoutItem).viewMode = this.this$0.viewType;
            }
        }
        // The pair carries the viewType with the list; postValue hands it to observers on the main
        // thread, and if several values are posted before delivery only the last is seen.
        this.this$0.groupedFiles.postValue(new Pair<>(Integer.valueOf(this.this$0.viewType), this.this$0.groups));
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Runs a fresh instance with the same view model; the continuation argument becomes its
        // completion.
        return new DisplayModeUpdater(this.this$0, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
// kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DisplayModeUpdater(this.this$0, (Continuation) continuation);
    }
}

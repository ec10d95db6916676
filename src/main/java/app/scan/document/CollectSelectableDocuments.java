/*
 * Runs as a coroutine body that collects the document entries from the view model's groups and
 * marks each one selected. It stamps each entry with the current view type and the keepSelection
 * flag, then posts the view type and those entries as a pair. invoke and create each build a fresh
 * instance carrying the same view model and flag. invokeSuspend does all the work in one pass with
 * no suspension point. Only DocumentLayoutItem entries reach the posted list, so header or sort
 * rows held in groups are left out of it.
 */
package app.scan.document;

import app.scan.layout.DocumentLayoutItem;
import app.util.Preconditions;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.DocumentFileViewModel$initSelectableDocumentData$1", f = "DocumentFileViewModel.kt", l = {}, m = "invokeSuspend")
public final class CollectSelectableDocuments extends SuspendLambda implements Function2<Object, Object, Object> {
    // View model whose groups are read and whose document items are changed in place; its
    // groupedFiles receives the result.
    public final DocumentFileViewModel viewModel;
    public final boolean keepSelection;

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new CollectSelectableDocuments(viewModel, keepSelection, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Preconditions.throwOnFailure(result);

        // The filter keeps the groups order: for groups [sort row, doc A, doc B] the list becomes
        // [doc A, doc B].
        List documentGroup = new ArrayList();
        for (Object element : viewModel.groups) {
            if (element instanceof DocumentLayoutItem) {
                documentGroup.add(element);
            }
        }

        DocumentFileViewModel model = viewModel;
        boolean checked = keepSelection;
        Collection results = new ArrayList(Preconditions.collectionSizeOrDefault(documentGroup, 10));
        Iterator iterator = documentGroup.iterator();

        while (iterator.hasNext()) {
            DocumentLayoutItem documentItem = (DocumentLayoutItem) iterator.next();
            // These are the same objects held in groups, so the writes are also seen by anyone
            // reading viewModel.groups.
            documentItem.selected = true;
            documentItem.viewMode = model.viewType;
            documentItem.checked = checked;
            results.add(Unit.INSTANCE);
        }

        // The posted pair holds an Integer view type first and the filtered list second, the shape
        // DocumentListUpdater unpacks.
        this.viewModel.groupedFiles.postValue(new Pair(new Integer(viewModel.viewType), documentGroup));
        return Unit.INSTANCE;
    }

    public CollectSelectableDocuments(DocumentFileViewModel viewModel, boolean keepSelection, Continuation<? super CollectSelectableDocuments> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.keepSelection = keepSelection;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new CollectSelectableDocuments(this.viewModel, this.keepSelection, (Continuation) continuation);
    }
}

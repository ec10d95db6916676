/*
 * Coroutine body that rebuilds the view model's groups as at most one sort header followed by the
 * document items ordered by creation time, then stores and posts the new list. The header is the
 * first SortedLayoutItem in groups, relabelled with the date-created sort field and the showHeader
 * flag. Any further SortedLayoutItem, and any entry that is neither kind, is dropped.
 * keepSelection picks the direction: true sorts by descending createdAt, false by ascending.
 * invoke and create copy the view model and flag into a fresh instance, and invokeSuspend finishes
 * without suspending.
 */
package app.scan.document;

import app.ui.document.SortOrder;
import app.scan.layout.DocumentLayoutItem;
import app.scan.layout.SortedLayoutItem;
import app.util.Preconditions;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@DebugMetadata(c = "com.galdarel.messenger.ui.scanDocument.DocumentFileViewModel$sortDocumentByDateCreated$1", f = "DocumentFileViewModel.kt", l = {}, m = "invokeSuspend")
public final class SortByDateCreated extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DocumentFileViewModel viewModel;
    public final boolean keepSelection;

    @Override
    public Object invoke(Object scope, Object continuation) {
        return new SortByDateCreated(viewModel, keepSelection, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Preconditions.throwOnFailure(result);

        // sortedItems becomes the new groups, so its order is the display order: header first,
        // then documents.
        ArrayList sortedItems = new ArrayList();
        Collection sortItems = new ArrayList();
        Iterator groupIterator = viewModel.groups.iterator();

        Object element;
        while (groupIterator.hasNext()) {
            element = groupIterator.next();
            if (element instanceof SortedLayoutItem) {
                sortItems.add(element);
            }
        }
        List sortLayoutItems = (List) sortItems;
        // Only the first sort row survives. If groups holds none, the result has documents only.
        SortedLayoutItem sortHeader = (SortedLayoutItem) CollectionsKt.firstOrNull(sortLayoutItems);
        if (sortHeader != null) {
            DocumentFileViewModel model = viewModel;
            sortHeader.sortField = SortOrder.DATE_CREATED.value;
            // The header's expanded state is set to showHeader each time this sort runs.
            sortHeader.expanded = model.showHeader;
            sortedItems.add(sortHeader);
        }

        List documents;
        Iterator documentIterator;
        DocumentLayoutItem documentItem;
        if (keepSelection) {
            List groups = viewModel.groups;
            Collection documentItems = new ArrayList();
            documentIterator = groups.iterator();

            while (documentIterator.hasNext()) {
                element = documentIterator.next();
                if (element instanceof DocumentLayoutItem) {
                    documentItems.add(element);
                }
            }

            // Descending createdAt, so 300, 100, 200 come out as 300, 200, 100. sortedWith returns
            // a new list, but its items are the same objects held in groups, so the loop below
            // changes them in place.
            documents = CollectionsKt.sortedWith(documentItems, new DateCreatedDescending());
            DocumentFileViewModel model = viewModel;
            documentIterator = documents.iterator();

            while (documentIterator.hasNext()) {
                documentItem = (DocumentLayoutItem) documentIterator.next();
                // Every sorted document is stamped with the view model's current sortType.
                documentItem.sortType = model.sortType;
            }
        } else {
            List groups = viewModel.groups;
            Collection documentItems = new ArrayList();
            documentIterator = groups.iterator();

            while (documentIterator.hasNext()) {
                element = documentIterator.next();
                if (element instanceof DocumentLayoutItem) {
                    documentItems.add(element);
                }
            }

            // Ascending createdAt, so 300, 100, 200 come out as 100, 200, 300.
            documents = CollectionsKt.sortedWith(documentItems, new DateCreatedAscending());
            DocumentFileViewModel model = viewModel;
            documentIterator = documents.iterator();

            while (documentIterator.hasNext()) {
                documentItem = (DocumentLayoutItem) documentIterator.next();
                documentItem.sortType = model.sortType;
            }
        }

        sortedItems.addAll(documents);
        // groups is replaced before posting, so later sorts or selection passes start from this
        // order.
        this.viewModel.setGroups(sortedItems);
        // Posts the view type with the same list now held in groups.
        this.viewModel.groupedFiles.postValue(new Pair(new Integer(viewModel.viewType), sortedItems));
        return Unit.INSTANCE;
    }

    public SortByDateCreated(DocumentFileViewModel viewModel, boolean keepSelection, Continuation<? super SortByDateCreated> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.keepSelection = keepSelection;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new SortByDateCreated(this.viewModel, this.keepSelection, (Continuation) continuation);
    }
}

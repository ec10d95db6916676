/*
 * Receives each new list of search results and puts it into the activity's adapter. The adapter's
 * items are cleared and refilled from the list, then notifyDataSetChanged redraws all rows. An
 * empty list leaves the adapter with no rows.
 */
package e.i.a.o.t0.search;

import com.galdarel.messenger.ui.scanDocument.search.DocumentSearchActivity;

import java.util.List;

import e.i.a.o.t0.search.model.SearchItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SearchResultsObserver extends Lambda<Unit> implements Function1<List<? extends SearchItem>, Unit> {
    public final DocumentSearchActivity activity;

    public SearchResultsObserver(DocumentSearchActivity documentSearchActivity) {
        super(1);
        this.activity = documentSearchActivity;
    }

    @Override
    public Unit invoke(List<? extends SearchItem> list) {
        // Reading the lazy adapter here creates it if this is the first use.
        DocumentSearchAdapter adapter = this.activity.adapter$delegate.getValue();
        Intrinsics.checkNotNullExpressionValue(list, "it");
        Intrinsics.checkNotNullParameter(list, "data");
        adapter.items.clear();
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}

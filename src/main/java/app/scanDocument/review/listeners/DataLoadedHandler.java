/*
 * Receives the list of review actions and pushes it into the activity's action adapter, replacing
 * the shown rows and redrawing the whole list.
 */
package app.scanDocument.review.listeners;

import com.galdarel.messenger.ui.scanDocument.review.DocumentReviewActivity;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.List;

public final class DataLoadedHandler extends Lambda implements Function1 {
    public final DocumentReviewActivity activity;

    public DataLoadedHandler(DocumentReviewActivity documentReviewActivity) {
        super(1);
        this.activity = documentReviewActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        List list = (List) obj;
        Intrinsics.checkNotNullParameter(list, "it");
        String str = "setUp: data: " + CollectionsKt.toMutableList((Collection) list);
        // A mutable copy goes to setItems, which clears and refills the adapter's own list;
        // notifyDataSetChanged has to follow because setItems does not notify the RecyclerView
        // itself.
        DocumentReviewActivity.getActionAdapterOf(this.activity).setItems(CollectionsKt.toMutableList((Collection) list));
        DocumentReviewActivity.getActionAdapterOf(this.activity).notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}

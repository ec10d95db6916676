/*
 * Lazily loads the empty-search message from string resources using the empty-row holder's
 * context; the adapter puts it before the quoted keyword.
 */
package e.i.a.o.t0.search;

import com.galdarel.messenger.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyMessageProvider extends Lambda<String> implements Function0<String> {
    public final DocumentSearchAdapter.EmptyViewHolder holder;

    public EmptyMessageProvider(DocumentSearchAdapter.EmptyViewHolder emptyViewHolder) {
        super(0);
        this.holder = emptyViewHolder;
    }

    @Override
    public String invoke() {
        return this.holder.itemView.getContext().getString(R.string.document_search_empty_msg);
    }
}

/*
 * Lazily resolves the accent color from the empty-row holder's context and returns it boxed, so
 * the lookup happens on first use and not when the holder is built.
 */
package e.i.a.o.t0.search;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AccentColorProvider extends Lambda<Integer> implements Function0<Integer> {
    public final DocumentSearchAdapter.EmptyViewHolder holder;

    public AccentColorProvider(DocumentSearchAdapter.EmptyViewHolder emptyViewHolder) {
        super(0);
        this.holder = emptyViewHolder;
    }

    @Override
    public Integer invoke() {
        return Integer.valueOf(ContextCompat.getColor(this.holder.itemView.getContext(), R.color.colorAccent));
    }
}

/*
 * Base holder for chat rows: subclasses override the empty bind hooks, keep a typed value that a
 * null argument never overwrites, and can request a full rebind of their own row through the
 * adapter that bound them.
 */
package app.chat.item;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public class BaseChatViewHolder<T> extends RecyclerView.ViewHolder {
    public T value;

    public BaseChatViewHolder(ViewBinding binding) {
        super(binding.getRoot());
    }

    public void bindPosition(int position) {
    }

    public void bindBundle(Bundle bundle, int position) {
    }

    public void setValue(T value) {
        // A null argument is ignored, so value keeps whatever was set before.
        if (value != null) {
            this.value = value;
        }

    }

    /**
     * Binds the whole row again (after the current bind pass, which may not be re-entered).
     */
    public void rebind(int position) {
        // getBindingAdapter() returns null when the holder is not bound to an adapter, and then no
        // rebind is requested.
        RecyclerView.Adapter<?> adapter = getBindingAdapter();
        if (adapter != null) {
            itemView.post(() -> adapter.notifyItemChanged(position));
        }
    }
}

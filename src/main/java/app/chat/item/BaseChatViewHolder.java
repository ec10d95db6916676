package app.chat.item;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public class BaseChatViewHolder<T> extends RecyclerView.ViewHolder {
    public T value;

    public BaseChatViewHolder(ViewBinding binding) {
        super(binding.getRoot());
    }

    /**
     * No-op hooks for subclasses to override.
     */
    public void bindPosition(int position) {
    }

    public void bindBundle(Bundle bundle, int position) {
    }

    /**
     * Null is ignored, so the previously bound value stays.
     */
    public void setValue(T value) {
        if (value != null) {
            this.value = value;
        }

    }
}

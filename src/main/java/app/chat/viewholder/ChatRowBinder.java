package app.chat.viewholder;

import android.content.Context;

/**
 * The bind entry points of the chat rows that ChatAdapter binds as a whole: a row implements
 * bindItem (or bindMessage) and the adapter calls bind.
 */
public interface ChatRowBinder<T> {

    default void bindItem(int position, T item) {
        bindMessage(position, item);
    }

    default void bindMessage(int position, T item) {
    }

    default void bind(int position, T item) {
        bindItem(position, item);
    }

    default void bind(Context context, int position, T item) {
        bind(position, item);
    }
}

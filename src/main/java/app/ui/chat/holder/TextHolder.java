/*
 * Holds a keyword row and keeps only its binding. The static click handler takes the TextItem as
 * an argument because the holder stores no item.
 */
package app.ui.chat.holder;

import android.view.View;

import app.data.state.BindableViewHolder;
import app.ui.binding.KeywordRowBinding;
import app.recent.SearchResultAdapter;
import chat.list.group.TextItem;

public class TextHolder extends BindableViewHolder {
    public KeywordRowBinding binding;

    public TextHolder(KeywordRowBinding b) {
        super(b.rootView);
        this.binding = b;
    }

    public static void dispatchClick(SearchResultAdapter.SearchActionListener listener, TextItem item, View view) {
        if (null != listener) {
            listener.onTextClick(item);
        }
    }
}

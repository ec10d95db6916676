/*
 * Shows a contact row in search results, with its alias in the semibold font and marked by a
 * TextHighlighter in the highlight color. Clicks go through dispatchClick, which reports the
 * contact held in selection, and the static trustMarkClicked, which reports the tapped view. Both
 * do nothing when there is no listener.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;

import app.data.state.BindableViewHolder;
import app.recent.SearchResultAdapter;
import app.ui.binding.SearchContactRowBinding;
import app.ui.util.TextHighlighter;
import chat.list.contact.ContactItem;

public class HighlightedTextHolder extends BindableViewHolder {

    public SearchContactRowBinding binding;
    public Context context;
    /**
     * Must be assigned before a click, since dispatchClick passes it on as it stands.
     */
    public ContactItem selection;
    public TextHighlighter adapter;

    public HighlightedTextHolder(SearchContactRowBinding binding) {
        super(binding.root);
        this.binding = binding;
        this.context = binding.root.getContext();
        Typeface bold = context.getResources().getFont(R.font.app_font_semibold);
        binding.aliasName.setTypeface(bold);
        adapter = new TextHighlighter();
        adapter.setHighlightColor(ContextCompat.getColor(context, R.color.bg_highlight_color));
        // Only the alias view is registered, so highlighting touches just that text.
        adapter.addView(binding.aliasName);
    }

    public void dispatchClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (listener != null) {
            listener.onContactClick(selection);
        }
    }

    public static void trustMarkClicked(SearchResultAdapter.SearchActionListener listener, View view) {
        if (listener != null) {
            listener.onTrustMarkClick(view);
        }
    }

}

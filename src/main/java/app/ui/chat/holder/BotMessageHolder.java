/*
 * Shows one bot message as a search result row: the message body with the query highlighted, and
 * the formatted send time. The constructor attaches a highlighter to the body view once, so each
 * bind only sets the body text, the query and the time. Taps are passed to the listener as a
 * bot-message click that carries the holder's item.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotMessage;

import app.data.state.BindableViewHolder;
import app.ui.binding.RowSingleMessageBinding;
import app.recent.SearchResultAdapter;
import chat.list.bot.BotMessageItem;
import app.ui.util.DeviceUtils;
import app.ui.util.TextHighlighter;

public class BotMessageHolder extends BindableViewHolder {
    public RowSingleMessageBinding binding;
    public Context context;
    public BotMessageItem item;
    public TextHighlighter textProcessor;

    public BotMessageHolder(RowSingleMessageBinding b) {
        super(b.rootView);
        this.binding = b;
        this.context = b.rootView.getContext();

        // The highlighter gets its color from a resource once and targets only the body view.
        TextHighlighter highlighter = new TextHighlighter();
        highlighter.setHighlightColor(
                ContextCompat.getColor(this.context, R.color.bg_highlight_color)
        );
        highlighter.addView(binding.contentSearch);
        textProcessor = highlighter;
    }

    public void bind(BotMessageItem listItem) {
        final BotMessage botMessage = listItem.botMessage;
        binding.contentSearch.setText(botMessage.body);
        // The query is the item's inherited text field, matched at word boundaries against the
        // body just set.
        textProcessor.setQuery(listItem.text, TextHighlighter.wordBoundaryMatcher);
        final String time = DeviceUtils.formatMessageTime(context, listItem.botMessage.time, true);
        binding.timeSendMessage.setText(time);
    }

    public void dispatchClick(SearchResultAdapter.SearchActionListener listener, View view) {
        // A click is dropped when there is no listener.
        if (null != listener) {
            listener.onBotMessageClick(item);
        }
    }
}

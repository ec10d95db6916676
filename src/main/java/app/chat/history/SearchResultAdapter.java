/*
 * Adapts chat search results to a RecyclerView list of three row kinds: an empty-state notice,
 * matching user messages and matching bot messages. Each entry's ChatItem type, read through
 * getItemViewType, picks the holder that onCreateViewHolder builds, and onBindViewHolder hands the
 * position to that holder's bindPosition. Both message holders fill the shared single-message row
 * from the item at that position: alias, body with the item's keyword highlighted, formatted time
 * and avatar. A click looks the item up again by its current adapter position and passes its
 * message, with the whole items list, to the listener if one is set.
 */
package app.chat.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

import app.chat.history.items.BotMessageItem;
import app.chat.history.items.ChatItem;
import app.chat.history.items.MessageItem;
import app.ui.binding.EmptyStateBinding;
import app.ui.binding.RowSingleMessageBinding;
import app.ui.util.DeviceUtils;
import app.ui.util.TextHighlighter;
import app.data.state.BindableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Read by every holder. Entries of type MESSAGE must be MessageItem and entries of type
     * BOT_MESSAGE must be BotMessageItem, because the holders cast them. After changing the list
     * the adapter must be notified, or the counts and positions it reports fall out of step with
     * what is shown.
     */
    public List<ChatItem> items = new ArrayList<>();
    /**
     * Used to inflate rows, resolve highlight colours and format message times.
     */
    public Context context;

    /**
     * May stay null; clicks are then ignored.
     */
    public ResultClickListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BindableViewHolder holder;
        // viewType is the value getItemViewType returned; any type other than these three throws
        // IllegalStateException.
        switch (viewType) {
            case ChatItem.EMPTY:
                // The empty-state layout is bound by hand: each required child is looked up in
                // turn, and a missing one throws NullPointerException naming it before the binding
                // is built.
                View view = LayoutInflater.from(context).inflate(R.layout.row_icon_empty_filter, parent, false);
                int id = R.id.appCompatImageView;
                AppCompatImageView appCompatImageView = view.findViewById(id);
                if (appCompatImageView == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat("appCompatImageView"));
                }
                else {
                    id = R.id.gl_top;
                    Guideline glTop = view.findViewById(id);
                    if (glTop == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat("glTop"));
                    }
                    else {
                        id = R.id.tv_empty_search;
                        CustomTextView tvEmptySearch = view.findViewById(id);
                        if (tvEmptySearch == null) {
                            throw new NullPointerException("Missing required view with ID: ".concat("tvEmptySearch"));
                        }
                        else {
                            // The inflated root is cast to ConstraintLayout, so the layout's root
                            // element must be one.
                            EmptyStateBinding emptyBinding = new EmptyStateBinding((ConstraintLayout) view, appCompatImageView, glTop, tvEmptySearch);
                            holder = new EmptyViewHolder(emptyBinding);
                        }
                    }
                }
                break;
            case ChatItem.MESSAGE:
                // Both message kinds inflate the same row layout and differ only in the holder
                // that fills it.
                RowSingleMessageBinding binding = RowSingleMessageBinding.inflate(LayoutInflater.from(context), parent, false);
                holder = new MessageViewHolder(binding);
                break;
            case ChatItem.BOT_MESSAGE:
                RowSingleMessageBinding binding1 = RowSingleMessageBinding.inflate(LayoutInflater.from(context), parent, false);
                holder = new BotViewHolder(binding1);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public class MessageViewHolder extends BindableViewHolder {
        public RowSingleMessageBinding binding;

        public MessageViewHolder(@NonNull RowSingleMessageBinding binding) {
            super(binding.rootView);
            this.binding = binding;
            // This runs once per holder, not on every bind. User message rows keep the line view
            // hidden but still taking its space, while bot rows leave it as inflated.
            binding.line.setVisibility(View.INVISIBLE);
        }

        @Override
        public void bindPosition(int position) {
            MessageItem item = (MessageItem) items.get(position);
            Contacts contact = item.contact;
            binding.alias.setText(contact.getAlias());
            Messages message = item.message;
            binding.contentSearch.setText(message.body);
            // A new highlighter is built on every bind. The body is set first, then this view is
            // attached and the keyword is matched with wordBoundaryMatcher in the
            // bg_highlight_color colour.
            TextHighlighter highlighter = new TextHighlighter();
            highlighter.setHighlightColor(ContextCompat.getColor(context, R.color.bg_highlight_color));
            highlighter.addView(binding.contentSearch);
            highlighter.setQuery(item.keyword, TextHighlighter.wordBoundaryMatcher);
            // User rows use the two-argument time format; bot rows pass an extra true flag.
            String time = DeviceUtils.formatMessageTime(context, item.message.time);
            binding.timeSendMessage.setText(time);
            binding.rootView.setOnClickListener(view -> {
                // The position is read at click time rather than captured in bindPosition, so a
                // row that has moved reports its current item. NO_POSITION drops the click.
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                MessageItem messageItem = (MessageItem) items.get(getBindingAdapterPosition());
                if (listener != null)
                    listener.onMessageClick(messageItem.message, items);
            });
            binding.avatar.setAvatar(item.contact);
        }
    }

    public class BotViewHolder extends BindableViewHolder {
        public RowSingleMessageBinding binding;

        public BotViewHolder(@NonNull RowSingleMessageBinding binding) {
            super(binding.rootView);
            this.binding = binding;
        }

        @Override
        public void bindPosition(int position) {
            BotMessageItem item = (BotMessageItem) items.get(position);
            Contacts contact = item.contact;
            binding.alias.setText(contact.getAlias());
            // Both branches are needed because holders are recycled; setting only VISIBLE would
            // leave the icon showing on a row later bound to an unverified contact.
            if (item.contact.isVerified) {
                binding.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                binding.verifiedIcon.setVisibility(View.GONE);
            }
            BotMessage message = item.message;
            binding.contentSearch.setText(message.body);
            TextHighlighter highlighter = new TextHighlighter();
            // Bot rows highlight the keyword in setting_text_green instead of bg_highlight_color.
            highlighter.setHighlightColor(ContextCompat.getColor(context, R.color.setting_text_green));
            highlighter.addView(binding.contentSearch);
            highlighter.setQuery(item.keyword, TextHighlighter.wordBoundaryMatcher);
            String time = DeviceUtils.formatMessageTime(context, item.message.time, true);
            binding.timeSendMessage.setText(time);
            binding.rootView.setOnClickListener(view -> {
                if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) return;
                BotMessageItem botMessageItem = (BotMessageItem) items.get(getBindingAdapterPosition());
                if (listener != null)
                    listener.onBotMessageClick(botMessageItem.message, items);
            });
            binding.avatar.setAvatar(item.contact);
        }
    }

    /**
     * Shows fixed content, so bindPosition has nothing to set.
     */
    public class EmptyViewHolder extends BindableViewHolder {
        public EmptyViewHolder(EmptyStateBinding binding) {
            super(binding.rootView);

        }

        @Override
        public void bindPosition(int position) {

        }
    }

    /**
     * Each callback gets the clicked message and the adapter's own items list.
     */
    public interface ResultClickListener {
        void onMessageClick(Messages messages, List<ChatItem> items);

        void onBotMessageClick(BotMessage message, List<ChatItem> items);
    }

}

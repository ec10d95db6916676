/*
 * Binds one message search hit: the conversation title and trust icon, the avatar, and the message
 * body with the query highlighted plus its send time. Each bind method reads the MessageItem it is
 * given and branches on the conversation type. Type 1 conversations take their name, avatar and
 * trust flag from the attached contact. A click reports the item field, which the bind methods
 * never set, so it has to be assigned separately.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import app.data.state.BindableViewHolder;
import app.recent.SearchResultAdapter;
import app.ui.binding.RowSingleMessageBinding;
import app.ui.util.DeviceUtils;
import app.ui.util.TextHighlighter;
import chat.list.message.MessageItem;

public class MessageResultHolder extends BindableViewHolder {

    public RowSingleMessageBinding binding;
    public Context context;
    public MessageItem item;

    public MessageResultHolder(RowSingleMessageBinding rowMessageBinding) {
        super(rowMessageBinding.root);
        this.binding = rowMessageBinding;
        this.context = rowMessageBinding.root.getContext();
    }

    public void bindTitle(MessageItem messageItem) {
        Conversation conversation = messageItem.conversation;
        // For type 1 a null contact returns early, leaving both the title and the trust icon as
        // they were; every other type shows the conversation alias.
        if (conversation.type == 1) {
            Contacts c = messageItem.contact;
            if (c == null) {
                return;
            }
            binding.alias.setText(c.getAlias());
        } else if (conversation.type == 5) {
            binding.alias.setText(conversation.alias);
        } else {
            binding.alias.setText(conversation.alias);
        }

        // A type 1 conversation only gets here with a non-null contact, because of the early
        // return above.
        if (conversation.type == 1) {
            Contacts c = messageItem.contact;
            binding.verifiedIcon.setVisibility(c.isTrusted ? View.VISIBLE : View.GONE);
            binding.verifiedIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trusted));
        } else {
            binding.verifiedIcon.setVisibility(View.GONE);
        }
    }

    public void bindAvatar(MessageItem messageItem) {
        Conversation conversation = messageItem.conversation;
        // Type 1 uses the contact, type 7 the conversation's alias and avatar, and types 8 and 9 a
        // default group avatar chosen by type. Any other type uses the avatar string when present
        // and otherwise falls back to setAvatar with the whole conversation.
        if (conversation.type == 1) {
            Contacts c = messageItem.contact;
            if (c == null) {
                return;
            }
            binding.avatar.setAvatarSingle(c.getAlias(), c.avatar);
        } else if (conversation.type == 7) {
            binding.avatar.setAvatarSingle(conversation.alias, conversation.avatar);
        } else if (conversation.type == 8
                || conversation.type == 9) {
            binding.avatar.setAvatarGroupDefault(conversation.type);
        } else {
            if (TextUtils.isEmpty(conversation.avatar)) {
                binding.avatar.setAvatar(conversation);
            } else {
                binding.avatar.setAvatarSingle(conversation.alias, conversation.avatar);
            }
        }
    }

    public void bindMessage(MessageItem messageItem) {
        Messages message = messageItem.message;
        binding.contentSearch.setText(message.body);
        // A fresh highlighter is built on each bind, matching the trimmed search text on word
        // boundaries.
        TextHighlighter textHighlighter = new TextHighlighter();
        textHighlighter.setHighlightColor(ContextCompat.getColor(context, R.color.bg_highlight_color));
        textHighlighter.addView(binding.contentSearch);
        textHighlighter.setQuery(messageItem.text.trim(), TextHighlighter.wordBoundaryMatcher);

        // Timestamps shorter than 13 digits are in seconds
        long timeStamp;
        // For example, a 10-digit value such as 1234567890 becomes 1234567890000, while a 13-digit
        // value passes through unchanged.
        if (String.valueOf(messageItem.message.time).length() < 13) timeStamp = messageItem.message.time*1000;
        else timeStamp = messageItem.message.time;

        String timeText = DeviceUtils.formatTimestamp(context, timeStamp);
        binding.timeSendMessage.setText(timeText);
    }

    /**
     * Reports the item field, not the MessageItem last passed to a bind method.
     */
    public void dispatchClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (listener != null) {
            listener.onMessageClick(item);
        }
    }

    public static void trustMarkClicked(SearchResultAdapter.SearchActionListener listener, View view) {
        if (listener != null) {
            listener.onTrustMarkClick(view);
        }
    }

}

/*
 * Shows a summary row for bot messages found by a search: the number of matches, put into the
 * result_message text, and the conversation's avatar. A tap passes the item field to the
 * listener's bot message callback, so item must be set to the BotMessagesItem being shown.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BindableViewHolder;
import app.recent.SearchResultAdapter;
import app.ui.binding.SearchMessagesBinding;
import chat.list.bot.BotMessagesItem;

public class ResultCountHolder extends BindableViewHolder {

    public SearchMessagesBinding binding;
    public Context context;
    public BotMessagesItem item;

    public ResultCountHolder(SearchMessagesBinding binding) {
        super(binding.root);
        this.binding = binding;
        this.context = binding.root.getContext();
    }

    public void bindResultCount(BotMessagesItem botMessagesItem) {
        // The count is the size of the botMessages list, passed as a string argument; an empty
        // list shows 0.
        String descText = context.getResources().getString(R.string.result_message,
                String.valueOf(botMessagesItem.botMessages.size()));
        binding.descCountText.setText(descText);
    }

    public void bindAvatar(BotMessagesItem botMessagesItem) {
        Conversation conversation = botMessagesItem.conversation;
        // A conversation with an empty or null avatar string falls back to setAvatar with the
        // whole conversation.
        if (!TextUtils.isEmpty(conversation.avatar)) {
            binding.avatar.setAvatarSingle(conversation.alias, conversation.avatar);
        } else {
            binding.avatar.setAvatar(conversation);
        }
    }

    public void dispatchClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (listener != null) {
            listener.onBotMessageClick(item);
        }
    }


}

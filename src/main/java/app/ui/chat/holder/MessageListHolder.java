/*
 * Shows a conversation that has matching messages: its name, a trust badge, an avatar and a line
 * with the result count. bind and bindAvatar both branch on the conversation type. For type 1,
 * both return early when the contact is missing, which leaves the row's earlier content in place.
 * Taps on the row and on the trust mark go to the listener.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BindableViewHolder;
import app.ui.binding.SearchMessagesBinding;
import app.recent.SearchResultAdapter;
import chat.list.message.MessageListItem;

public class MessageListHolder extends BindableViewHolder {
    public SearchMessagesBinding binding;
    public Context context;
    public MessageListItem item;

    public MessageListHolder(SearchMessagesBinding b) {
        super(b.rootView);
        this.binding = b;
        this.context = b.rootView.getContext();
    }

    public void bind(MessageListItem listItem) {
        Conversation conversation = listItem.conversation;
        int type = conversation.type;
        int trustMarkVisible = View.GONE;
        // Type 1 shows the contact's alias; every other type, including 5, shows the conversation
        // alias.
        if (type == 1) {
            Contacts contact = listItem.contact;
            if (contact == null) return;
            binding.conversationNameText.setText(contact.getAlias());
        } else if (type == 5) {
            binding.conversationNameText.setText(conversation.alias);
        } else {
            binding.conversationNameText.setText(conversation.alias);
        }

        // A trusted contact shows the badge; otherwise the badge takes trustMarkVisible, which is
        // still GONE.
        if (listItem.conversation.type == 1) {
            Contacts contact = listItem.contact;
            binding.typeApproveImage.setVisibility(contact.isTrusted ? View.VISIBLE : trustMarkVisible);
            binding.typeApproveImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trusted));
        }
        else {
            binding.typeApproveImage.setVisibility(View.GONE);
        }
    }

    public void bindAvatar(MessageListItem listItem) {
        Conversation conversation = listItem.conversation;
        int type = conversation.type;
        // Avatar choice: type 1 uses the contact's alias and avatar, type 7 uses the
        // conversation's own, and types 8 and 9 use the default group avatar. Any other type uses
        // the conversation avatar when it is set and otherwise builds one from the conversation.
        if (type == 1) {
            Contacts contact = listItem.contact;
            if (contact == null) return;
            binding.avatar.setAvatarSingle(contact.getAlias(), contact.avatar);
        } else if (type == 7) {
            binding.avatar.setAvatarSingle(conversation.alias, conversation.avatar);
        } else if (type == 8 || type == 9) {
            binding.avatar.setAvatarGroupDefault(conversation.type);
        } else {
            // A null or empty avatar string falls back to the avatar built from the conversation.
            if (TextUtils.isEmpty(conversation.avatar)) {
                binding.avatar.setAvatar(conversation);
            } else {
                binding.avatar.setAvatarSingle(conversation.alias, conversation.avatar);
            }
        }
    }

    public static void dispatchTrustMarkClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (null != listener) {
            listener.onTrustMarkClick(view);
        }
    }

    public void dispatchClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (null != listener) {
            listener.onMessageClick(item);
        }
    }

    public void bindCount(MessageListItem listItem) {
        // For example, an unreadCount of 3 passes "3" as the argument of the result_message format
        // string.
        String msgCount = String.valueOf(listItem.unreadCount);
        String format = context.getResources().getString(R.string.result_message, msgCount);
        binding.descCountText.setText(format);
    }
}

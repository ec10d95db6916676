/*
 * Renders a conversation search hit: an avatar, the display name with the query highlighted, and
 * an optional badge beside the name. bindAvatar picks the avatar from the conversation type and
 * from whether the item is single or carries one or two contacts; bind sets the name, the
 * highlight and the badge. The dispatch methods pass taps to the search listener together with the
 * holder's item.
 */
package app.ui.chat.holder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BindableViewHolder;
import app.ui.binding.ContactRowBinding;
import app.recent.SearchResultAdapter;
import chat.list.conversation.ConversationItem;
import app.ui.util.TextHighlighter;

import java.util.ArrayList;

public class ConversationHolder extends BindableViewHolder {
    public ContactRowBinding binding;
    public Context context;
    public TextHighlighter textProcessor;
    public ConversationItem item;

    public ConversationHolder(ContactRowBinding b) {
        super(b.rootView);
        this.binding = b;
        this.context = b.rootView.getContext();

        textProcessor = new TextHighlighter();
        textProcessor.setHighlightColor(
                ContextCompat.getColor(this.context, R.color.bg_highlight_color)
        );
        textProcessor.addView(binding.nameText);
    }

    public void bindAvatar(ConversationItem listItem) {
        Conversation conversation = listItem.conversation;
        int type = conversation.type;
        // Types 8 and 9 use the default group avatar for their type and skip the contact checks
        // below.
        if (type == 8 || type == 9) {
            binding.avatar.setBorderOnline(false);
            binding.avatar.setAvatarGroupDefault(conversation.type);
        } else {
            binding.avatar.setBorderOnline(false);
            // The checks run in order and isSingle wins. With both contacts set, a two-person
            // avatar is built, for example contact A and secondContact B give the list [A, B].
            // With only the first contact set, that contact is shown alone. With neither,
            // setAvatar is not called.
            if (listItem.isSingle) {
                binding.avatar.setAvatar(conversation);
            } else if (null != listItem.contact && null != listItem.secondContact) {
                ArrayList<Contacts> list2 = new ArrayList<>();
                list2.add(listItem.contact);
                list2.add(listItem.secondContact);
                binding.avatar.setAvatar(list2);
            } else if (listItem.contact != null) {
                binding.avatar.setAvatar(listItem.contact);
            }
        }
    }

    public void bind(ConversationItem listItem) {
        Conversation conversation = listItem.conversation;
        // Type 9 replaces the alias with the localized saved-messages label.
        if (conversation.type == 9) {
            binding.nameText.setText(context.getString(R.string.saved_messages));
        } else {
            binding.nameText.setText(conversation.alias);
        }
        // The query is trimmed first, so " bob " highlights "bob" at word boundaries.
        textProcessor.setQuery(listItem.text.trim(), TextHighlighter.wordBoundaryMatcher);

        // Type 1 requires contact to be set and shows the trusted badge only for a trusted
        // contact. Type 10 shows the bot badge only when botVerified is true. Every other type
        // hides the badge.
        if (listItem.conversation.type == 1) {
            Contacts contact = listItem.contact;
            binding.secondIcon.setVisibility(contact.isTrusted ? View.VISIBLE : View.GONE);
            binding.secondIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_trusted));
        } else if (listItem.conversation.type == 10) {
            if (listItem.conversation.botVerified) {
                binding.secondIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_signet_botname));
            }
            binding.secondIcon.setVisibility(listItem.conversation.botVerified ? View.VISIBLE : View.GONE);
        } else {
            binding.secondIcon.setVisibility(View.GONE);
        }
    }

    public void dispatchTrustMarkClick(SearchResultAdapter.SearchActionListener listener, View view) {
        // Only a type 1 conversation passes on the trust-mark tap.
        if (item.conversation.type == 1 && null != listener) {
            listener.onTrustMarkClick(view);
        }
    }

    public void dispatchClick(SearchResultAdapter.SearchActionListener listener, View view) {
        if (null != listener) {
            listener.onConversationClick(item);
        }
    }
}

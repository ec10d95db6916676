/*
 * Applies a list of content items to the chat fragment. Each poll in the list refreshes the
 * matching poll row already in the adapter. Every item, poll or not, is then removed from the
 * fragment unless $options.tag is 75.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.chat.item.dto.PollDto;
import app.util.TaggedValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ChatListUpdateHandler extends Lambda implements Function1 {
    public final ItemChatFragment $fragment;
    public final TaggedValue $options;

    public ChatListUpdateHandler(ItemChatFragment fragment, TaggedValue options) {
        super(1);
        this.$fragment = fragment;
        this.$options = options;
    }

    @Override
    public Object invoke(Object value) {
        List items = (List) value;
        for (ChatContentBaseDto item : (List<ChatContentBaseDto>) items) {
            if (item instanceof PollDto) {
                ItemChatFragment fragment = this.$fragment;
                MessageDto poll = (MessageDto) item;
                ChatAdapter adapter = fragment.adapter;
                int itemCount = adapter.getItemCount();
                // Linear scan of the adapter: only the first row holding a poll with the same
                // messageIdentity is refreshed, and then the scan stops.
                for (int i = 0; i < itemCount; i++) {
                    ChatContentBaseDto current = (ChatContentBaseDto) fragment.adapter.getItem(i);
                    if (current instanceof PollDto && Intrinsics.areEqual(((PollDto) current).message.messageIdentity, poll.message.messageIdentity)) {
                        fragment.refreshMessageItem(current);
                        break;
                    }
                }
            }

            // Removal comes after the refresh, so when the tag is not 75 a poll is refreshed and
            // then removed.
            if (this.$options.tag != 75) {
                ItemChatFragment.removeItem(this.$fragment, item);
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Callback that forwards a poll to ItemChatFragment.updatePollMessage and ignores every other
 * content type; the flag it passes is true only when $options.tag is 74.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.PollDto;
import app.util.TaggedValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ChatDtoHandler extends Lambda implements Function1 {
    public final ItemChatFragment $fragment;
    public final TaggedValue $options;

    public ChatDtoHandler(ItemChatFragment fragment, TaggedValue options) {
        super(1);
        this.$fragment = fragment;
        this.$options = options;
    }

    @Override
    public Object invoke(Object value) {
        ChatContentBaseDto dto = (ChatContentBaseDto) value;
        if (dto instanceof PollDto) {
            // For example, tag 74 passes true and tag 75 passes false.
            ItemChatFragment.updatePollMessage(this.$fragment, (PollDto) dto, this.$options.tag == 74);
        }
        return Unit.INSTANCE;
    }
}

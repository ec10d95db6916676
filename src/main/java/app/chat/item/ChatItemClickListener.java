/*
 * Adds one chat item to the fragment. When the action tag equals 20, it also asks the view model
 * to reload its current conversation with a server check.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.util.TaggedValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatItemClickListener extends Lambda<Unit> implements Function1<ChatContentBaseDto, Unit> {
    public final ItemChatFragment fragment;
    /**
     * Read on every invocation. Any tag other than 20 only adds the item.
     */
    public final TaggedValue actionType;

    public ChatItemClickListener(ItemChatFragment fragment, TaggedValue taggedValue) {
        super(1);
        this.fragment = fragment;
        this.actionType = taggedValue;
    }

    @Override
    public final Unit invoke(ChatContentBaseDto it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ItemChatFragment.addChatItem(this.fragment, it);
        // The item is always added first. The reload then uses whatever conversation the view
        // model holds at that moment.
        if (this.actionType.tag == 20) {
            MessageViewModel messageViewModel = this.fragment.messageViewModel;
            // This throws only on the tag-20 path, after the item has already been added, if the
            // fragment's view model was never set.
            if (messageViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
                throw null;
            }
            messageViewModel.loadConversationWithCheckServer(messageViewModel.getConversation());
        }
        return Unit.INSTANCE;
    }
}

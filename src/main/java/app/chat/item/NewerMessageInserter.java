/*
 * Turns the fragment into a one-argument function that takes a newer message DTO, updates the chat
 * list and returns Unit.
 */
package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Removes the first placeholder, then inserts the given item into the chat.
 */
public final class NewerMessageInserter extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public NewerMessageInserter(ItemChatFragment fragment) {
        // The 1 passed up is the function's arity, which matches the single invoke argument.
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        // A value of another type fails this cast with ClassCastException before the null check
        // runs.
        ChatContentBaseDto dto = (ChatContentBaseDto) value;
        Intrinsics.checkNotNullParameter(dto, "dto");
        fragment.removeFirstPlaceholder();
        ItemChatFragment.insertChatItem(fragment, dto);
        return Unit.INSTANCE;
    }
}

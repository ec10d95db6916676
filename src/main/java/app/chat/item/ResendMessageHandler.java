/*
 * Callback that sends one message again. It wraps the MessageDto in a one-element list and passes
 * that, with the fragment's context, to the view model's sendSaveMessage. MessageActionHandler
 * receives the outcome.
 */
package app.chat.item;

import android.content.Context;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class ResendMessageHandler extends Lambda<Unit> implements Function1<MessageDto,Unit> {
    public final ItemChatFragment fragment;

    public ResendMessageHandler(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final Unit invoke(MessageDto messageDto) {
        Intrinsics.checkNotNullParameter(messageDto, "dto");
        // sendSaveMessage takes a list of chat items, so the single message is wrapped in one.
        ArrayList<ChatContentBaseDto> arrayList = new ArrayList<>();
        arrayList.add(messageDto);
        MessageViewModel messageViewModel = this.fragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must run while it is attached.
        Context requireContext = this.fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
        messageViewModel.sendSaveMessage(requireContext, arrayList, new MessageActionHandler(this.fragment));
        return Unit.INSTANCE;
    }
}

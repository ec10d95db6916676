package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.util.Preconditions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.Dispatchers;

public final class ChatDtoSubmitHandler extends Lambda implements Function1 {
    public final ItemChatFragment $fragment;

    public ChatDtoSubmitHandler(ItemChatFragment fragment) {
        super(1);
        this.$fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        ChatContentBaseDto chatDto = (ChatContentBaseDto) value;
        ItemChatFragment fragment = this.$fragment;
        MessageViewModel viewModel = fragment.messageViewModel;
        AdapterItemUpdater method = new AdapterItemUpdater(fragment);
        // The load runs in the view model's scope on Dispatchers.getIO(), not on the caller's thread.
        // AdapterItemUpdater receives the result for this fragment.
        viewModel.processChatDto(chatDto, method);
        return Unit.INSTANCE;
    }
}

package app.chat.item;

import androidx.lifecycle.ViewModelKt;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;
import app.util.Preconditions;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;
import h.x.c.Lambda;

import i.a.Dispatchers;

public final class MessageLaunchAction extends Lambda implements Function1<ChatContentBaseDto, Unit> {
    public final ItemChatFragment this$0;

    public MessageLaunchAction(ItemChatFragment itemChatFragment) {
        super(1);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto) {
        launch(chatContentBaseDto);
        return Unit.a;
    }

    public void launch(ChatContentBaseDto chatContentBaseDto) {
        Intrinsics.d(chatContentBaseDto, "it");
        // The cast assumes a MessageDto; any other dto kind throws ClassCastException here.
        Messages message = ((MessageDto) chatContentBaseDto).message;
        MessageViewModel messageViewModel = this.this$0.messageViewModel;
        // A null messageViewModel ends in a throw before any LoadingAction is created.
        if (messageViewModel != null) {
            Intrinsics.d(message, "message");
            Preconditions.a(ViewModelKt.getViewModelScope(messageViewModel), Dispatchers.b, null, new LoadingAction(messageViewModel, message, null), 2, null);
        } else {
            Intrinsics.b("messageViewModel");
            throw null;
        }
    }
}

package app.chat.item;

import com.galdarel.messenger.ui.chat.item.ItemChatFragment;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class SingleMessageAdder extends Lambda implements Function1 {
    public final ItemChatFragment fragment;

    public SingleMessageAdder(ItemChatFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        MessageDto dto = (MessageDto) value;
        Intrinsics.checkNotNullParameter(dto, "dto");
        ArrayList<ChatContentBaseDto> arrayList = new ArrayList<>();
        arrayList.add(dto);
        MessageViewModel messageViewModel = fragment.messageViewModel;
        if (messageViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messageViewModel");
            throw null;
        }
        messageViewModel.deleteMessages(arrayList, new ItemDeleteHandler(fragment));
        return Unit.INSTANCE;
    }
}

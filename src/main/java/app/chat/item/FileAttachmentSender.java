/*
 * Turns an attachment callback into a message update. It casts the dto to MessageDto, gathers the
 * file field of each ItemFileDto, and passes the message and those files to the fragment's
 * fillMessageFromConversation.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.chat.item.itemfile.ItemFileDto;

import app.chat.item.dto.ChatContentBaseDto;
import app.chat.item.dto.MessageDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

public final class FileAttachmentSender extends Lambda<Unit> implements Function2<ChatContentBaseDto, List<? extends ItemFileDto>, Unit> {
    public final ItemChatFragment this$0;

    public FileAttachmentSender(ItemChatFragment itemChatFragment) {
        super(2);
        this.this$0 = itemChatFragment;
    }

    @Override
    public Unit invoke(ChatContentBaseDto chatContentBaseDto, List<? extends ItemFileDto> list) {
        send(chatContentBaseDto, list);
        return Unit.INSTANCE;
    }

    public void send(ChatContentBaseDto chatContentBaseDto, List<? extends ItemFileDto> list) {
        Intrinsics.checkNotNullParameter(chatContentBaseDto, "dto");
        Intrinsics.checkNotNullParameter(list, "fileDtoList");
        // The dto must be a MessageDto; any other ChatContentBaseDto subtype fails here with
        // ClassCastException.
        Messages message = ((MessageDto) chatContentBaseDto).message;
        ArrayList arrayList = new ArrayList();
        // List order is kept, so two items give a two-element list in the same order. An empty
        // list yields an empty file list, which is still passed on.
        for (ItemFileDto itemFileDto : list) {
            arrayList.add(itemFileDto.file);
        }
        this.this$0.fillMessageFromConversation(message, arrayList);
    }
}

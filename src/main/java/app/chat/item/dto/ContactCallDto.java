/*
 * Bundles a call message with its conversation, the contact involved, the call detail and the call
 * history, and reports row type 12. Unlike CallDetailDto, it also holds a contact.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.Messages;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ContactCallDto extends MessageDto {
    public Contacts contact;
    public DetailCall detailCall;
    public HistoryCall historyCall;

    @Override
    public int getType() {
        return 12;
    }

    public ContactCallDto(@NotNull Messages messages, @NotNull Conversation conversation, @NotNull Contacts contacts, @NotNull DetailCall detailCall2, @NotNull HistoryCall historyCall2) {
        // Mask 12 drops any caller reaction in favour of the default one and forces the base flag
        // to false.
        super(messages, conversation, null, false, 12);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        // The contact is checked under the name "contacts" but stored in the field contact.
        Intrinsics.checkNotNullParameter(contacts, "contacts");
        Intrinsics.checkNotNullParameter(detailCall2, "detailCall");
        Intrinsics.checkNotNullParameter(historyCall2, "historyCall");
        this.contact = contacts;
        this.detailCall = detailCall2;
        this.historyCall = historyCall2;
    }
}

/*
 * Carries a change notice message with its text, the changed owner and content strings, the
 * related contact and an edited state, and reports row type 17.
 */
package app.chat.item.dto;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChangeNoticeDto extends MessageDto {
    @NotNull
    public String content;
    @NotNull
    public Contacts contacts;
    /**
     * Set from the constructor's last argument and changeable later through setEdited; it is kept
     * apart from the base flag.
     */
    public boolean edited;
    @NotNull
    public String ownerChanged;
    @NotNull
    public String contentChanged;

    @Override
    public int getType() {
        return 17;
    }

    public final void setEdited(boolean z) {
        this.edited = z;
    }

    public ChangeNoticeDto(@NotNull Messages messages, @NotNull String str, @NotNull String str2, @NotNull String str3, @NotNull Contacts contacts2, @NotNull Conversation conversation, boolean z) {
        // The edited argument is not forwarded here: mask 12 leaves the base with the default
        // reaction and a false flag.
        super(messages, conversation, null, false, 12);
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(str, "content");
        Intrinsics.checkNotNullParameter(str2, "ownerChanged");
        Intrinsics.checkNotNullParameter(str3, "contentChanged");
        Intrinsics.checkNotNullParameter(contacts2, "contacts");
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        this.content = str;
        this.ownerChanged = str2;
        this.contentChanged = str3;
        this.contacts = contacts2;
        this.edited = z;
    }
}

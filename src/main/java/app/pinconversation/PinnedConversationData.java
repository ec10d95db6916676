/*
 * Pairs a conversation with its receiver contact as a value object for one pinned-list row. Both
 * are required to be non-null, and equality, hash and text form all use both fields.
 */
package app.pinconversation;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import kotlin.jvm.internal.Intrinsics;

public final class PinnedConversationData {
    public final Conversation conversation;
    public final Contacts receiver;

    public PinnedConversationData(Conversation conversation, Contacts receiver) {
        Intrinsics.checkNotNullParameter(conversation, "conversation");
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        
        this.conversation = conversation;
        this.receiver = receiver;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PinnedConversationData)) {
            return false;
        }
        PinnedConversationData pinnedConversationData = (PinnedConversationData)obj;
        // Each (x ^ true) == false is just x, so two instances are equal only when both their
        // conversations and their receivers are equal.
        return (Intrinsics.areEqual(this.conversation, pinnedConversationData.conversation) ^ true) == false && (Intrinsics.areEqual(this.receiver, pinnedConversationData.receiver) ^ true) == false;
    }

    public int hashCode() {
        // Combines the two hashes as conversation * 31 + receiver. It stays consistent with equals
        // because it uses the same two fields.
        return this.conversation.hashCode() * 31 + this.receiver.hashCode();
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("PinnedConversationData(conversation=");
        stringBuilder.append(this.conversation);
        stringBuilder.append(", receiver=");
        stringBuilder.append(this.receiver);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}

/*
 * Immutable pair of a message and a contact with value equality: two instances holding equal
 * message and member compare equal and hash alike.
 */
package app.chat.item;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Messages;

import kotlin.jvm.internal.Intrinsics;

public final class DataStatusMessage {
    public final Contacts member;
    public final Messages message;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DataStatusMessage)) {
            return false;
        }
        DataStatusMessage dataStatusMessage = (DataStatusMessage) obj;
        return Intrinsics.areEqual(this.message, dataStatusMessage.message) && Intrinsics.areEqual(this.member, dataStatusMessage.member);
    }

    @Override
    public int hashCode() {
        // The hash is the message hash times 31 plus the member hash, which uses the same two
        // fields that equals compares.
        return (this.message.hashCode() * 31) + this.member.hashCode();
    }

    @Override
    public String toString() {
        return "DataStatusMessage(message=" + this.message + ", member=" + this.member + ')';
    }

    public DataStatusMessage(Messages messages, Contacts contacts) {
        // Both arguments are checked before they are assigned. A null throws here, so the final
        // fields are never null afterward.
        Intrinsics.checkNotNullParameter(messages, "message");
        Intrinsics.checkNotNullParameter(contacts, "member");
        this.message = messages;
        this.member = contacts;
    }
}

/*
 * Parcelable record of a conversation, a contact and an author name, used for a message
 * notification. It applies no null checks, so every field may be null, and equals, hashCode and
 * toString all tolerate that. The write order in writeToParcel matches the read order in CREATOR.
 */
package com.galdarel.messenger.ui.customview.localNotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.common.helpers.CommonHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class MessageNotificationData implements Parcelable {

    public static final Creator<MessageNotificationData> CREATOR = new Creator<MessageNotificationData>() {

        @Override
        public MessageNotificationData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Both parcelables are read with this class's class loader, in the order conversation,
            // contact, then the author string.
            return new MessageNotificationData(
                    parcel.readParcelable(MessageNotificationData.class.getClassLoader()),
                    parcel.readParcelable(MessageNotificationData.class.getClassLoader()),
                    parcel.readString()
            );
        }

        @Override
        public MessageNotificationData[] newArray(int size) {
            return new MessageNotificationData[size];
        }
    };

    public final Conversation conversation;

    public final Contacts contact;

    public final String author;

    /**
     * No argument is checked, so null is accepted for all three.
     */
    public MessageNotificationData(Conversation conversation, Contacts contact, String author) {
        this.conversation = conversation;
        this.contact = contact;
        this.author = author;
    }

    public MessageNotificationData(Conversation conversation, Contacts contact, String author, int mask) {
        // Bits 1 and 2 null out the conversation and the contact, and bit 4 turns the author into
        // "". The no-argument constructor passes 7, giving (null, null, "").
        this((mask & 1) != 0 ? null : conversation, (mask & 2) != 0 ? null : contact, (mask & 4) != 0 ? "" : author);
    }

    public MessageNotificationData() {
        this(null, null, null, 7);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MessageNotificationData)) return false;
        MessageNotificationData o = (MessageNotificationData) other;
        if (!Intrinsics.areEqual(this.conversation, o.conversation)) return false;
        if (!Intrinsics.areEqual(this.contact, o.contact)) return false;
        return Intrinsics.areEqual(this.author, o.author);
    }

    @Override
    public int hashCode() {
        Conversation conversation = this.conversation;
        int hashCode = 0;
        // Each field counts as 0 when null, and the running total is multiplied by 31 before the
        // next field is added. For the default instance every term is 0, so the hash is 0.
        int hashCode2 = (conversation == null ? 0 : conversation.hashCode()) * 31;
        Contacts contacts = this.contact;
        if (contacts != null) {
            hashCode = contacts.hashCode();
        }
        int i = (hashCode2 + hashCode) * 31;
        String str = this.author;
        return i + (str == null ? 0 : str.hashCode());
    }

    @Override
    public String toString() {
        StringBuilder obj = CommonHelpers.newBuilderString("MessageNotificationData(conversation=")
                .append(this.conversation)
                .append(", contact=")
                .append(this.contact)
                .append(", author=");
        // appendStringChar adds the author and the closing parenthesis and returns the resulting
        // string.
        return CommonHelpers.appendStringChar(obj, this.author, ')');
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        // Must stay in the same order as the reads in createFromParcel.
        out.writeParcelable(this.conversation, flags);
        out.writeParcelable(this.contact, flags);
        out.writeString(this.author);
    }

}

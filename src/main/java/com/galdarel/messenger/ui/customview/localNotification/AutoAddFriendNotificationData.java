/*
 * Immutable Parcelable record of a contact, a content string and two string lists (alias and
 * avatars), passed between Android components for an auto-add-friend notification. writeToParcel
 * and CREATOR must keep the same field order so that a round trip rebuilds an equal object. The
 * masked constructor fills in Kotlin-style defaults, and the no-argument constructor uses it to
 * produce an empty instance.
 */
package com.galdarel.messenger.ui.customview.localNotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdarel.messenger.data.db.table.Contacts;

import app.common.helpers.CommonHelpers;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AutoAddFriendNotificationData implements Parcelable {

    /**
     * Reads contact, content, alias and avatars in the order writeToParcel writes them. Reordering
     * either side makes later fields read the wrong bytes.
     */
    public static final Creator<AutoAddFriendNotificationData> CREATOR = new Creator<AutoAddFriendNotificationData>() {
        @Override
        public AutoAddFriendNotificationData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new AutoAddFriendNotificationData(
                    parcel.readParcelable(AutoAddFriendNotificationData.class.getClassLoader()),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList()
            );
        }

        @Override
        public AutoAddFriendNotificationData[] newArray(int size) {
            return new AutoAddFriendNotificationData[size];
        }
    };

    public final Contacts contact;

    public final List<String> alias;

    public final List<String> avatars;

    public final String content;

    /**
     * content, alias and avatars must be non-null, or checkNotNullParameter throws. contact may be
     * null.
     */
    public AutoAddFriendNotificationData(Contacts contacts, String content, List<String> alias, List<String> avatars) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(alias, "alias");
        Intrinsics.checkNotNullParameter(avatars, "avatars");

        this.contact = contacts;
        this.content = content;
        this.alias = alias;
        this.avatars = avatars;
    }

    /**
     * Each mask bit replaces one argument with its default: 1 gives a null contact, 2 an empty
     * content, 4 an empty alias list and 8 an empty avatars list. For example, mask 6 keeps the
     * given contact and avatars but uses "" and an empty alias.
     */
    public AutoAddFriendNotificationData(Contacts contacts, String content, List<String> alias, List<String> avatars, int mask) {
        this((mask & 1) != 0 ? null : contacts, (mask & 2) != 0 ? "" : content,
                (mask & 4) != 0 ? (List)EmptyList.INSTANCE : alias,
                ((mask & 8) != 0) ? (List)EmptyList.INSTANCE : avatars);
    }

    public AutoAddFriendNotificationData() {
        // Mask 15 sets all four bits, so none of the null arguments reaches the null checks.
        this(null, null, null, null, 15);
    }

    public int describeContents() { return 0; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AutoAddFriendNotificationData)) return false;
        AutoAddFriendNotificationData o = (AutoAddFriendNotificationData) other;
        if (!Intrinsics.areEqual(this.contact, o.contact)) return false;
        if (!Intrinsics.areEqual(this.content, o.content)) return false;
        if (!Intrinsics.areEqual(this.alias, o.alias)) return false;
        return Intrinsics.areEqual(this.avatars, o.avatars);
    }

    @Override
    public int hashCode() {
        int hashCode;
        Contacts contact = this.contact;
        if (contact == null) {
            hashCode = 0;
        } else {
            hashCode = contact.hashCode();
        }
        // Uses the usual multiply-by-31 fold over the four fields, in declaration order, with a
        // null contact counted as 0. content and the lists are never null after construction. For
        // the default instance: 0 for contact, 0 for "", and 1 for each empty list gives
        // ((0*31+0)*31+1)*31+1 = 32.
        return (((((hashCode * 31) + this.content.hashCode()) * 31) + this.alias.hashCode()) * 31) + this.avatars.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder obj = CommonHelpers.newBuilderString("AutoAddFriendNotificationData(contact=")
                .append(this.contact)
                .append(", content=")
                .append(this.content)
                .append(", alias=")
                .append(this.alias)
                .append(", avatars=");
        StringBuilder sb = obj.append(this.avatars)
                .append(')');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        // Write order must match the reads in CREATOR: parcelable, string, then the two string
        // lists.
        out.writeParcelable(this.contact, flags);
        out.writeString(this.content);
        out.writeStringList(this.alias);
        out.writeStringList(this.avatars);
    }

}

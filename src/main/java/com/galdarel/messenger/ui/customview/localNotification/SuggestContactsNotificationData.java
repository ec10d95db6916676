/*
 * Immutable Parcelable record holding a suggested contact, a content string, and alias and avatar
 * string lists for a contact-suggestion notification. Its shape, defaults and parcel layout follow
 * the same pattern as the other notification records here. CREATOR reads the fields in the order
 * that writeToParcel writes them, so a round trip yields an equal object.
 */
package com.galdarel.messenger.ui.customview.localNotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdarel.messenger.data.db.table.Contacts;

import app.common.helpers.CommonHelpers;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SuggestContactsNotificationData implements Parcelable {

    public static final Parcelable.Creator<SuggestContactsNotificationData> CREATOR = new Creator<SuggestContactsNotificationData>() {

        @Override
        public SuggestContactsNotificationData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads the contact first, then content, then the alias list and finally the avatars
            // list. This order is tied to writeToParcel.
            return new SuggestContactsNotificationData(
                    parcel.readParcelable(SuggestContactsNotificationData.class.getClassLoader()),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.createStringArrayList()
            );
        }

        @Override
        public SuggestContactsNotificationData[] newArray(int size) {
            return new SuggestContactsNotificationData[size];
        }
    };

    public final Contacts contact;

    public final List<String> alias;

    public final List<String> avatars;

    public final String content;

    /**
     * content, alias and avatars are checked and throw when null; only the contact is allowed to
     * be null.
     */
    public SuggestContactsNotificationData(Contacts contacts, String content, List<String> alias, List<String> avatars) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(alias, "alias");
        Intrinsics.checkNotNullParameter(avatars, "avatars");

        this.contact = contacts;
        this.content = content;
        this.alias = alias;
        this.avatars = avatars;
    }

    public SuggestContactsNotificationData(Contacts contacts, String content, List<String> alias, List<String> avatars, int mask) {
        // Mask bits choose defaults per argument: 1 gives a null contact, 2 gives "", and 4 and 8
        // give an empty list for alias and avatars. For example, mask 8 keeps the other three
        // arguments and only replaces avatars.
        this((mask & 1) != 0 ? null : contacts, (mask & 2) != 0 ? "" : content,
                (mask & 4) != 0 ? (List)EmptyList.INSTANCE : alias,
                ((mask & 8) != 0) ? (List)EmptyList.INSTANCE : avatars);
    }

    public SuggestContactsNotificationData() {
        // Mask 15 replaces every argument, so the nulls passed here never reach the checks, and
        // the result has a null contact, "" content and two empty lists.
        this(null, null, null, null, 15);
    }

    public int describeContents() { return 0; }

    @Override
    public boolean equals(Object other) {
        // Two instances are equal when all four fields match, with the contact compared
        // null-safely.
        if (this == other) return true;
        if (!(other instanceof SuggestContactsNotificationData)) return false;
        SuggestContactsNotificationData o = (SuggestContactsNotificationData) other;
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
        // Combines the fields with the factor 31 in declaration order, with a null contact counted
        // as 0. For the empty default instance the empty lists each contribute 1, giving 32.
        return (((((hashCode * 31) + this.content.hashCode()) * 31) + this.alias.hashCode()) * 31) + this.avatars.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder obj = CommonHelpers.newBuilderString("SuggestContactsNotificationData(contact=")
                .append(this.contact)
                .append(", content=")
                .append(this.content)
                .append(", alias=")
                .append(this.alias)
                .append(", avatars=");
        StringBuilder sb = obj.append(this.avatars)
                .append(')');
        // Output has the form SuggestContactsNotificationData(contact=..., content=...,
        // alias=[...], avatars=[...]).
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        // Field order must stay identical to the reads in createFromParcel.
        out.writeParcelable(this.contact, flags);
        out.writeString(this.content);
        out.writeStringList(this.alias);
        out.writeStringList(this.avatars);
    }

}

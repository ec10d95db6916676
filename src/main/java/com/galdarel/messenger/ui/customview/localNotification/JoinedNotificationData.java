/*
 * Immutable Parcelable record of a phone-book friend, a content string and a phone-book size, used
 * for a joined notification. Fields go to and from the parcel in the same order. The masked
 * constructor supplies defaults, and the no-argument constructor selects all of them.
 */
package com.galdarel.messenger.ui.customview.localNotification;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdarel.messenger.data.db.table.PhoneBookFriends;

import app.common.helpers.CommonHelpers;
import kotlin.jvm.internal.Intrinsics;

public final class JoinedNotificationData implements Parcelable {

    public static final Creator<JoinedNotificationData>
                                CREATOR = new JoinedNotificationData.Creator() {

        @Override
        public JoinedNotificationData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads friend, content and the int size in the exact order writeToParcel emits them.
            return new JoinedNotificationData(
                    parcel.readParcelable(JoinedNotificationData.class.getClassLoader()),
                    parcel.readString(),
                    parcel.readInt()
            );
        }

        @Override
        public JoinedNotificationData[] newArray(int size) {
            return new JoinedNotificationData[size];
        }
    };

    public final PhoneBookFriends friend;

    public final String content;

    public final int phoneBookSize;

    /**
     * content must be non-null; the friend may be null, and phoneBookSize is taken as given.
     */
    public JoinedNotificationData(PhoneBookFriends phoneBookFriend, String content,
                                         int phoneBookSize) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.friend = phoneBookFriend;
        this.content = content;
        this.phoneBookSize = phoneBookSize;
    }

    public JoinedNotificationData(PhoneBookFriends phoneBookFriend, String content,
                                  int phoneBookSize, int mask) {

        // Bit 1 gives a null friend, bit 2 an empty content and bit 4 a size of -1. So mask 7 in
        // the no-argument constructor yields (null, "", -1), and the 0 passed there is ignored.
        this((mask & 1) != 0 ? null : phoneBookFriend, (mask & 2) != 0 ? "" : content,
                (mask & 4) != 0 ? -1 : phoneBookSize);
    }

    public JoinedNotificationData() {
        this(null, null, 0, 7);
    }

    public int describeContents() { return 0; }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof JoinedNotificationData)) return false;
        JoinedNotificationData o = (JoinedNotificationData) other;
        if (!Intrinsics.areEqual(this.friend, o.friend)) return false;
        if (!Intrinsics.areEqual(this.content, o.content)) return false;
        return this.phoneBookSize == o.phoneBookSize;
    }

    @Override
    public int hashCode() {
        int hashCode;
        PhoneBookFriends phoneBookFriends = this.friend;
        if (phoneBookFriends == null) {
            hashCode = 0;
        } else {
            hashCode = phoneBookFriends.hashCode();
        }
        // Folds the friend, content and size with the factor 31, counting a null friend as 0. For
        // the default instance this is (0*31+0)*31 + Integer.hashCode(-1) = -1.
        return ((((hashCode * 31) + this.content.hashCode()) * 31)
                + Integer.hashCode(this.phoneBookSize));
    }

    @Override
    public String toString() {
        StringBuilder obj = CommonHelpers.newBuilderString("JoinedNotificationData(friend=")
                .append(this.friend)
                .append(", content=")
                .append(this.content)
                .append(", phoneBookSize=");
        // appendIntChar appends the size and then the closing parenthesis, returning the finished
        // string.
        return CommonHelpers.appendIntChar(obj, this.phoneBookSize, ')');
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        // The order here must stay in step with createFromParcel.
        out.writeParcelable(this.friend, flags);
        out.writeString(this.content);
        out.writeInt(this.phoneBookSize);
    }

}

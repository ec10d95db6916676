package com.galdarel.messenger.ui.customview.localNotification;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.helpers.CommonHelpers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Parcelable record of a missed call: a sender id, an optional avatar bitmap and a group flag. The
 * boolean travels through the parcel as an int. senderId is fixed, but avatar and isGroup can be
 * reassigned after construction.
 */
public final class MissCallNotificationData implements Parcelable {

    public static final Creator<MissCallNotificationData> CREATOR = new Creator<MissCallNotificationData>() {
        @Override
        public MissCallNotificationData createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new MissCallNotificationData(
                    parcel.readString(),
                    parcel.readParcelable(MissCallNotificationData.class.getClassLoader()),
                    parcel.readInt() != 0
            );
        }

        @Override
        public MissCallNotificationData[] newArray(int size) {
            return new MissCallNotificationData[size];
        }
    };

    public final String senderId;

    /**
     * avatar and isGroup are not final, and both feed equals and hashCode. Changing them on an
     * instance held in a hash set or map leaves it filed under its old hash.
     */
    public Bitmap avatar;

    public boolean isGroup;

    /**
     * senderId must be non-null; the avatar may be null.
     */
    public MissCallNotificationData(String senderId, Bitmap avatar, boolean isGroup) {
        Intrinsics.checkNotNullParameter(senderId, "senderId");

        this.senderId = senderId;
        this.avatar = avatar;
        this.isGroup = isGroup;
    }

    public MissCallNotificationData(String senderId, Bitmap avatar, boolean isGroup, int mask) {
        // Bit 1 gives an empty sender id, bit 2 a null avatar and bit 4 false for isGroup. Mask 7
        // in the no-argument constructor gives ("", null, false).
        this((mask & 1) != 0 ? "" : senderId, (mask & 2) != 0 ? null : avatar, (mask & 4) != 0 ? false : isGroup);
    }

    public MissCallNotificationData() {
        this(null, null, false, 7);
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MissCallNotificationData)) return false;
        MissCallNotificationData o = (MissCallNotificationData) other;
        if (!Intrinsics.areEqual(this.senderId, o.senderId)) return false;
        if (!Intrinsics.areEqual(this.avatar, o.avatar)) return false;
        return this.isGroup == o.isGroup;
    }

    @Override
    public int hashCode() {
        // Computes (senderId*31 + avatar-or-0)*31 plus 1 for a group or 0 otherwise. Both branches
        // below give that same result, and the default instance hashes to 0.
        int i = this.senderId.hashCode() * 31;
        Bitmap bitmap = this.avatar;
        int hashCode = (i + (bitmap == null ? 0 : bitmap.hashCode())) * 31;
        boolean z = this.isGroup;
        if (z) {
            return hashCode + 1;
        }
        return hashCode + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        StringBuilder obj = CommonHelpers.newBuilderString("MissCallNotificationData(senderId=").append(this.senderId)
                .append(", avatar=")
                .append(this.avatar)
                .append(", isGroup=");
        // appendBoolChar writes the flag and the closing parenthesis and returns the string.
        return CommonHelpers.appendBoolChar(obj, this.isGroup, ')');
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");

        out.writeString(this.senderId);
        out.writeParcelable(this.avatar, flags);
        // Booleans are written as an int: 1 for true, 0 for false.
        out.writeInt(this.isGroup ? 1 : 0);
    }

}

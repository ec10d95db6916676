/*
 * Immutable value object carrying call details through a Parcel, with equals, hashCode and
 * toString based on all ten fields. writeToParcel and BundleCreator.createFromParcel must handle
 * the fields in the same order. The member list is preceded by a presence flag and a size, so a
 * null list and an empty list survive the round trip as different values.
 */
package com.galdarel.messenger.ui.melvanix;

import android.os.Parcel;
import android.os.Parcelable;

import com.galdarel.messenger.data.db.table.Contacts;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class CallRatingBundle implements Parcelable {
    /**
     * May be null. The parcel form uses a leading flag to tell null apart from empty.
     */
    public final List<Contacts> members;

    public final boolean isCallGroup;

    public final long showDuration;

    public final int callType;

    public final int role;

    public final String callKey;

    public final String from;

    public final String version;

    public final String to;

    public final int platform;

    public static final Parcelable.Creator<CallRatingBundle> CREATOR = new BundleCreator();

    public CallRatingBundle(List<? extends Contacts> members, boolean isCallGroup, long showDuration,
            int callType, int role, String callKey, String from, String version,
            String to, int platform) {
        // The unchecked cast keeps the caller's list object itself, so later changes to that list
        // show through this field.
        this.members = (List<Contacts>) members;
        this.isCallGroup = isCallGroup;
        this.showDuration = showDuration;
        this.callType = callType;
        this.role = role;
        this.callKey = callKey;
        this.from = from;
        this.version = version;
        this.to = to;
        this.platform = platform;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof CallRatingBundle))
            return false;
        CallRatingBundle callRatingBundle = (CallRatingBundle) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals.
        if (!Intrinsics.areEqual(this.members, callRatingBundle.members))
            return false;
        if (this.isCallGroup != callRatingBundle.isCallGroup)
            return false;
        if (this.showDuration != callRatingBundle.showDuration)
            return false;
        if (this.callType != callRatingBundle.callType)
            return false;
        if (this.role != callRatingBundle.role)
            return false;
        if (!Intrinsics.areEqual(this.callKey, callRatingBundle.callKey))
            return false;
        if (!Intrinsics.areEqual(this.from, callRatingBundle.from))
            return false;
        if (!Intrinsics.areEqual(this.version, callRatingBundle.version))
            return false;
        if (!Intrinsics.areEqual(this.to, callRatingBundle.to))
            return false;
        return (this.platform == callRatingBundle.platform);
    }

    @Override
    public int hashCode() {
        List<Contacts> list = this.members;
        // A null member list counts as 0, and its term is already multiplied by 31 before the
        // group flag is added. Each later field then follows the usual multiply-by-31-and-add
        // fold.
        int i = ((list == null) ? 0 : list.hashCode()) * 31;
        int j = this.isCallGroup ? 1 : 0;
        int k = Long.hashCode(this.showDuration);
        int m = Integer.hashCode(this.callType);
        int n = Integer.hashCode(this.role);
        int i1 = this.callKey.hashCode();
        int i2 = this.from.hashCode();
        int i3 = this.version.hashCode();
        int i4 = this.to.hashCode();
        int i5 = Integer.hashCode(this.platform);
        return ((((((((i + j) * 31 + k) * 31 + m) * 31 + n) * 31 + i1) * 31 + i2) * 31 + i3) * 31 + i4) *
                31 + i5;
    }

    @Override
    public String toString() {
        return "CallRatingBundle(members=" + this.members + ", isCallGroup=" + this.isCallGroup +
                ", showDuration=" + this.showDuration + ", callType=" + this.callType + ", role=" +
                this.role + ", callKey=" + this.callKey + ", from=" + this.from + ", version=" +
                this.version + ", to=" + this.to + ", platform=" + this.platform + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        List<Contacts> list = this.members;
        // Example: two contacts are written as 1, 2, contact, contact, and a null list as a single
        // 0. writeParcelable records each class name so readParcelable can rebuild it.
        if (list == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeInt(list.size());
            for (Contacts contacts : list)
                out.writeParcelable((Parcelable) contacts, flags);
        }
        // The boolean is stored as an int, 1 or 0, and read back as nonzero.
        out.writeInt(this.isCallGroup ? 1 : 0);
        out.writeLong(this.showDuration);
        out.writeInt(this.callType);
        out.writeInt(this.role);
        out.writeString(this.callKey);
        out.writeString(this.from);
        out.writeString(this.version);
        out.writeString(this.to);
        out.writeInt(this.platform);
    }

    public static final class BundleCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            int j = parcel.readInt();
            ArrayList<Contacts> list = null;
            // Any nonzero flag means a size and that many contacts follow, matching the 1 written
            // above.
            switch (j) {
                case 0:
                    list = null;
                    break;
                default:
                    int size = parcel.readInt();
                    list = new ArrayList<>(size);
                    for (int index = 0; index != size; index++)
                        list.add((Contacts) parcel.readParcelable(CallRatingBundle.class
                                        .getClassLoader()));
                    break;
            }
            int i = parcel.readInt();
            boolean bool = (i != 0);
            long l = parcel.readLong();
            int k = parcel.readInt();
            int m = parcel.readInt();
            String str1 = parcel.readString();
            String str2 = parcel.readString();
            String str3 = parcel.readString();
            String str4 = parcel.readString();
            // Java evaluates arguments left to right, so the final readInt reads platform last,
            // matching the write order.
            return new CallRatingBundle(list, bool, l, k, m, str1, str2, str3, str4, parcel
                    .readInt());
        }

        @Override
        public Object[] newArray(int size) {
            // Gives the framework a typed array for bulk unparceling.
            return new CallRatingBundle[size];
        }
    }
}

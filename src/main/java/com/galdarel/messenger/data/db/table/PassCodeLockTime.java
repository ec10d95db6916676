/*
 * Holds a lock record of lock and unlock times, attempt counters and a locked flag, and carries it
 * between Android components as a Parcelable. Fields are public and set directly, and
 * writeToParcel and the Parcel constructor share one field order. equals and hashCode both use the
 * same four fields, leaving maxAttempts out.
 */
package com.galdarel.messenger.data.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import app.data.db.contract.CursorReader;

import java.util.Objects;

public class PassCodeLockTime extends CursorReader implements Parcelable
{

    public static final Creator<PassCodeLockTime> CREATOR = new Creator <PassCodeLockTime>()
    {
        @Override
        public PassCodeLockTime createFromParcel(Parcel in)
        {
            return new PassCodeLockTime(in);
        }

        @Override
        public PassCodeLockTime[] newArray(int size)
        {
            return new PassCodeLockTime[size];
        }
    };
    public long lockedAt = -1, unlockAt = -1
    ;
    public int attempts = 0, maxAttempts= 0
    ;
    public boolean isLocked = false
    ;


    public PassCodeLockTime()
    {

    }

    public PassCodeLockTime(Parcel in)
    {
        // Order must match writeToParcel: lockedAt, attempts, unlockAt, maxAttempts, then
        // isLocked.
        lockedAt = in.readLong();
        attempts = in.readInt();
        unlockAt = in.readLong();
        maxAttempts = in.readInt();
        isLocked = in.readByte() != 0;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Returns false as soon as lockedAt, attempts, unlockAt or isLocked differ and true
        // otherwise; two objects differing only in maxAttempts are equal, matching the fields
        // hashCode uses.
        if (this == obj) return true; if (obj == null || PassCodeLockTime.class != obj.getClass()) return false
        ; PassCodeLockTime that = (PassCodeLockTime) obj
        ; return lockedAt != that.lockedAt
        || attempts != that.attempts
        || !Objects.equals(unlockAt, that.unlockAt)
        || !Objects.equals(isLocked, that.isLocked)? false: true
        ;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(lockedAt, attempts, unlockAt, isLocked);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(lockedAt)
        ; dest.writeInt(attempts)
        ; dest.writeLong(unlockAt)
        ; dest.writeInt(maxAttempts)
        ; dest.writeByte((byte) (isLocked ? 1 : 0))
        ;
    }
}

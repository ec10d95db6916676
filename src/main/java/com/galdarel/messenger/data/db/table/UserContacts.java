/*
 * Holds one contact row for a user. It is filled either from a database cursor or from a Parcel,
 * and written back to a Parcel so it can pass between Android components. Equality and hashing
 * depend only on userId, so two objects with different names or numbers still count as equal when
 * their ids match.
 */
package com.galdarel.messenger.data.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class UserContacts extends CursorReader implements Parcelable {
    public long userId;
    public String contactNumber;
    public String contactName;
    public String contactPhoneNumber;
    public long contactIdentity;

    /**
     * The defaults mark an unfilled record: both ids are -1 and every string is empty rather than
     * null.
     */
    public UserContacts() {
        userId = -1;
        contactNumber = "";
        contactName = "";
        contactPhoneNumber = "";
        contactIdentity = -1;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them: a long, three strings, then a
     * long. Changing one order without the other shifts every later field.
     */
    public UserContacts(Parcel in) {
        userId = in.readLong();
        contactNumber = in.readString();
        contactName = in.readString();
        contactPhoneNumber = in.readString();
        contactIdentity = in.readLong();
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        // userId comes from the "id" column. contactIdentity is not read from the cursor, so it
        // keeps whatever value the object already held, which is -1 for a newly constructed one.
        userId = CursorReader.getLong("id", cursor);
        contactNumber = CursorReader.getString("contact_number", cursor);
        contactName = CursorReader.getString("contact_name", cursor);
        contactPhoneNumber = CursorReader.getString("contact_phone_number", cursor);
    }

    public static final Creator<UserContacts> CREATOR = new Creator<UserContacts>() {
        @Override
        public UserContacts createFromParcel(Parcel in) {
            return new UserContacts(in);
        }

        @Override
        public UserContacts[] newArray(int size) {
            return new UserContacts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj.getClass() != UserContacts.class) return false;
        UserContacts input = (UserContacts) obj;
        // Only userId is compared, which matches hashCode, so hash-based collections treat records
        // with the same id as duplicates.
        return userId == input.userId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    @NonNull
    @Override
    public String toString() {
        return "UserContacts{" +
                ", id=" + this.userId +
                ", contactNumber='" + this.contactNumber + '\'' +
                ", contactName='" + this.contactName + '\'' +
                ", contactPhoneNumber='" + this.contactPhoneNumber + '\'' +
                ", contactIdentity=" + this.contactIdentity +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(userId);
        dest.writeString(contactNumber);
        dest.writeString(contactName);
        dest.writeString(contactPhoneNumber);
        dest.writeLong(contactIdentity);
    }
}

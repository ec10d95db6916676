/*
 * Holds one phone-book contact row and moves it between three forms: ContentValues for writing the
 * row, a database Cursor for reading it back, and an Android Parcel for passing it between
 * components. toContentValues and readFromCursor use the same column names, and the phone number
 * is stored under sip_id. The Parcel methods also carry checked and displayName, which neither
 * database method touches. Equality and hashing depend on rowId alone, so an object read back from
 * the database matches any other holding the same id.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class PhoneBookFriends extends CursorReader implements Parcelable {
    /**
     * Selection flag kept in memory and in parcels only; it is never written to or read from the
     * database.
     */
    public boolean checked = false;
    /**
     * Stays -1 until readFromCursor fills it from the id column. toContentValues never writes it,
     * so inserts or updates built from these values leave the id column alone.
     */
    public long rowId = -1;
    /**
     * Carried through parcels but not stored in or read from the database.
     */
    public String displayName = "";
    public String phoneNumber = "";
    public String alias = "";
    public String contactName = "";
    /**
     * Starts at 4 and is replaced by the relation_status column whenever the object is read from a
     * cursor.
     */
    public int relationStatus = 4;
    public String avatar = "";
    public String avatarChecksum = "";
    public String verifyHash = "";
    public long syncContactTime = 0;
    public boolean phonebookIsDismiss = false;
    /**
     * Not written to ContentValues, not read from a cursor and not parceled, so any of those round
     * trips drops its value.
     */
    public String remark = "";
    public boolean isTrusted = false;
    public boolean isUnfriend = false;

    /**
     * Maps each stored field to its column. rowId, checked, displayName and remark are left out.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // The phone number goes under sip_id, the same column readFromCursor reads it back from.
        values.put("sip_id", phoneNumber);
        values.put("alias", this.alias);
        values.put("contact_name", contactName);
        values.put("relation_status", relationStatus);
        values.put("avatar_checksum", avatarChecksum);
        values.put("verify_hash", verifyHash);
        values.put("sync_contact_time", syncContactTime);
        values.put("avatar", avatar);
        values.put("phonebook_is_dismiss", phonebookIsDismiss);
        values.put("is_trusted", isTrusted);
        values.put("is_unfriend", isUnfriend);
        return values;
    }

    /**
     * Overwrites every field toContentValues writes, plus rowId from the id column. checked,
     * displayName and remark keep whatever values they had. The cursor must already be positioned
     * on a row.
     */
    public void readFromCursor(Cursor cursor) {
        rowId = getLong("id", cursor);
        phoneNumber = getString("sip_id", cursor);
        alias = getString("alias", cursor);
        contactName = getString("contact_name", cursor);
        relationStatus = getInt("relation_status", cursor);
        avatar = getString("avatar", cursor);
        avatarChecksum = getString("avatar_checksum", cursor);
        verifyHash = getString("verify_hash", cursor);
        syncContactTime = getLong("sync_contact_time", cursor);
        phonebookIsDismiss = getBoolean("phonebook_is_dismiss", cursor);
        isTrusted = getBoolean("is_trusted", cursor);
        isUnfriend = getBoolean("is_unfriend", cursor);
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact runtime classes, so an instance of a subclass never equals a
        // PhoneBookFriends. After that only rowId counts, so two objects never read from the
        // database both hold -1 and compare equal.
        if (PhoneBookFriends.class != o.getClass()) return false;
        PhoneBookFriends that = (PhoneBookFriends) o;
        return that.rowId == this.rowId;
    }

    @Override
    public int hashCode() {
        // Hashes rowId alone so that objects equal by equals also share a hash.
        return Objects.hash(rowId);
    }

    public PhoneBookFriends() {
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a log string of the fields. verifyHash appears under the label phoneHash.
        return "PhoneBookFriends{" +
                "checked=" + checked +
                "" + rowId +
                ", displayName='" + displayName + '\'' +
                "" + phoneNumber + '\'' +
                ", alias='" + alias + '\'' +
                ", contactName='" + contactName + '\'' +
                ", relationStatus=" + relationStatus +
                ", avatar='" + avatar + '\'' +
                ", avatarChecksum='" + avatarChecksum + '\'' +
                ", phoneHash='" + verifyHash + '\'' +
                ", syncContactTime='" + syncContactTime + '\'' +
                ", isDismiss='" + phonebookIsDismiss + '\'' +
                ", isTrusted='" + isTrusted + '\'' +
                ", isUnFriends='" + isUnfriend + '\'' +
                '}';
    }

    /**
     * Reads the 14 values in exactly the order writeToParcel writes them, from checked to
     * isUnfriend. Moving a read or write on one side only would shift every later field.
     */
    public PhoneBookFriends(Parcel in) {
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        checked = in.readByte() != 0;
        rowId = in.readLong();
        displayName = in.readString();
        phoneNumber = in.readString();
        alias = in.readString();
        contactName = in.readString();
        relationStatus = in.readInt();
        avatar = in.readString();
        avatarChecksum = in.readString();
        verifyHash = in.readString();
        syncContactTime = in.readLong();
        phonebookIsDismiss = in.readByte() != 0;
        isTrusted = in.readByte() != 0;
        isUnfriend = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances from a parcel through the Parcel constructor, and allocate
     * typed arrays for them.
     */
    public static final Creator<PhoneBookFriends> CREATOR = new Creator<PhoneBookFriends>() {
        @Override
        public PhoneBookFriends createFromParcel(Parcel in) {
            return new PhoneBookFriends(in);
        }

        @Override
        public PhoneBookFriends[] newArray(int size) {
            return new PhoneBookFriends[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // checked is written first because the Parcel constructor reads it first. true becomes
        // byte 1 and false byte 0.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(rowId);
        dest.writeString(displayName);
        dest.writeString(phoneNumber);
        dest.writeString(alias);
        dest.writeString(contactName);
        dest.writeInt(relationStatus);
        dest.writeString(avatar);
        dest.writeString(avatarChecksum);
        dest.writeString(verifyHash);
        dest.writeLong(syncContactTime);
        dest.writeByte((byte) (phonebookIsDismiss ? 1 : 0));
        dest.writeByte((byte) (isTrusted ? 1 : 0));
        dest.writeByte((byte) (isUnfriend ? 1 : 0));
    }
}

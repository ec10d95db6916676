/*
 * Holds one account row from the encrypted database and moves it between a Cursor, ContentValues
 * and a Parcel. readFromCursor maps column names to fields, toContentValues goes the other way
 * without the id, and the Parcel constructor and writeToParcel must keep the same field order.
 * Identity depends only on accountId.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class Account extends CursorReader implements Parcelable {
    /**
     * Not stored in the database: readFromCursor does not read it and toContentValues does not
     * write it, so it survives only in memory and in parcels.
     */
    public boolean checked = false;
    /**
     * Stays -1 until readFromCursor loads the id column.
     */
    public long accountId = -1;
    public String sipId = "";
    public String phone = "";
    public String privateKey = "";
    public String publicKey = "";
    public String avatar = "";
    public String avatarChecksum = "";
    public String alias = ""; // bí danh
    public String passwordSip = "";
    public int gender = -1;
    public String birthday = "";
    public boolean useMp = false;
    public boolean enableSearchVerify = true;
    public boolean isTrusted = false;
    public boolean enableAutoAddFriends = true;

    public Account() {
    }

    /**
     * Reads in the exact order writeToParcel writes: checked, id, eight strings, gender, birthday,
     * then four flags, with booleans as bytes. Any change to one side must be made to the other.
     */
    public Account(Parcel in) {
        checked = in.readByte() != 0;
        accountId = in.readLong();
        sipId = in.readString();
        phone = in.readString();
        privateKey = in.readString();
        publicKey = in.readString();
        avatar = in.readString();
        avatarChecksum = in.readString();
        alias = in.readString();
        passwordSip = in.readString();
        gender = in.readInt();
        birthday = in.readString();
        useMp = in.readByte() != 0;
        enableSearchVerify = in.readByte() != 0;
        isTrusted = in.readByte() != 0;
        enableAutoAddFriends = in.readByte() != 0;
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            return new Account(in);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "Account{" +
                "checked=" + checked +
                ", id=" + accountId +
                ", sipId='" + sipId + '\'' +
                ", phone='" + phone + '\'' +
                ", privateKey='" + privateKey + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", avatar='" + avatar + '\'' +
                ", avatarChecksum='" + avatarChecksum + '\'' +
                ", alias='" + alias + '\'' +
                ", passwordSip='" + passwordSip + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", use_mp='" + useMp + '\'' +
                ", enableSearchVerify='" + enableSearchVerify + '\'' +
                ", isTrusted='" + isTrusted + '\'' +
                ", enableAutoAddFriend='" + enableAutoAddFriends + '\'' +
                '}';
    }

    /**
     * The id column is left out, so the database assigns it on insert and an update keeps the
     * existing row id.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("sip_id", sipId);
        contentValues.put("phone", phone);
        contentValues.put("private_key", privateKey);
        contentValues.put("public_key", publicKey);
        contentValues.put("avatar", avatar);
        contentValues.put("avatar_checksum", avatarChecksum);
        contentValues.put("alias", alias);
        contentValues.put("password_sip", passwordSip);
        contentValues.put("gender", gender);
        contentValues.put("birthday", birthday);
        contentValues.put("use_mp", useMp);
        contentValues.put("enable_search_verify", enableSearchVerify);
        contentValues.put("is_trusted", isTrusted);
        contentValues.put("enable_auto_add_friends", enableAutoAddFriends);
        return contentValues;
    }

    /**
     * Each getter looks up its column by name through CursorReader; checked is not read and keeps
     * its current value.
     */
    public void readFromCursor(Cursor cursor) {
        accountId = getLong("id", cursor);
        sipId = getString("sip_id", cursor);
        phone = getString("phone", cursor);
        privateKey = getString("private_key", cursor);
        publicKey = getString("public_key", cursor);
        avatar = getString("avatar", cursor);
        avatarChecksum = getString("avatar_checksum", cursor);
        alias = getString("alias", cursor);
        passwordSip = getString("password_sip", cursor);
        gender = getInt("gender", cursor);
        birthday = getString("birthday", cursor);
        useMp = getBoolean("use_mp", cursor);
        enableSearchVerify = getBoolean("enable_search_verify", cursor);
        isTrusted = getBoolean("is_trusted", cursor);
        enableAutoAddFriends = getBoolean("enable_auto_add_friends", cursor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are stored as one byte each, 1 for true and 0 for false, matching readByte() !=
        // 0 in the constructor.
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(accountId);
        dest.writeString(sipId);
        dest.writeString(phone);
        dest.writeString(privateKey);
        dest.writeString(publicKey);
        dest.writeString(avatar);
        dest.writeString(avatarChecksum);
        dest.writeString(alias);
        dest.writeString(passwordSip);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeByte((byte) (useMp ? 1 : 0));
        dest.writeByte((byte) (enableSearchVerify ? 1 : 0));
        dest.writeByte((byte) (isTrusted ? 1 : 0));
        dest.writeByte((byte) (enableAutoAddFriends ? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {
        // Only an object of exactly this class can be equal. The comparison uses accountId alone,
        // so two accounts not yet loaded, both with -1, count as equal.
        if (obj == null || obj.getClass() != Account.class) return false;
        return ((Account) obj).accountId == this.accountId;
    }

    @Override
    public int hashCode() {
        // Built from accountId alone, so it agrees with equals.
        return Objects.hash(accountId);
    }
}

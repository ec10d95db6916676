/*
 * Holds one message row that moves between a database cursor, ContentValues and an Android Parcel.
 * Text fields come from strings, the count and type come from ints, and two boolean flags are
 * stored as single bytes in the parcel and as Boolean values in ContentValues. Equality and
 * hashing use only id.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class MessageOffline extends CursorReader implements Parcelable {

    public long id;

    public String sender;

    public String data;

    public int msgType;

    public String idServer;

    public int count;

    public boolean isStatus;

    public boolean isOnline;

    /**
     * Defaults: id is -1, strings are empty, numbers are 0 and both flags are false.
     */
    public MessageOffline() {
        id = -1;
        sender = "";
        data = "";
        msgType = 0;
        idServer = "";
        count = 0;
        isStatus = false;
        isOnline = false;
    }

    /**
     * Reads in the order writeToParcel writes. The two flags come last, isStatus before isOnline,
     * and each nonzero byte is read as true.
     */
    public MessageOffline(Parcel in) {
        id = in.readLong();
        sender = in.readString();
        data = in.readString();
        msgType = in.readInt();
        idServer = in.readString();
        count = in.readInt();
        isStatus = in.readByte() != 0;
        isOnline = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(sender);
        parcel.writeString(data);
        parcel.writeInt(msgType);
        parcel.writeString(idServer);
        parcel.writeInt(count);
        // The flags are written as 1 or 0 in this fixed order; swapping these two lines without
        // also changing the constructor would swap their meanings when the object is read back.
        parcel.writeByte((byte) (isStatus ? 1 : 0));
        parcel.writeByte((byte) (isOnline ? 1 : 0));
    }

    @Override
    public void readFromCursor(@NonNull Cursor cursor) {
        // Columns are read by name, so their order in the query does not matter.
        id = getLong("id", cursor);
        sender = getString("sender", cursor);
        data = getString("data", cursor);
        msgType = getInt("msg_type", cursor);
        idServer = getString("id_server", cursor);
        count = getInt("count", cursor);
        isStatus = getBoolean("is_status", cursor);
        isOnline = getBoolean("is_online", cursor);
    }

    @Override
    public boolean equals(Object obj) {
        // Objects are equal when their ids match, so two unsaved messages that both have id -1
        // compare equal.
        if (obj == null || MessageOffline.class != obj.getClass()) {
            return false;
        }
        return ((MessageOffline)obj).id == id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "MessageOffline{" +
                ", id=" + id  +
                ", sender='" + sender + '\'' +
                ", data='" + data + '\'' +
                ", msgType=" + msgType +
                ", idServer='" + idServer + '\'' +
                ", count='" + count + '\'' +
                ", isStatus='" + isStatus + '\'' +
                ", isOnline='" + isOnline + '\'' +
                '}';
    }

    /**
     * id is left out, so these values never write the id column; the two flags are put as Boolean
     * values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("sender", sender);
        values.put("data", data);
        values.put("msg_type", msgType);
        values.put("id_server", idServer);
        values.put("count", count);
        values.put("is_status", isStatus);
        values.put("is_online", isOnline);

        return values;
    }

    public static final Creator<MessageOffline> CREATOR = new Creator<MessageOffline>() {
        @Override
        public MessageOffline createFromParcel(Parcel in) {
            return new MessageOffline(in);
        }

        @Override
        public MessageOffline[] newArray(int size) {
            return new MessageOffline[size];
        }
    };

}

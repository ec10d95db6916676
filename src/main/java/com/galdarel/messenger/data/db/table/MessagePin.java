/*
 * Holds one pinned-message row that moves between a database cursor, ContentValues and an Android
 * Parcel. It links to a message by both messageId and messageIdentity and to a conversation by
 * convId. The checked flag travels only through the parcel and never to or from the database.
 * Equality and hashing use only id.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class MessagePin extends CursorReader implements Parcelable {

    public boolean checked;

    public long id;

    public long messageId;

    public String messageIdentity;

    public long convId;

    /**
     * author, authorPin and body are annotated non-null, and the default constructor starts them
     * as empty strings.
     */
    @NonNull
    public String author;

    @NonNull
    public String authorPin;

    @NonNull
    public String body;

    public long time;

    public long type;

    /**
     * Defaults: all ids are -1, strings are empty, time and type are 0 and checked is false.
     */
    public MessagePin() {
        checked = false;

        id = -1L;

        messageId = -1L;

        messageIdentity = "";

        convId = -1L;

        author = "";

        authorPin = "";

        body = "";

        time = 0L;

        type = 0L;
    }

    /**
     * Reads in exactly the order writeToParcel writes, starting with checked as one byte; any
     * change to one side must be made to the other.
     */
    public MessagePin(Parcel in) {
        checked = in.readByte() != 0;

        id = in.readLong();

        messageId = in.readLong();

        messageIdentity = in.readString();

        convId = in.readLong();

        author = in.readString();

        authorPin = in.readString();

        body = in.readString();

        time = in.readLong();

        type = in.readLong();
    }

    public long getId() {
        return id;
    }

    @Override
    public void readFromCursor(@NonNull Cursor c) {
        // Columns are read by name, so their order in the query does not matter. checked is not
        // stored in the database and keeps its current value.
        id = getLong("id", c);

        messageId = getLong("message_id", c);

        messageIdentity = getString("message_identity", c);

        convId = getLong("conv_id", c);

        author = getString("author", c);

        authorPin = getString("author_pin", c);

        body = getString("body", c);

        time = getLong("time", c);

        type = getLong("type", c);
    }

    public String getMessageIdentity() {
        return messageIdentity;
    }

    /**
     * id and checked are left out, so the id column is never written from here and checked is
     * never persisted.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("message_id", messageId);

        values.put("message_identity", messageIdentity);

        values.put("conv_id", convId);

        values.put("author", author);

        values.put("author_pin", authorPin);

        values.put("body", body);

        values.put("time", time);

        values.put("type", type);

        return values;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (obj == null || MessagePin.class != obj.getClass()) {
            return false;
        }
        // Objects are equal when their ids match, so two unsaved pins that both have id -1 compare
        // equal.
        return ((MessagePin)obj).id == id;
    }

    public int hashCode() {
        // Hashes only the boxed id, which keeps hashCode consistent with equals.
        return Objects.hash(new Object[] { Long.valueOf(id) });
    }

    @NonNull
    public String toString() {
        return "MessagePin{checked=" + this.checked + ", id=" + this.id + ", messageId=" + this.messageId + ", convId=" + this.convId + ", author='" + this.author + '\'' + ", authorPin='" + this.authorPin + '\'' + ", body='" + this.body + '\'' + ", time=" + this.time + ", type=" + this.type + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes checked first as 1 or 0, then the other fields in the order the Parcel
        // constructor reads them.
        dest.writeByte((byte)(this.checked ? 1 : 0));

        dest.writeLong(this.id);

        dest.writeLong(this.messageId);

        dest.writeString(this.messageIdentity);

        dest.writeLong(this.convId);

        dest.writeString(this.author);

        dest.writeString(this.authorPin);

        dest.writeString(this.body);

        dest.writeLong(this.time);

        dest.writeLong(this.type);
    }

    public static final Creator<MessagePin> CREATOR = new Creator<MessagePin>()
    {
        public MessagePin createFromParcel(Parcel in) {
            return new MessagePin(in);
        }


        public MessagePin[] newArray(int size) {
            return new MessagePin[size];
        }
    };

}

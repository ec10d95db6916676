/*
 * Holds one message-reaction row that moves between a database cursor, ContentValues and an
 * Android Parcel. A reaction points at its message by both messageId and messageIdentity and
 * records an int type, a viewer string and a time. The checked flag travels only through the
 * parcel. Equality and hashing use only id.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class MessageReaction extends CursorReader implements Parcelable {

    public boolean checked;

    public long id;

    public long messageId;

    public String messageIdentity;

    public int type;

    public String viewer;

    public long time;

    /**
     * Defaults: both ids are -1, strings are empty, type and time are 0 and checked is false.
     */
    public MessageReaction() {
        checked = false;

        id = -1L;

        messageId = -1L;

        messageIdentity = "";

        type = 0;

        viewer = "";

        time = 0L;
    }

    /**
     * Reads in the order writeToParcel writes, starting with checked as one byte, where any
     * nonzero value means true.
     */
    public MessageReaction(Parcel in) {
        checked = in.readByte() != 0;

        id = in.readLong();

        messageId = in.readLong();

        messageIdentity = in.readString();

        type = in.readInt();

        viewer = in.readString();

        time = in.readLong();
    }

    /**
     * id and checked are left out, so the id column is never written from here and checked is
     * never persisted.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("message_id", messageId);

        contentValues.put("message_identity", messageIdentity);

        contentValues.put("type", type);

        contentValues.put("viewer", viewer);

        contentValues.put("time", time);

        return contentValues;
    }

    @Override
    public void readFromCursor(Cursor c) {
        id = getLong("id", c);

        messageId = getLong("message_id", c);

        messageIdentity = getString("message_identity", c);

        type = getInt("type", c);

        viewer = getString("viewer", c);

        time = getLong("time", c);
    }

    @Override
    public boolean equals(Object obj) {
        // The same object is equal at once. Otherwise, objects of exactly this class are equal
        // when their ids match, so two unsaved reactions that both have id -1 compare equal.
        if (this == obj) {
            return true;
        }
        if (obj == null || MessageReaction.class != obj.getClass()) {
            return false;
        }

        MessageReaction messageReaction = (MessageReaction)obj;
        return (id == messageReaction.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[] { Long.valueOf(id) });
    }

    @Override
    public String toString() {
        return "MessageReaction{checked=" + this.checked + ", id=" + this.id + ", messageId=" + this.messageId + ", messageIdentity=" + this.messageIdentity + ", type=" + this.type + ", viewer='" + this.viewer + '\'' + ", time=" + this.time + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the Parcel constructor reads them: checked as 1 or 0, then
        // id, messageId, messageIdentity, type, viewer and time.
        dest.writeByte((byte)(this.checked ? 1 : 0));

        dest.writeLong(this.id);

        dest.writeLong(this.messageId);

        dest.writeString(this.messageIdentity);

        dest.writeInt(this.type);

        dest.writeString(this.viewer);

        dest.writeLong(this.time);
    }

    public static final Creator<MessageReaction> CREATOR = new Creator<MessageReaction>() {
        public MessageReaction createFromParcel(Parcel in) {
            return new MessageReaction(in);
        }

        public MessageReaction[] newArray(int size) {
            return new MessageReaction[size];
        }
    };

}

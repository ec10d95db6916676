/*
 * Holds one status record linked to a message: a numeric message id, a message identity string, a
 * type code, a viewer and a seen time. It maps between a database cursor, ContentValues for writes
 * and a Parcel. readFromCursor and toContentValues use the same column names, except that id is
 * read but never written. The Parcel constructor and writeToParcel must keep one shared order, and
 * equality depends only on id.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class MessageStatus extends CursorReader implements Parcelable {
    /**
     * có được check hay chưa
     */
    public boolean checked = false;
    public long id = -1;
    /**
     * id message
     */
    public long messageId = -1;
    public String messageIdentity = "";
    public int type = 0;
    public String viewer = "";
    public long timeSeen = 0;

    public MessageStatus() {
        super();
    }

    /**
     * messageIdentity is read before messageId here, which differs from the field declaration
     * order. This is correct only because writeToParcel uses the same order, so the two methods
     * must change together.
     */
    public MessageStatus(Parcel in) {
        super();
        this.checked = in.readByte() != 0;
        this.id = in.readLong();
        this.messageIdentity = in.readString();
        this.messageId = in.readLong();
        this.type = in.readInt();
        this.viewer = in.readString();
        this.timeSeen = in.readLong();
    }

    public static final Creator<MessageStatus> CREATOR = new Creator<MessageStatus>() {
        @Override
        public MessageStatus createFromParcel(Parcel in) {
            return new MessageStatus(in);
        }

        @Override
        public MessageStatus[] newArray(int size) {
            return new MessageStatus[size];
        }
    };

    public long getMessageId() {
        return messageId;
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        this.id = getLong("id", cursor);
        this.messageId = getLong("message_id", cursor);
        this.messageIdentity = getString("message_identity", cursor);
        this.type = getInt("type", cursor);
        this.viewer = getString("viewer", cursor);
        this.timeSeen = getLong("time_seen", cursor);
    }

    public int getType() {
        return type;
    }

    /**
     * Leaves out id and checked. Inserting these values lets the table assign the id, and an
     * update through them cannot change it.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("message_id", this.messageId);
        values.put("message_identity", this.messageIdentity);
        values.put("type", this.type);
        values.put("viewer", this.viewer);
        values.put("time_seen", this.timeSeen);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeLong(id);
        dest.writeString(messageIdentity);
        dest.writeLong(messageId);
        dest.writeInt(type);
        dest.writeString(viewer);
        dest.writeLong(timeSeen);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || MessageStatus.class != o.getClass()) return false;
        MessageStatus that = (MessageStatus) o;
        // Only id decides equality, so two new records that still have id -1 are equal.
        return that.id == this.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "MessageStatus{" +
                "checked=" + checked +
                ", id=" + id +
                ", messageId=" + messageId +
                ", messageIdentity=" + messageIdentity +
                ", type=" + type +
                ", viewer='" + viewer + '\'' +
                ", timeSeen=" + timeSeen +
                '}';
    }
}

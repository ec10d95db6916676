/*
 * Maps one row of an outgoing-message table to a Java object and back. readFromCursor fills the
 * fields from a query cursor, toContentValues produces the column values for an insert or update,
 * and the Parcel constructor and writeToParcel carry the object between Android components. The
 * parcel write and read orders must stay identical, because fields are read back by position
 * rather than by name. Identity for equals and hashCode is the row id alone.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Arrays;
import java.util.Objects;

import net.sqlcipher.Cursor;

public class MessageSend extends CursorReader implements Parcelable {
    /**
     * có được check hay chưa
     */
    public boolean checked = false;
    /**
     * Row id. The value -1 marks an object not yet loaded from the table, and toContentValues
     * never writes this field.
     */
    public long id = -1;
    /**
     * identity của người nhận
     */
    public String receiver = "";
    public long time = 0;
    public byte[] data = new byte[0];
    /**
     * identity của cuộc trò chuyện
     */
    public String convIdentity = "";
    public String notificationType = "";
    /**
     * số lần resend lại
     */
    public int countResend = 0;
    /**
     * xác định xem có phải gửi lới chính mình hay không
     */
    public int sendToMe = 0;
    public int cmd = 0;
    public int messageId = -1;
    /**
     * id của message
     */
    public String messageSaveId = "";

    public MessageSend() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping two reads of the same
     * type, such as receiver and convIdentity, would silently exchange their values rather than
     * fail.
     */
    public MessageSend(Parcel in) {
        super();
        this.checked = in.readByte() != 0;
        this.id = in.readLong();
        this.receiver = in.readString();
        this.time = in.readLong();
        this.data = in.createByteArray();
        this.convIdentity = in.readString();
        this.notificationType = in.readString();
        this.countResend = in.readInt();
        this.sendToMe = in.readInt();
        this.cmd = in.readInt();
        this.messageId = in.readInt();
        this.messageSaveId = in.readString();
    }

    public static final Creator<MessageSend> CREATOR = new Creator<MessageSend>() {
        @Override
        public MessageSend createFromParcel(Parcel in) {
            return new MessageSend(in);
        }

        @Override
        public MessageSend[] newArray(int size) {
            return new MessageSend[size];
        }
    };

    @Override
    public void readFromCursor(Cursor cursor) {
        this.id = getLong("id", cursor);
        this.receiver = getString("receiver", cursor);
        this.time = getLong("time", cursor);
        // Starts from an empty array, so a cursor without a data column leaves data empty instead
        // of calling getBlob with a negative index.
        byte[] blob = new byte[0];
        int columnIndex = cursor.getColumnIndex("data");
        if (columnIndex >= 0) {
            blob = cursor.getBlob(columnIndex);
        }
        this.data = blob;
        this.convIdentity = getString("conv_identity", cursor);
        this.notificationType = getString("notification_type", cursor);
        this.countResend = getInt("count_resend", cursor);
        this.sendToMe = getInt("send_to_me", cursor);
        this.cmd = getInt("cmd", cursor);
        this.messageId = getInt("message_id", cursor);
        this.messageSaveId = getString("message_save_id", cursor);
    }

    /**
     * Omits id and checked. On insert the table supplies the id, and checked lives only in memory
     * and in parcels.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("receiver", this.receiver);
        values.put("time", this.time);
        values.put("data", this.data);
        values.put("conv_identity", this.convIdentity);
        values.put("notification_type", this.notificationType);
        values.put("count_resend", this.countResend);
        values.put("send_to_me", this.sendToMe);
        values.put("cmd", this.cmd);
        values.put("message_id", this.messageId);
        values.put("message_save_id", this.messageSaveId);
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
        dest.writeString(receiver);
        dest.writeLong(time);
        dest.writeByteArray(data);
        dest.writeString(convIdentity);
        dest.writeString(notificationType);
        dest.writeInt(countResend);
        dest.writeInt(sendToMe);
        dest.writeInt(cmd);
        dest.writeInt(messageId);
        dest.writeString(messageSaveId);
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact classes, so an instance of a subclass never equals a MessageSend.
        if (o == null || MessageSend.class != o.getClass()) return false;
        MessageSend that = (MessageSend) o;
        // Only id counts here. Two unsaved objects that both keep id -1 are equal even if every
        // other field differs.
        return that.id == this.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        // Prints every byte of data through Arrays.toString, so a 1000-byte payload produces a
        // thousand numbers in the output.
        return "MessageSend{" +
                "checked=" + checked +
                ", id=" + id +
                ", receiver='" + receiver + '\'' +
                ", time=" + time +
                ", data=" + Arrays.toString(data) +
                ", convIdentity='" + convIdentity + '\'' +
                ", notificationType='" + notificationType + '\'' +
                ", countResend='" + countResend + '\'' +
                ", sendToMe='" + sendToMe + '\'' +
                ", cmd='" + cmd + '\'' +
                ", messageId='" + messageId + '\'' +
                ", messageSaveId='" + messageSaveId + '\'' +
                '}';
    }
}

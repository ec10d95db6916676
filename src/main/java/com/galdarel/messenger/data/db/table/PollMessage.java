/*
 * Holds one poll row and converts it between ContentValues for writes, a Cursor for reads and an
 * Android Parcel. toContentValues and readFromCursor use matching column names: convIdentity lives
 * in conv_id and userVote in user_choice. id is read from the database but never written to it.
 * The Parcel constructor and writeToParcel carry all fifteen fields in one shared order, and
 * equality and hashing use id alone.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.db.contract.CursorReader;

import java.io.Serializable;
import java.util.Objects;

import net.sqlcipher.Cursor;

public class PollMessage extends CursorReader implements Parcelable, Serializable {
    /**
     * Stays -1 until readFromCursor sets it from the id column. toContentValues leaves id out, so
     * no insert or update built here sets that column.
     */
    public long id = -1;
    public String pollIdentity = "";
    public String convIdentity = "";
    /**
     * Starts at 1 and is stored and parceled as a plain int.
     */
    public int status = 1;
    public String data = "";
    public boolean isSettingTime = false;
    public boolean isAnonymous = false;
    public boolean isMultiAnswer = false;
    public String voting = "";
    /**
     * timeEnd, createdAt and updatedAt all start at -1 and are stored and parceled as longs
     * without conversion.
     */
    public long timeEnd = -1;
    public long createdAt = -1;
    public long updatedAt = -1;
    public String keyAes = "";
    public String messageIdentity = "";
    /**
     * Stored under the column user_choice, not under a column named after the field.
     */
    public String userVote = "";

    public PollMessage() {
    }

    @Override
    public String toString() {
        return "PollMessage{" +
                "id=" + id +
                ", pollIdentity='" + pollIdentity + '\'' +
                ", convIdentity='" + convIdentity + '\'' +
                ", status=" + status +
                ", data='" + data + '\'' +
                ", isSettingTime=" + isSettingTime +
                ", isAnonymous=" + isAnonymous +
                ", isMultiAnswer=" + isMultiAnswer +
                ", voting='" + voting + '\'' +
                ", timeEnd=" + timeEnd +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", keyAes='" + keyAes + '\'' +
                ", messageIdentity='" + messageIdentity + '\'' +
                ", userVote='" + userVote + '\'' +
                '}';
    }


    /**
     * Builds the values for an insert or update of every field except id. The three flags go in as
     * Boolean objects.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("poll_identity", this.pollIdentity);
        // convIdentity is stored as conv_id, the same column readFromCursor reads.
        values.put("conv_id", this.convIdentity);
        values.put("status", this.status);
        values.put("data", this.data);
        values.put("is_setting_time", this.isSettingTime);
        values.put("is_anonymous", this.isAnonymous);
        values.put("is_multi_answer", this.isMultiAnswer);
        values.put("voting", this.voting);
        values.put("time_end", this.timeEnd);
        values.put("created_at", this.createdAt);
        values.put("updated_at", this.updatedAt);
        values.put("key_aes", this.keyAes);
        values.put("message_identity", this.messageIdentity);
        values.put("user_choice", this.userVote);
        return values;
    }

    /**
     * Refills all fields, id included, from the current cursor row, using the same column names as
     * toContentValues. The cursor must already be positioned on a row.
     */
    public void readFromCursor(Cursor cursor) {
        this.id = getLong("id", cursor);
        this.pollIdentity = getString("poll_identity", cursor);
        this.convIdentity = getString("conv_id", cursor);
        this.status = getInt("status", cursor);
        this.data = getString("data", cursor);
        this.isSettingTime = getBoolean("is_setting_time", cursor);
        this.isAnonymous = getBoolean("is_anonymous", cursor);
        this.isMultiAnswer = getBoolean("is_multi_answer", cursor);
        this.voting = getString("voting", cursor);
        this.timeEnd = getLong("time_end", cursor);
        this.createdAt = getLong("created_at", cursor);
        this.updatedAt = getLong("updated_at", cursor);
        this.keyAes = getString("key_aes", cursor);
        this.messageIdentity = getString("message_identity", cursor);
        this.userVote = getString("user_choice", cursor);
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact runtime classes first, so a subclass instance never equals a PollMessage.
        if (PollMessage.class != o.getClass()) return false;
        PollMessage that = (PollMessage) o;
        // Only id matters. Two polls read from rows with id 7 are equal even if every other field
        // differs, and two unsaved polls both holding -1 are equal too.
        return that.id == this.id;
    }

    @Override
    public int hashCode() {
        // Hashes id alone, in line with equals.
        return Objects.hash(id);
    }

    /**
     * Reads the fifteen values in writeToParcel's order, from id to userVote. Adding a field needs
     * the same position on both sides.
     */
    public PollMessage(Parcel in) {
        id = in.readLong();
        pollIdentity = in.readString();
        convIdentity = in.readString();
        status = in.readInt();
        data = in.readString();
        // Each flag is one byte, and any nonzero value reads back as true.
        isSettingTime = in.readByte() != 0;
        isAnonymous = in.readByte() != 0;
        isMultiAnswer = in.readByte() != 0;
        voting = in.readString();
        timeEnd = in.readLong();
        createdAt = in.readLong();
        updatedAt = in.readLong();
        keyAes = in.readString();
        messageIdentity = in.readString();
        userVote = in.readString();
    }

    /**
     * Lets Android rebuild polls from a parcel through the Parcel constructor.
     */
    public static final Creator<PollMessage> CREATOR = new Creator<>() {
        @Override
        public PollMessage createFromParcel(Parcel in) {
            return new PollMessage(in);
        }

        @Override
        public PollMessage[] newArray(int size) {
            return new PollMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written first, matching the first read in the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(pollIdentity);
        dest.writeString(convIdentity);
        dest.writeInt(status);
        dest.writeString(data);
        // Flags become byte 1 for true and 0 for false.
        dest.writeByte((byte) (isSettingTime ? 1 : 0));
        dest.writeByte((byte) (isAnonymous ? 1 : 0));
        dest.writeByte((byte) (isMultiAnswer ? 1 : 0));
        dest.writeString(voting);
        dest.writeLong(timeEnd);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeString(keyAes);
        dest.writeString(messageIdentity);
        dest.writeString(userVote);
    }
}

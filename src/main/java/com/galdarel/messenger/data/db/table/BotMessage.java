/*
 * Holds one bot conversation message row from the encrypted database and moves it between a
 * Cursor, ContentValues, a Parcel and the app's Messages type. The Parcel constructor and
 * writeToParcel share one order, which writes status before cmd and type. isOwnMessage compares
 * the author with the account name in AppState, and toMessages copies the displayed fields into a
 * Messages linked to a given conversation.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;
import app.util.AppState;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class BotMessage extends CursorReader implements Parcelable {
    /**
     * Stays -1 until readFromCursor loads the id column; equals, hashCode and toMessages all use
     * it.
     */
    public long rowId = -1;
    public String messageIdentity = "";
    public String convIdentity = "";
    public int version = -1;
    public String author = "";
    public String body = "";
    public long time = 0;
    public int cmd = 0;
    public int type = 0;
    public int status = 0;
    public String schema = "";
    public int typePostMessage = 0;


    public BotMessage() {
    }

    /**
     * The read order matches writeToParcel and not the field order: status comes before cmd and
     * type.
     */
    public BotMessage(Parcel in) {
        rowId = in.readLong();
        messageIdentity = in.readString();
        convIdentity = in.readString();
        version = in.readInt();
        author = in.readString();
        body = in.readString();
        time = in.readLong();
        status = in.readInt();
        cmd = in.readInt();
        type = in.readInt();
        schema = in.readString();
        typePostMessage = in.readInt();
    }

    public static final Creator<BotMessage> CREATOR = new Creator<BotMessage>() {
        @Override
        public BotMessage createFromParcel(Parcel in) {
            return new BotMessage(in);
        }

        @Override
        public BotMessage[] newArray(int size) {
            return new BotMessage[size];
        }
    };

    public String getAuthor() {
        return author;
    }

    /**
     * typePostMessage is not read here, so it keeps its current value; every other column written
     * by toContentValues is loaded by name.
     */
    public void readFromCursor(Cursor cursor) {
        rowId = getLong("id", cursor);
        messageIdentity = getString("message_identity", cursor);
        convIdentity = getString("conv_identity", cursor);
        version = getInt("version", cursor);
        time = getLong("time", cursor);
        cmd = getInt("cmd", cursor);
        type = getInt("type", cursor);
        author = getString("author", cursor);
        body = getString("body", cursor);
        status = getInt("status", cursor);
        schema = getString("schema", cursor);
    }

    public String getBody() {
        return body;
    }

    public int getCmd() {
        return cmd;
    }

    public String getConvIdentity() {
        return convIdentity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rowId);
        dest.writeString(messageIdentity);
        dest.writeString(convIdentity);
        dest.writeInt(version);
        dest.writeString(author);
        dest.writeString(body);
        dest.writeLong(time);
        dest.writeInt(status);
        dest.writeInt(cmd);
        dest.writeInt(type);
        dest.writeString(schema);
        dest.writeInt(typePostMessage);


    }

    /**
     * rowId is left out, so the database assigns the id on insert.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("message_identity", messageIdentity);
        values.put("conv_identity", convIdentity);
        values.put("version", version);
        values.put("time", time);
        values.put("cmd", cmd);
        values.put("type", type);
        values.put("author", author);
        values.put("body", body);
        values.put("status", status);
        values.put("schema", schema);

        values.put("type_post_message", typePostMessage);
        return values;
    }

    @Override
    public boolean equals(Object obj) {
        // Only an object of exactly this class with the same rowId is equal.
        if (obj.getClass() != BotMessage.class) return false;
        return ((BotMessage) obj).rowId == this.rowId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(rowId);
    }

    @NonNull
    @Override
    public String toString() {
        return "BotMessage{" +
                "id=" + rowId +
                ", messageIdentity='" + messageIdentity + '\'' +
                ", convIdentity='" + convIdentity + '\'' +
                ", version=" + version +
                ", author='" + author + '\'' +
                ", body='" + body + '\'' +
                ", time=" + time +
                ", cmd=" + cmd +
                ", type=" + type +
                ", status=" + status +
                ", schema='" + schema + '\'' +
                ", typePostMessage='" + typePostMessage + '\'' +
                '}';
    }

    public boolean isOwnMessage() {
        // True when the author string matches the account name held in AppState, for example
        // "alice" against "alice".
        return (author.equals(AppState.getAccountName()));
    }

    public int getType() {
        return type;
    }

    /**
     * Maps the local row id to messageId and takes convId from the given conversation; status,
     * version, schema and messageIdentity are not copied.
     */
    public Messages toMessages(Conversation conversation) {
        Messages messages = new Messages();
        messages.convIdentity = this.convIdentity;
        messages.convId = conversation.id;
        messages.time = this.time;
        messages.body = this.body;
        messages.type = this.type;
        messages.cmd = this.cmd;
        messages.author = this.author;
        messages.messageId = this.rowId;
        return messages;


    }

    /**
     * Gives the same result as isOwnMessage.
     */
    public boolean isSentByUser() {
        return isOwnMessage();
    }
}

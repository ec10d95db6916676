/*
 * Holds one received-message row, made of a command code, a SIP id, a public key and a link to a
 * message by both messageId and messageIdentity. It moves between a database cursor, ContentValues
 * and an Android Parcel. It overrides neither equals nor hashCode, so two instances are equal only
 * if they are the same object.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.db.contract.CursorReader;

import net.sqlcipher.Cursor;

public class MessageReceive extends CursorReader implements Parcelable {

    public long id;

    public int cmd;

    public String sipId;

    public String publicKey;

    public long messageId;

    public String messageIdentity;

    public MessageReceive() {
        id = -1;
        cmd = 0;
        sipId = "";
        publicKey = "";
        messageId = -1L;
        messageIdentity = "";
    }

    /**
     * Builds a new record that is not yet stored: id is set to -1 and every other field comes from
     * the arguments as given.
     */
    public MessageReceive(int cmd, String sipId, String publicKey, long messageId, String messageIdentity) {
        id = -1;
        this.cmd = cmd;
        this.sipId = sipId;
        this.publicKey = publicKey;
        this.messageId = messageId;
        this.messageIdentity = messageIdentity;
    }

    /**
     * Reads in the order writeToParcel writes: id, cmd, sipId, publicKey, messageId,
     * messageIdentity.
     */
    public MessageReceive(Parcel in) {
        id = in.readLong();
        cmd = in.readInt();
        sipId = in.readString();
        publicKey = in.readString();
        messageId = in.readLong();
        messageIdentity = in.readString();
    }

    @Override
    public void readFromCursor(Cursor c) {
        // Columns are read by name, so their order in the query does not matter.
        id = getLong("id", c);
        cmd = getInt("cmd", c);
        sipId = getString("sip_id", c);
        publicKey = getString("public_key", c);
        messageId = getLong("message_id", c);
        messageIdentity = getString("message_identity", c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(cmd);
        dest.writeString(sipId);
        dest.writeString(publicKey);
        dest.writeLong(messageId);
        dest.writeString(messageIdentity);
    }

    public static final Creator<MessageReceive> CREATOR = new Creator<MessageReceive>() {
        @Override
        public MessageReceive createFromParcel(Parcel in) {
            return new MessageReceive(in);
        }

        @Override
        public MessageReceive[] newArray(int size) {
            return new MessageReceive[size];
        }
    };

    /**
     * id is left out, so these values never write the id column; the other five fields map one to
     * one onto their snake-case columns.
     */
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cmd", cmd);
        contentValues.put("sip_id", sipId);
        contentValues.put("public_key", publicKey);
        contentValues.put("message_id", messageId);
        contentValues.put("message_identity", messageIdentity);
        return contentValues;
    }
}

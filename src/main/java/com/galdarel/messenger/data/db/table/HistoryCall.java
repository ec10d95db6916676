/*
 * Holds one call-history row and copies it between a database cursor, ContentValues and an Android
 * Parcel; the class is also marked Serializable. The checked flag travels only through the parcel
 * and the constructors and never to or from the database. Unlike the other row classes here, it
 * overrides neither equals nor hashCode, so two instances are equal only if they are the same
 * object.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import app.data.db.contract.CursorReader;

import java.io.Serializable;

import net.sqlcipher.Cursor;

public class HistoryCall extends CursorReader implements Parcelable, Serializable {

    public boolean checked;

    public long id;

    public long identity;

    public int status;

    public int kind;

    public String author;

    public long beginTime;

    public long syncTime;

    public int count;


    /**
     * Defaults: both ids are -1, the counters and times are 0, author is empty and checked is
     * false.
     */
    public HistoryCall() {
        checked = false;

        id = -1L;
        identity = -1L;

        status = 0;
        kind = 0;

        author = "";

        beginTime = 0L;
        syncTime = 0L;

        count = 0;
    }


    public HistoryCall(boolean checked,
                       long id,
                       long identity,
                       int status,
                       int kind,
                       String author,
                       long beginTime,
                       long syncTime,
                       int count) {
        this.checked = checked;

        this.id = id;
        this.identity = identity;

        this.status = status;
        this.kind = kind;

        this.author = author;

        this.beginTime = beginTime;
        this.syncTime = syncTime;

        this.count = count;
    }

    /**
     * Reads in the same order writeToParcel writes. checked comes first as a single byte, and any
     * nonzero value is read as true.
     */
    public HistoryCall(Parcel in) {
        checked = in.readByte() != 0;

        id = in.readLong();
        identity = in.readLong();

        status = in.readInt();
        kind = in.readInt();

        author = in.readString();

        beginTime = in.readLong();
        syncTime = in.readLong();

        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes checked as one byte, 1 for true and 0 for false, to match the read in the Parcel
        // constructor; the fields that follow must keep the same order on both sides.
        dest.writeByte((byte) (checked ? 1 : 0));

        dest.writeLong(id);
        dest.writeLong(identity);

        dest.writeInt(status);
        dest.writeInt(kind);

        dest.writeString(author);

        dest.writeLong(beginTime);
        dest.writeLong(syncTime);

        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryCall> CREATOR = new Creator<HistoryCall>() {
        @Override
        public HistoryCall createFromParcel(Parcel in) {
            return new HistoryCall(in);
        }

        @Override
        public HistoryCall[] newArray(int size) {
            return new HistoryCall[size];
        }
    };

    @Override
    public void readFromCursor(Cursor c) {
        id = getLong("id", c);
        identity = getLong("identity", c);

        status = getInt("status", c);
        kind = getInt("kind", c);

        author = getString("author", c);

        beginTime = getLong("begin_time", c);
        syncTime = getLong("sync_time", c);

        count = getInt("count", c);
    }


    @Override
    public String toString() {
        return "\nHistoryCall{" +
                "checked=" + checked +
                ", id=" + id +
                ", identity=" + identity +
                ", status=" + status +
                ", kind=" + kind +
                ", author='" + author + '\'' +
                ", beginTime=" + beginTime +
                ", syncTime=" + syncTime +
                ", count=" + count +
                '}';
    }


    /**
     * True only when kind is 1 or 3; every other value, including the default 0, gives false.
     */
    public boolean isActiveKind() {
        return kind == 1 ||
                kind == 3;
    }


    /**
     * Neither id nor checked goes into the values, so the id column is never written from here and
     * checked is never persisted.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("identity", identity);

        values.put("status", status);
        values.put("kind", kind);

        values.put("author", author);

        values.put("begin_time", beginTime);
        values.put("sync_time", syncTime);

        values.put("count", count);

        return values;
    }

}

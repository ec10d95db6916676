/*
 * Holds one log row, with a text payload and an integer type, that is read from a database cursor
 * and passed through an Android Parcel; the class has no ContentValues conversion. Equality and
 * hashing use only id.
 */
package com.galdarel.messenger.data.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class LogData extends CursorReader implements Parcelable {

    public long id;

    public String data;

    public int logType;

    /**
     * Each constant carries the integer that is kept in logType. The field holds the raw int, so
     * no lookup back to a constant happens in this class.
     */
    public enum LogType {
        UNKNOWN(0),
        RATING_CALL(1),
        ACTION(2),
        CLIENT(3);

        public int code;

        LogType(int code) {
            this.code = code;
        }
    }

    public LogData() {
        id = -1;
        data = "";
        logType = LogType.UNKNOWN.code;
    }

    /**
     * Reads in the order writeToParcel writes: id, then data, then logType.
     */
    public LogData(Parcel in) {
        id = in.readLong();
        data = in.readString();
        logType = in.readInt();
    }

    @Override
    public void readFromCursor(@NonNull Cursor c) {
        id = getLong("id", c);
        data = getString("data", c);
        // The stored int code is taken as is and is not checked against the LogType codes.
        logType = getInt("logType", c);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(data);
        dest.writeInt(logType);
    }

    @Override
    public boolean equals(Object obj) {
        // Objects are equal when their ids match, so two unsaved entries that both have id -1
        // compare equal.
        if (obj == null || LogData.class != obj.getClass()) {
            return false;
        }
        return ((LogData)obj).id == id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "LogData{" +
                "id=" + id  +
                ", data='" + data + '\'' +
                ", logType='" + logType + '\'' +
                '}';
    }

    public static final Creator<LogData> CREATOR = new Creator<LogData>() {
        @Override
        public LogData createFromParcel(Parcel in) {
            return new LogData(in);
        }

        @Override
        public LogData[] newArray(int size) {
            return new LogData[size];
        }
    };
}

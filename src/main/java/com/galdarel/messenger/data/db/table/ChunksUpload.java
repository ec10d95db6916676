/*
 * Holds one row of the chunk-upload table: a byte range (begin, end) of a file, the chunk's path,
 * its sequence number and an etag, linked to another row by recentFileId. Rows are loaded by
 * readFromCursor and stored through toContentValues. They cross component boundaries as a Parcel,
 * where writeToParcel and the Parcel constructor share one field order. Identity rests on the id
 * alone.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class ChunksUpload extends CursorReader implements Parcelable {

    /**
     * Builds instances through the Parcel constructor, so it relies on that constructor reading
     * fields in the order writeToParcel writes them.
     */
    public final static Parcelable.Creator<ChunksUpload> CREATOR = new Parcelable.Creator<ChunksUpload>() {
        @Override
        public ChunksUpload createFromParcel(Parcel source) {
            return new ChunksUpload(source);
        }

        @Override
        public ChunksUpload[] newArray(int size) {
            return new ChunksUpload[size];
        }
    };

    /**
     * Row id, -1 until read from a cursor; toContentValues never includes it.
     */
    public long id;

    @SuppressWarnings("unused")
    public long recentFileId;

    @SuppressWarnings("unused")
    @NonNull
    public String chunkPath;

    @SuppressWarnings("unused")
    public long begin, end;

    @NonNull
    public String etag;
    public int number;

    /**
     * Numbers start at -1 and strings at "", so a fresh chunk has no nulls in its NonNull fields.
     */
    public ChunksUpload() {
        id = -1;
        recentFileId = -1;
        chunkPath = "";
        begin = end = -1;
        etag = "";
        number = -1;
    }

    /**
     * The read order must match writeToParcel exactly; changing one side alone shifts every later
     * value.
     */
    public ChunksUpload(Parcel in) {
        id = in.readLong();
        recentFileId = in.readLong();
        chunkPath = in.readString();
        begin = in.readLong();
        end = in.readLong();
        etag = in.readString();
        number = in.readInt();
    }

    @NonNull
    public String getChunkPath() {
        return chunkPath;
    }

    public void setEtag(@NonNull String etag) {
        this.etag = etag;
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        id = getLong("id", cursor);
        recentFileId = getLong("recent_file_id", cursor);
        chunkPath = getString("chunk_path", cursor);
        begin = getLong("begin", cursor);
        end = getLong("end", cursor);
        etag = getString("etag", cursor);
        number = getInt("number", cursor);
    }

    @NonNull
    public String getEtag() {
        return etag;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Every field except id is put under its column name.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("recent_file_id", recentFileId);
        values.put("chunk_path", chunkPath);
        values.put("begin", begin);
        values.put("end", end);
        values.put("etag", etag);
        values.put("number", number);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Chunks are equal when their ids match, so two unsaved chunks, both at id -1, compare equal;
     * hashCode hashes the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj.getClass().equals(ChunksUpload.class)))
            return false;
        return (((ChunksUpload) obj).id == id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "ChunksUpload{" +
                "id=" + id +
                ", recentFileId=" + recentFileId +
                ", chunkPath=" + chunkPath +
                ", begin=" + begin +
                ", end=" + end +
                ", etag='" + etag + '\'' +
                ", number=" + number +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(recentFileId);
        dest.writeString(chunkPath);
        dest.writeLong(begin);
        dest.writeLong(end);
        dest.writeString(etag);
        dest.writeInt(number);
    }
}

/*
 * Holds one bot detail row from the encrypted database, keyed by rowId and linked to a
 * conversation by convIdentity. readFromCursor and toContentValues map the same columns except the
 * id, which only readFromCursor sets. The Parcel constructor and writeToParcel go through the
 * fields in one fixed order. equals and hashCode use rowId alone.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.data.db.contract.CursorReader;

import java.util.Objects;

import net.sqlcipher.Cursor;

public class BotDetail extends CursorReader implements Parcelable {
    /**
     * Stays -1 until readFromCursor loads the id column.
     */
    public long rowId = -1;
    public String convIdentity = "";
    public int version = -1;
    public int active = 0;
    public String schema = "";
    public boolean isFirstOpen = true;
    public String secretKey = "";
    public boolean canDownload = false;
    public boolean canUpload = false;
    public long fileLimit = 0;
    public String mimeTypeAllow = "";
    public boolean canAutoRequestKey = false;
    public String tempSecretKey = "";

    public BotDetail() {
    }

    /**
     * Reads in the same order that writeToParcel writes, with each flag read as an int where
     * nonzero means true; the two methods must be changed together.
     */
    public BotDetail(Parcel in) {
        rowId = in.readLong();
        convIdentity = in.readString();
        version = in.readInt();
        active = in.readInt();
        schema = in.readString();
        isFirstOpen = in.readInt() != 0;
        secretKey = in.readString();
        canDownload = in.readInt() != 0;
        canUpload = in.readInt() != 0;
        fileLimit = in.readLong();
        mimeTypeAllow = in.readString();
        canAutoRequestKey = in.readInt() != 0;
        tempSecretKey = in.readString();

    }

    public static final Creator<BotDetail> CREATOR = new Creator<BotDetail>() {
        @Override
        public BotDetail createFromParcel(Parcel in) {
            return new BotDetail(in);
        }

        @Override
        public BotDetail[] newArray(int size) {
            return new BotDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the order the Parcel constructor reads, so adding a field means
        // adding it at the same position on both sides.
        dest.writeLong(rowId);
        dest.writeString(convIdentity);
        dest.writeInt(version);
        dest.writeInt(active);
        dest.writeString(schema);
        dest.writeInt((byte)(isFirstOpen?1:0));
        dest.writeString(secretKey);
        dest.writeInt((byte)(canDownload?1:0));
        dest.writeInt((byte)(canUpload?1:0));
        dest.writeLong(fileLimit);
        dest.writeString(mimeTypeAllow);
        dest.writeByte((byte)(canAutoRequestKey?1:0));
        dest.writeString(tempSecretKey);
    }

    @NonNull
    @Override
    public String toString() {
        return "BotDetail{" +
                "id=" + rowId +
                ", convId=" + convIdentity +
                ", version=" + version +
                ", active=" + active +
                ", schema='" + schema + '\'' +
                ", secrectKey='" + secretKey + '\'' +
                ", canDownload=" + canDownload +
                ", canUpload=" + canUpload +
                ", fileLimit=" + fileLimit +
                ", mimeTypeAllow='" + mimeTypeAllow + '\'' +
                ", canAutoRequestKey=" + canAutoRequestKey +
                ", tempSecretKey='" + tempSecretKey + '\'' +
                '}';
    }

    /**
     * Columns are read by name through CursorReader, so their order in the query does not matter.
     */
    public void readFromCursor(Cursor c) {
        rowId = getLong("id", c);
        convIdentity = getString("conv_identity", c);
        version = getInt("version", c);
        active = getInt("active", c);
        schema = getString("schema", c);
        isFirstOpen = getBoolean("is_first_open", c);
        secretKey = getString("secret_key", c);
        canDownload = getBoolean("can_download", c);
        canUpload = getBoolean("can_upload", c);
        fileLimit = getLong("file_limit", c);
        mimeTypeAllow = getString("mime_type_allow", c);
        canAutoRequestKey = getBoolean("can_auto_request_key", c);
        tempSecretKey = getString("temp_secret_key", c);

    }

    /**
     * rowId is left out, so inserts get a database-assigned id.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("conv_identity", convIdentity);
        values.put("version", version);
        values.put("active", active);
        values.put("schema", schema);
        values.put("is_first_open", isFirstOpen);
        values.put("secret_key", secretKey);
        values.put("can_download", canDownload);
        values.put("can_upload", canUpload);
        values.put("file_limit", fileLimit);
        values.put("mime_type_allow", mimeTypeAllow);
        values.put("can_auto_request_key", canAutoRequestKey);
        values.put("temp_secret_key", tempSecretKey);
        return values;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs exactly this class and the same rowId; detail objects that were never
        // loaded share -1 and so count as equal.
        if(obj.getClass() != BotDetail.class)return false;
        return ((BotDetail) obj).rowId == this.rowId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(rowId);
    }
}

/*
 * Models one contact row and carries the SQL for an FTS5 search index over sip_id and alias, plus
 * three triggers that mirror inserts, alias changes and deletes into that index. A contact is
 * filled from a cursor by readFromCursor and stored through toContentValues. It is sent as a
 * Parcel, with writeToParcel and the Parcel constructor using the same field order, and duplicated
 * with deepCopy. equals and hashCode use the id alone. The triggers write a contact_id column,
 * which the table from FTS_TABLE_SQL defines.
 */
package com.galdarel.messenger.data.db.table;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import app.data.db.contract.CursorReader;
import app.util.AppState;

import java.io.Serializable;
import java.util.Objects;

import net.sqlcipher.Cursor;

public class Contacts extends CursorReader implements Parcelable, Serializable {

    /**
     * Defines an external-content FTS5 table over Contacts, with id as row id and sip_id and alias
     * indexed; remove_diacritics 2 in the unicode61 tokenizer lets accented letters match their
     * plain forms.
     */
    public static final String CONTENT_FTS_TABLE_SQL =
            String.format("CREATE VIRTUAL TABLE IF NOT EXISTS %s USING FTS5 (content = '%s',content_rowid = '%s', %s , %s, tokenize = 'unicode61 remove_diacritics 2')"
                    , "ContactsFts5", "Contacts", "id", "sip_id", "alias");

    /**
     * Fills a template by substitution: v_id becomes contact_id, v_sip_id becomes sip_id and
     * v_alias becomes alias, giving a standalone FTS5 table. It shares the name ContactsFts5 and
     * IF NOT EXISTS with CONTENT_FTS_TABLE_SQL, so whichever statement runs first defines the
     * table.
     */
    public static final String FTS_TABLE_SQL =
            "CREATE VIRTUAL TABLE IF NOT EXISTS table_fts USING FTS5 ( v_id , v_sip_id , v_alias, tokenize = 'unicode61 remove_diacritics 2')"
                    .replace("table_fts", "ContactsFts5")
                    .replace("v_id", "contact_id")
                    .replace("v_sip_id", "sip_id")
                    .replace("v_alias", "alias");

    // Triggers keep the FTS table in sync; 'đ' and 'Đ' are folded to 'd' for searching.
    public static final String INSERT_TRIGGER_SQL = String.format("CREATE TRIGGER IF NOT EXISTS after_insert_contact AFTER INSERT ON %s " +
                    "BEGIN " +
                    "INSERT INTO %s (contact_id , %s , %s ) VALUES (new.%s , new.%s , replace(replace(new.%s, 'đ', 'd'), 'Đ', 'd'));" +
                    "END;",
            "Contacts",
            "ContactsFts5",
            "sip_id",
            "alias",
            "id",
            "sip_id",
            "alias"
    );

    /**
     * Fires only when alias changes, compared exactly, so a new sip_id alone never reaches the
     * index.
     */
    public static final String UPDATE_TRIGGER_SQL = String.format("CREATE TRIGGER IF NOT EXISTS after_update_contact AFTER UPDATE ON %s " +
                    " WHEN (new.%s IS NOT old.%s) BEGIN " +
                    "UPDATE %s SET %s = replace(replace(new.%s, 'đ', 'd'), 'Đ', 'd') WHERE (contact_id LIKE new.%s); " +
                    "END;",
            "Contacts",
            "alias",
            "alias",
            "ContactsFts5",
            "alias",
            "alias",
            "id"
    );

    /**
     * Deletes the index row whose contact_id matches the removed contact's id; LIKE compares the
     * values as text.
     */
    public static final String DELETE_TRIGGER_SQL = String.format("CREATE TRIGGER IF NOT EXISTS after_delete_contact AFTER DELETE ON %s " +
                    "BEGIN " +
                    "DELETE FROM %s WHERE (contact_id LIKE old.%s); " +
                    "END;",
            "Contacts",
            "ContactsFts5",
            "id"
    );

    /**
     * Builds contacts through the Parcel constructor.
     */
    public final static Parcelable.Creator<Contacts> CREATOR = new Parcelable.Creator<Contacts>() {
        @Override
        public Contacts createFromParcel(Parcel source) {
            return new Contacts(source);
        }

        @Override
        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };

    /**
     * Selection flag kept only in memory and in the Parcel; readFromCursor never reads it and
     * toContentValues never puts it.
     */
    public boolean checked;

    public long id;

    @NonNull
    public String sipId;

    @NonNull
    public String verification;

    @NonNull
    public String alias;

    @NonNull
    public String baseAlias;

    @NonNull
    public String customAlias;

    public int gender;
    public int birthday;
    public int status;
    public int relationStatus;

    @NonNull
    public String checksum;

    @NonNull
    public String avatar;

    @NonNull
    public String publicKey;

    public long lastTimeOnline;

    public int typeName;

    public long updateTime;

    @NonNull
    public String requestDesc;

    @NonNull
    public String verifyHash;

    /**
     * Stored in the "type" column.
     */
    public int botType = -1;

    public boolean isVerified = false;

    public boolean isTrusted = false;

    /**
     * The fields from here through cacheTime are not touched by readFromCursor, toContentValues,
     * writeToParcel or the Parcel constructor, so each copy keeps its initializer value.
     */
    public boolean enabled = true;

    public int state = 0;

    @NonNull
    public String name = "";

    @NonNull
    public String description = "";

    public long cacheTime;

    /**
     * Strings start at "" so the NonNull marks hold; most numbers start at -1.
     */
    public Contacts() {
        checked = false;

        id = -1;
        sipId = "";
        verification = "";
        alias = "";
        baseAlias = "";
        customAlias = "";
        gender = -1;
        birthday = -1;
        status = 0;
        relationStatus = 4;
        checksum = "";
        avatar = "";
        publicKey = "";
        lastTimeOnline = -1;
        typeName = 0;
        updateTime = -1;
        requestDesc = "";
        verifyHash = "";
    }

    /**
     * Reads from the checked byte onward in the order writeToParcel writes.
     */
    public Contacts(Parcel in) {
        checked = in.readByte() != 0;

        id = in.readLong();
        sipId = in.readString();
        verification = in.readString();
        alias = in.readString();
        baseAlias = in.readString();
        customAlias = in.readString();
        gender = in.readInt();
        birthday = in.readInt();
        status = in.readInt();
        relationStatus = in.readInt();
        checksum = in.readString();
        avatar = in.readString();
        publicKey = in.readString();
        lastTimeOnline = in.readLong();
        typeName = in.readInt();
        updateTime = in.readLong();
        requestDesc = in.readString();
        verifyHash = in.readString();
        botType = in.readInt();
        isVerified = in.readByte() != 0;
        isTrusted = in.readByte() != 0;
    }

    /**
     * Copies by writing the contact to JSON with Gson and reading it back as its runtime class, so
     * only fields Gson serializes are carried over.
     */
    public static Contacts deepCopy(Contacts contacts) {
        Gson gson = new Gson();
        String jsonText = gson.toJson(contacts);
        return gson.fromJson(jsonText, contacts.getClass());
    }

    /**
     * Returns "" when alias is null, as can happen when the Parcel constructor reads back a null
     * string.
     */
    @NonNull
    public String getAlias() {
        return alias != null ? alias : "";
    }

    /**
     * The name shown for the contact; the same as getAlias.
     */
    @NonNull
    public String getDisplayName() {
        return getAlias();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setAlias(@NonNull String alias) {
        this.alias = alias;
    }

    /**
     * Copies the current row by column name; alias is read twice with the same result, and botType
     * comes from "type".
     */
    @Override
    public void readFromCursor(Cursor cursor) {
        id = getLong("id", cursor);
        sipId = getString("sip_id", cursor);
        verification = getString("verification", cursor);
        alias = getString("alias", cursor);
        baseAlias = getString("base_alias", cursor);
        customAlias = getString("custom_alias", cursor);
        alias = getString("alias", cursor);
        gender = getInt("gender", cursor);
        birthday = getInt("birthday", cursor);
        status = getInt("status", cursor);
        relationStatus = getInt("relation_status", cursor);
        checksum = getString("checksum", cursor);
        avatar = getString("avatar", cursor);
        publicKey = getString("public_key", cursor);
        lastTimeOnline = getLong("last_time_online", cursor);
        typeName = getInt("type_name", cursor);
        updateTime = getLong("update_time", cursor);
        requestDesc = getString("request_desc", cursor);
        verifyHash = getString("verify_hash", cursor);
        botType = getInt("type", cursor);
        isVerified = getBoolean("is_verified", cursor);
        isTrusted = getBoolean("is_trusted", cursor);
    }

    public long getId() {
        return id;
    }

    /**
     * Returns -1 when lastTimeOnline is negative; otherwise it returns the gap to AppState's
     * network time, in the units both values share. For example, network time 10000 with
     * lastTimeOnline 4000 gives 6000.
     */
    public long getTimeSinceOnline() {
        if (lastTimeOnline < 0)
            return -1;

        return AppState.getNetworkTime() - lastTimeOnline;
    }

    @NonNull
    public String getSipId() {
        return sipId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Puts each persisted column but never id; the two booleans go in as Boolean values.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("sip_id", sipId);
        values.put("verification", verification);
        values.put("alias", alias);
        values.put("base_alias", baseAlias);
        values.put("custom_alias", customAlias);
        values.put("gender", gender);
        values.put("birthday", birthday);
        values.put("status", status);
        values.put("relation_status", relationStatus);
        values.put("checksum", checksum);
        values.put("avatar", avatar);
        values.put("public_key", publicKey);
        values.put("last_time_online", lastTimeOnline);
        values.put("type_name", typeName);
        values.put("update_time", updateTime);
        values.put("request_desc", requestDesc);
        values.put("verify_hash", verifyHash);
        values.put("type", botType);
        values.put("is_verified", isVerified);
        values.put("is_trusted", isTrusted);
        return values;
    }

    /**
     * Needs the exact class Contacts, so a subclass instance never matches; otherwise it compares
     * ids only, and two unsaved contacts at id -1 are equal. hashCode hashes the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj.getClass().equals(Contacts.class)))
            return false;
        return (((Contacts) obj).id == id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    @NonNull
    @Override
    public String toString() {
        return "Contacts{" +
                "checked=" + checked +
                ", id=" + id +
                ", sipId='" + sipId + '\'' +
                ", verification='" + verification + '\'' +
                ", alias='" + alias + '\'' +
                ", baseAlias='" + baseAlias + '\'' +
                ", customAlias='" + customAlias + '\'' +
                ", gender=" + gender +
                ", birthday=" + birthday +
                ", status=" + status +
                ", relationStatus=" + relationStatus +
                ", checksum='" + checksum + '\'' +
                ", avatar='" + avatar + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", lastTimeOnline=" + lastTimeOnline +
                ", typeName=" + typeName +
                ", updateTime=" + updateTime +
                ", requestDesc='" + requestDesc + '\'' +
                ", verifyHash='" + verifyHash + '\'' +
                ", botType='" + botType + '\'' +
                ", isBotVerified='" + isVerified + '\'' +
                ", isTrusted='" + isTrusted + '\'' +
                '}';
    }

    /**
     * Any field added here needs the same position in the Parcel constructor, or every later value
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (checked ? 1 : 0));

        dest.writeLong(id);
        dest.writeString(sipId);
        dest.writeString(verification);
        dest.writeString(alias);
        dest.writeString(baseAlias);
        dest.writeString(customAlias);
        dest.writeInt(gender);
        dest.writeInt(birthday);
        dest.writeInt(status);
        dest.writeInt(relationStatus);
        dest.writeString(checksum);
        dest.writeString(avatar);
        dest.writeString(publicKey);
        dest.writeLong(lastTimeOnline);
        dest.writeInt(typeName);
        dest.writeLong(updateTime);
        dest.writeString(requestDesc);
        dest.writeString(verifyHash);
        dest.writeInt(botType);
        dest.writeInt((byte) (isVerified ? 1 : 0));
        dest.writeInt((byte) (isTrusted ? 1 : 0));
    }

    /**
     * The contact's name as shown; the same as getDisplayName.
     */
    public String getName() {
        return getDisplayName();
    }
}

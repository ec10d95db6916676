/*
 * Gson model of a contact as the server sends it, converted to a local Contacts row by
 * parseContactForDb. The conversion picks the display alias, normalises the birthday unit, turns
 * null avatar fields into empty strings and copies the other fields as they are. toString renders
 * most fields but leaves out inviteBy, isTrusted and isAdmin.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Contacts;

public class ContactApi {
    @SerializedName("sip_id")
    public String sipId;

    @SerializedName("alias")
    public String alias;

    @SerializedName("base_alias")
    public String baseAlias;

    @SerializedName("custom_alias")
    public String customAlias;

    @SerializedName("gender")
    public int gender;

    @SerializedName("birthday")
    public long birthday;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("avatar_checksum")
    public String avatarChecksum;

    @SerializedName("public_key")
    public String publicKey;

    @SerializedName("status")
    public int status;

    /**
     * Gson keeps this starting value of 4 when the JSON has no "relation_status" key.
     */
    @SerializedName("relation_status")
    public int relationStatus = 4;

    @SerializedName("verify_hash")
    public String verifyHash;

    @SerializedName("invite_by")
    public String inviteBy;

    @SerializedName("is_trusted")
    public boolean isTrusted;

    @SerializedName("verify")
    public String verify;

    @SerializedName("is_administrator")
    public boolean isAdmin;

    /**
     * Builds a new Contacts row each call; inviteBy and isAdmin are not copied.
     */
    public Contacts parseContactForDb() {
        Contacts contact = new Contacts();
        contact.sipId = sipId;
        contact.verification = verify;
        // The custom alias is used only when it is non-null and non-empty; with customAlias "" and
        // alias "Bo", the stored alias is "Bo".
        contact.alias = customAlias == null || customAlias.isEmpty() ? alias : customAlias;
        contact.baseAlias = baseAlias;
        contact.customAlias = customAlias;
        contact.publicKey = publicKey;
        // values that do not fit in an int are treated as milliseconds and converted to seconds
        long birthdayValue = Math.abs(birthday) > Integer.MAX_VALUE ? birthday / 1000L : birthday;
        contact.birthday = (int) birthdayValue;
        // cacheTime gets the same normalised value as birthday, but as a long.
        contact.cacheTime = birthdayValue;
        contact.gender = gender;
        // A null avatar URL or checksum becomes "", so the row never holds null for them.
        contact.avatar = avatarUrl == null ? "" : avatarUrl;
        contact.checksum = avatarChecksum == null ? "" : avatarChecksum;
        contact.status = status;
        contact.relationStatus = relationStatus;

        // When verifyHash is null, the field keeps whatever value a new Contacts starts with.
        if (verifyHash != null) contact.verifyHash = verifyHash;
        contact.isTrusted = isTrusted;

        return contact;
    }

    @NonNull
    @Override
    public String toString() {
        return "ContactApi{" +
                "sipId='" + sipId + '\'' +
                ", verify='" + verify + '\'' +
                ", alias='" + alias + '\'' +
                ", baseAlias='" + baseAlias + '\'' +
                ", customAlias='" + customAlias + '\'' +
                ", gender=" + gender +
                ", birthday=" + birthday +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", avatarChecksum='" + avatarChecksum + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", status=" + status +
                ", relationStatus=" + relationStatus +
                ", verifyHash='" + verifyHash + '\'' +
                '}';
    }
}

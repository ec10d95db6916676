/*
 * Gson model of a suggested friend, turned into a PhoneBookFriends row by
 * parseSuggestFriendsForDb. That method copies most fields, stores sipId as the phone number,
 * turns a null avatar URL into "" and remaps relation status -2. toString renders every field
 * except isTrusted.
 */
package com.galdarel.messenger.network.restful.model.response.contacts;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;

public class SuggestFriendsApi {
    @SerializedName("sip_id")
    public String sipId;

    @SerializedName("alias")
    public String alias;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("avatar_checksum")
    public String avatarChecksum;

    @SerializedName("verify_hash")
    public String verifyHash;

    @SerializedName("relation_status")
    public int relationStatus;

    @SerializedName("is_unfriend")
    public boolean isUnfriend;

    @SerializedName("is_dismiss")
    public boolean isDismiss;

    @SerializedName("is_trusted")
    public boolean isTrusted;


    public PhoneBookFriends parseSuggestFriendsForDb() {
        PhoneBookFriends phoneBookFriends = new PhoneBookFriends();
        // The sip id goes into the phoneNumber column.
        phoneBookFriends.phoneNumber = sipId;
        phoneBookFriends.alias = alias;
        phoneBookFriends.avatar = avatarUrl == null ? "" : avatarUrl;
        // Unlike the avatar URL, a null checksum is copied as null.
        phoneBookFriends.avatarChecksum = avatarChecksum;
        phoneBookFriends.verifyHash = verifyHash;
        phoneBookFriends.isTrusted = isTrusted;
        // relation status -2 is stored as 4
        if (relationStatus == -2) {
            // This writes this object's own field, so after the call relationStatus reads 4 here
            // too, and toString shows 4.
            relationStatus = 4;
        }
        phoneBookFriends.relationStatus = relationStatus;
        // isDismiss is stored in phonebookIsDismiss.
        phoneBookFriends.phonebookIsDismiss = isDismiss;
        phoneBookFriends.isUnfriend = isUnfriend;

        return phoneBookFriends;
    }

    @NonNull
    @Override
    public String toString() {
        return "SuggestFriendsApi{" +
                "sipId='" + sipId + '\'' +
                ", alias='" + alias + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", avatarChecksum='" + avatarChecksum + '\'' +
                ", verifyHash='" + verifyHash + '\'' +
                ", relationStatus=" + relationStatus +
                ", isUnfriend=" + isUnfriend +
                ", isDismiss=" + isDismiss +
                '}';
    }
}

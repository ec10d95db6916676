/*
 * Gson model of one conversation participant as the server sends it. It holds membership fields
 * and profile fields, plus a converter to the Contacts row stored locally.
 */
package com.galdarel.messenger.network.restful.model.response.participant;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Contacts;

public class ParticipantResponse {
    @SerializedName("sip_id")
    public String sipId;

    @SerializedName("is_administrator")
    public boolean isAdmin;

    @SerializedName("invite_by")
    public String invitedBy;

    @SerializedName("verify")
    public String verify;

    @SerializedName("alias")
    public String alias;

    @SerializedName("public_key")
    public String publicKey;

    @SerializedName("status")
    public int status;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("avatar_checksum")
    public String avatarChecksum;

    /**
     * Copies only the profile fields. sipId, verify, alias and publicKey pass through as they are,
     * possibly null, while a missing avatar URL or checksum becomes an empty string.
     * relationStatus is always set to 4. isAdmin and invitedBy are not copied;
     * GetParticipantsResponse puts them on Participant rows instead.
     */
    public Contacts parseContactForDb() {
        Contacts contacts = new Contacts();
        contacts.sipId = this.sipId;
        contacts.verification = this.verify;
        contacts.alias = this.alias;
        contacts.publicKey = this.publicKey;
        contacts.avatar = this.avatarUrl == null ? "" : this.avatarUrl;
        contacts.checksum = this.avatarChecksum == null ? "" : this.avatarChecksum;
        contacts.status = this.status;
        contacts.relationStatus = 4;
        return contacts;
    }

    /**
     * Leaves out isAdmin and invitedBy.
     */
    @Override
    public String toString() {
        return "ParticipantResponse{" +
                "sipId='" + sipId + '\'' +
                ", verify='" + verify + '\'' +
                ", alias='" + alias + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", status=" + status +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", avatarChecksum='" + avatarChecksum + '\'' +
                '}';
    }
}

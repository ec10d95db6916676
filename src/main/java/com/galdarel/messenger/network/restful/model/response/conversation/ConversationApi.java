/*
 * Describes one conversation as the server sends it and converts it into a local Conversation row.
 * parseToConversationDb folds the notification setting into a single timeOffNotification number,
 * picks type and owner from convType, and copies the hash and the raw configure JSON as text.
 * GetJoinedConversationResponse runs this same conversion for each conversation it lists.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;

import app.util.AppState;

import java.util.List;

public class ConversationApi {
    @SerializedName("conv_id")
    public String convId;

    @SerializedName("alias")
    public String alias;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("conv_type")
    public int convType;

    @SerializedName("conv_hash")
    public String convHash;

    @SerializedName("conv_avatar_url")
    public String convAvatarUrl;

    @SerializedName("conv_avatar_checksum")
    public String convAvatarChecksum;

    @SerializedName("owner")
    public ContactApi owner;

    @SerializedName("participants")
    public List<ContactApi> participants;

    @SerializedName("setting")
    public Setting setting;

    /**
     * Kept as an untyped JSON tree; the conversion stores its JSON text in the row.
     */
    @SerializedName("configure")
    public JsonElement configure;

    public Conversation parseToConversationDb() {
        Conversation conversationInfo = new Conversation();
        conversationInfo.setIdentity(convId);
        conversationInfo.time = createTime;
        // -1 is the result when there is no setting, when the mode is 1, and when mode 3 has an
        // end time that is not in the future.
        long timeOffNotiTo = -1;
        if (setting != null) {
            switch (setting.notifyMode) {
                case 1:
                    timeOffNotiTo = -1;
                    break;
                case 2:
                    timeOffNotiTo = 0;
                    break;
                // Mode 3 keeps the end time only if it lies ahead of network time. With
                // disableNotifyTo 5000 and network time 4000 the result is 5000, but with network
                // time 6000 it stays -1.
                case 3:
                    if (setting.disableNotifyTo > AppState.getNetworkTime()) {
                        timeOffNotiTo = setting.disableNotifyTo;
                    }
                    break;
                // Any mode other than 1, 2 or 3 yields -2.
                default:
                    timeOffNotiTo = -2;
                    break;
            }
        }
        conversationInfo.timeOffNotification = timeOffNotiTo;
        // convType 2 becomes local type 1, which takes no alias or avatar. The owner is set only
        // when an owner exists and participants is non-empty; otherwise it is left as the new
        // Conversation holds it.
        if (convType == 2) {
            conversationInfo.type = 1;
            if (owner != null && participants.size() > 0) {
                String owner = this.owner.sipId;
                // When the current account is the owner, use the first participant instead
                if (TextUtils.equals(owner, AppState.getAccountName())) {
                    owner = participants.get(0).sipId;
                }
                conversationInfo.owner = owner;
            }
        } else {
            // Every other convType becomes local type 2 and takes alias, avatar URL and checksum,
            // with the owner's sip id copied unchanged.
            conversationInfo.setAlias(alias);
            conversationInfo.type = 2;
            if (owner != null) {
                conversationInfo.owner = owner.sipId;
            }
            conversationInfo.setAvatar(convAvatarUrl);
            conversationInfo.setAvatarChecksum(convAvatarChecksum);
        }
        conversationInfo.hash = convHash;
        conversationInfo.configure = configure.toString();
        return conversationInfo;
    }

    /**
     * Notification settings nested in the reply; notifyMode chooses the branch taken in
     * parseToConversationDb.
     */
    public class Setting {
        @SerializedName("disable_notify_to")
        public long disableNotifyTo = -2;

        @SerializedName("notify_mode")
        public int notifyMode;

        @SerializedName("update_at")
        public long updateAt;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ConversationApi{");
        sb.append("convId='").append(convId).append('\'');
        sb.append(", alias='").append(alias).append('\'');
        sb.append(", createTime=").append(createTime);
        sb.append(", convType=").append(convType);
        sb.append(", convHash='").append(convHash).append('\'');
        sb.append(", convAvatarUrl='").append(convAvatarUrl).append('\'');
        sb.append(", convAvatarChecksum='").append(convAvatarChecksum).append('\'');
        sb.append(", owner=").append(owner);
        sb.append(", participants=").append(participants);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Wraps the reply for one conversation and turns it into a local Conversation row plus one
 * Participant row per listed member. getConversationForDb repeats the notification mapping of
 * ConversationApi.parseToConversationDb. It stamps the current network time instead of createTime
 * and sets no avatar checksum. getParticipant takes the local conversation id as a parameter and
 * writes it into every row.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;

import app.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class ConversationResponse extends BaseResponse {
    @SerializedName("data")
    public ConversationApi conversationApi;

    @SerializedName("error")
    public DataError error;

    public static class DataError {
        @SerializedName("participants")
        public List<String> listParticipantDisable;
    }


    public Conversation getConversationForDb() {
        Conversation conversationInfo = new Conversation();
        conversationInfo.setIdentity(conversationApi.convId);
        conversationInfo.time = AppState.getNetworkTime();
        // Same mapping as ConversationApi: no setting or mode 1 gives -1, mode 2 gives 0, mode 3
        // keeps a future end time or else -1, and any other mode gives -2.
        long timeOffNotiTo = -1;
        if (conversationApi.setting != null) {
            switch (conversationApi.setting.notifyMode) {
                case 1:
                    timeOffNotiTo = -1;
                    break;
                case 2:
                    timeOffNotiTo = 0;
                    break;
                case 3:
                    if (conversationApi.setting.disableNotifyTo > AppState.getNetworkTime()) {
                        timeOffNotiTo = conversationApi.setting.disableNotifyTo;
                    }
                    break;
                default:
                    timeOffNotiTo = -2;
                    break;
            }
        }
        conversationInfo.timeOffNotification = timeOffNotiTo;
        ContactApi owner;
        if (conversationApi.convType == 2) {
            conversationInfo.type = 1;
            // Differs from ConversationApi here. When participants is empty or the owner is
            // someone else, the server's owner is kept rather than left unset. Only when the
            // current account is the owner and at least one participant exists is the first
            // participant swapped in.
            if (conversationApi.owner != null && !conversationApi.participants.isEmpty()
                    && conversationApi.owner.sipId.equals(AppState.getAccountName())) {
                owner = conversationApi.participants.get(0);
            } else {
                owner = conversationApi.owner;
            }
        } else {
            conversationInfo.setAlias(conversationApi.alias);
            conversationInfo.setAvatar(conversationApi.convAvatarUrl);
            conversationInfo.type = 2;
            owner = conversationApi.owner;
        }
        if (owner != null) {
            conversationInfo.owner = owner.sipId;
        }
        conversationInfo.hash = conversationApi.convHash;
        conversationInfo.configure = conversationApi.configure.toString();
        return conversationInfo;
    }

    /**
     * Every participant is marked a member, and inviteBy and isAdministrator come straight from
     * the server entry. An empty participant list gives an empty result.
     */
    public List<Participant> getParticipant(long id) {
        List<Participant> result = new ArrayList<>();
        for (ContactApi participant : conversationApi.participants) {
            Participant participantsInfo = new Participant();
            participantsInfo.convId = id;
            participantsInfo.sipId = participant.sipId;
            participantsInfo.inviteBy = participant.inviteBy;
            participantsInfo.isMember = true;
            participantsInfo.isAdministrator = participant.isAdmin;
            result.add(participantsInfo);
        }
        return result;
    }
}

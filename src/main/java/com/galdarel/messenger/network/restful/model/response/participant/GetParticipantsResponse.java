package com.galdarel.messenger.network.restful.model.response.participant;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of a participant list reply with paging extras. It converts each entry into one of
 * the two row kinds the database keeps: Participant links tied to a conversation, or Contacts
 * profiles. Both converters read participants directly, so a reply with no data array makes them
 * throw a NullPointerException.
 */
public class GetParticipantsResponse extends BaseResponse {

    @SerializedName("data")
    public List<ParticipantResponse> participants;

    @SerializedName("extra")
    public Extra extra;

    /**
     * Walks the list from last to first, so rows come out in reverse server order. For example,
     * entries A, B, C give rows C, B, A. Each row gets the given convId, isMember false, and the
     * entry's admin flag and inviter.
     */
    public List<Participant> getParticipant(long convId) {
        List<Participant> list = new ArrayList<>();
        for (int i = participants.size() - 1; i >= 0; i--) {
            ParticipantResponse participantResponse = participants.get(i);

            Participant participant = new Participant();
            participant.convId = convId;
            participant.sipId = participantResponse.sipId;
            participant.isMember = false;
            participant.isAdministrator = participantResponse.isAdmin;
            participant.inviteBy = participantResponse.invitedBy;
            list.add(participant);
        }
        return list;
    }

    /**
     * Keeps server order and hands each entry to parseContactForDb, giving one Contacts per entry.
     */
    public List<Contacts> getContacts() {
        List<Contacts> list = new ArrayList<>();
        for (ParticipantResponse participantResponse : participants) {
            Contacts contacts = participantResponse.parseContactForDb();
            list.add(contacts);
        }
        return list;
    }

    @Override
    public String toString() {
        return "GetParticipantsResponse{" +
                "code=" + code +
                ", participants=" + participants +
                '}';
    }

    /**
     * Paging values, limit and page, sent beside the data.
     */
    public class Extra {

        @SerializedName("limit")
        public int limit;

        @SerializedName("page")
        public int page;

    }

}

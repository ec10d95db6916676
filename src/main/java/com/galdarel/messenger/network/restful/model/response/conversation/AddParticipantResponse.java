/*
 * Holds the parsed reply to adding people to a conversation. On success, data carries a new hash
 * and two member lists keyed "add" and "added", each member being an alias and a sip id. On
 * failure, error lists participant ids as plain strings.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class AddParticipantResponse extends BaseResponse {

    public class Data {
        @SerializedName("new_hash")
        public String newHash;

        @SerializedName("add")
        public List<Member> listMemberAdd;

        @SerializedName("added")
        public List<Member> listMemberAdded;

    }

    public static class Member {
        @SerializedName("alias")
        public String alias;

        @SerializedName("sip_id")
        public String sipId;
    }

    public static class DataError {
        @SerializedName("participants")
        public List<String>  listParticipantDisable;
    }

    @SerializedName("data")
    public Data data;

    @SerializedName("error")
    public DataError error;
}

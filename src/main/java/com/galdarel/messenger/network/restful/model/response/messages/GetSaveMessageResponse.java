/*
 * Gson model of the reply listing saved messages: a data array whose entries each carry an id, a
 * string payload and created and updated timestamps.
 */
package com.galdarel.messenger.network.restful.model.response.messages;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

import java.util.List;

public class GetSaveMessageResponse extends BaseResponse {
    @SerializedName("data")
    public List<DataSaveMessageServer> dataSaveMessageServers;

    public static class DataSaveMessageServer {
        @SerializedName("id")
        public String id;
        /**
         * The payload is held as a plain string and is not parsed here.
         */
        @SerializedName("data")
        public String data;
        @SerializedName("created_at")
        public long created_at;
        @SerializedName("updated_at")
        public long updated_at;
    }
}

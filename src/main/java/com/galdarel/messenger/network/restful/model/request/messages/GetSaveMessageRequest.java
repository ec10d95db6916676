/*
 * Paging request for saved messages by "limit", "page" and a long "time", with "type" choosing the
 * read direction.
 */
package com.galdarel.messenger.network.restful.model.request.messages;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class GetSaveMessageRequest extends BaseRequest {
    /**
     * Allowed values for the type field, where the sign gives the direction of reading.
     */
    public static class TYPE {
        public static final int FROM_NEWEST = -1;
        public static final int FROM_OLDEST = 1;
    }

    @SerializedName("limit")
    public int limit;
    @SerializedName("page")
    public int page;
    @SerializedName("time")
    public long time;
    @SerializedName("type")
    public int type;
}

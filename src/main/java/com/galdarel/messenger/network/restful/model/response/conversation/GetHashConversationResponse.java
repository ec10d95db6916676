/*
 * Reply whose conversation hash may arrive either at top level as conv_hash or inside data under
 * the key hash.
 */
package com.galdarel.messenger.network.restful.model.response.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;

public class GetHashConversationResponse extends BaseResponse {
    @SerializedName("data")
    public Data data;

    @SerializedName("message")
    public String message;

    @SerializedName("conv_hash")
    public String convHash;

    public class Data {
        @SerializedName("hash")
        public String convHash;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetHashConversationResponse{");
        sb.append("message='").append(message).append('\'');
        // Prints the nested data hash, not the top-level one, and writes null when data is absent.
        sb.append(", convHash='").append(data != null ? data.convHash : null).append('\'');
        sb.append(", code=").append(code);
        sb.append('}');
        return sb.toString();
    }
}

/*
 * Gson body for creating a conversation with an alias, a participants value and an avatar
 * checksum, all sent as strings.
 */
package com.galdarel.messenger.network.restful.model.request.conversation;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class CreateConversationRequest extends BaseRequest {
    @SerializedName("alias")
    public String alias;
    @SerializedName("participants")
    public String participants;
    /**
     * The kind constants below are ints while this field is a String, so a kind code must be
     * turned into text before it is stored here.
     */
    @SerializedName("conv_type")
    public String convType;
    @SerializedName("avatar_checksum")
    public String avatarChecksum;

    public static final int GROUP_PUBLIC = 0;
    public static final int GROUP_PRIVATE = 1;
    public static final int SINGLE = 2;
}

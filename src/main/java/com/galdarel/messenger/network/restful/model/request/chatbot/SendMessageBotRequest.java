/*
 * JSON body whose only field is a message string, serialized as "message".
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

public class SendMessageBotRequest extends BaseRequest {
    @SerializedName("message")
    public String message;
}

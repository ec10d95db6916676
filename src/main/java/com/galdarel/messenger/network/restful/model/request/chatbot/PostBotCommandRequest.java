/*
 * JSON body that sends a command string to a bot, together with an optional Gson JsonObject of
 * parameters. The nested Parameter class builds an org.json object that contains only its
 * non-empty fields.
 */
package com.galdarel.messenger.network.restful.model.request.chatbot;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostBotCommandRequest extends BaseRequest {
    @SerializedName("bot_id")
    public String botId;
    @SerializedName("command")
    public String command;
    public JsonObject parameter;

    public static class Parameter {

        @SerializedName("category")
        public String category;
        @SerializedName("content")
        public String content;
        @SerializedName("attachments")
        public List<String> attachments;
        @SerializedName("id")
        public String id;
        @SerializedName("rate")
        public String rate;
        @SerializedName("key")
        public String key;

        /**
         * Each string is added only when it is neither null nor empty. For example, category "a",
         * content "" and attachments ["x"] give {"category":"a","attachments":["x"]}.
         */
        public JSONObject toJsonObject() {
            JSONObject object = new JSONObject();

            try {
                if (!TextUtils.isEmpty(this.category)) object.put("category", this.category);
                if (!TextUtils.isEmpty(this.content)) object.put("content", this.content);
                // A null or empty attachments list is left out entirely. Otherwise its items are
                // copied into the array in list order.
                if (this.attachments != null && this.attachments.size() > 0) {
                    JSONArray array = new JSONArray();
                    for (String atc : attachments) array.put(atc);
                    object.put("attachments", array);
                }
                if (!TextUtils.isEmpty(this.id)) object.put("id", this.id);
                if (!TextUtils.isEmpty(this.rate)) object.put("rate", this.rate);
                if (!TextUtils.isEmpty(this.key)) object.put("key", this.key);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return object;
        }
    }
}

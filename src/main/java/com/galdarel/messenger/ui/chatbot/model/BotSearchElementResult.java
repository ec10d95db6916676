package com.galdarel.messenger.ui.chatbot.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A bot's answer to an element search request: the request id it answers ("req_id") and the
 * matching elements ("data").
 */
public class BotSearchElementResult {
    public String reqId;
    public List<DataElement> data = new ArrayList<>();

    public BotSearchElementResult(JSONObject json) {
        reqId = json.optString("req_id", "");
        JSONArray array = json.optJSONArray("data");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    data.add(new DataElement(item));
                }
            }
        }
    }

    public String getReqId() {
        return reqId;
    }

    public List<DataElement> getData() {
        return data;
    }
}

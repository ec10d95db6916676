/*
 * Holds a text item with a type, a style and attributes, read from JSON and written back under the
 * same keys.
 */
package com.galdarel.messenger.ui.chatbot.model;

import java.util.Objects;

import org.json.JSONObject;

public class Label {
    public ComponentAttribute attrs;
    public String style;
    public String text;
    public String type;

    public Label(JSONObject json) {
        this.text = json.optString("text", "");
        this.type = json.optString("type", "");
        // attrs is never null after construction, because a missing or non-object attrs key gives
        // an empty ComponentAttribute. Text, type and style default to the empty string.
        if (json.optJSONObject("attrs") != null) {
            this.attrs = new ComponentAttribute(Objects.requireNonNull(json.optJSONObject("attrs")));
        } else {
            this.attrs = new ComponentAttribute();
        }
        this.style = json.optString("style", "");
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("text", this.text);
            json.put("type", this.type);
            if (this.attrs != null) {
                json.put("attrs", this.attrs.toJSONObject());
            }
            json.put("style", this.style);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

package com.galdarel.messenger.network.restful.model.response.messages;

import org.json.JSONObject;

/**
 * Plain mutable holder for one button's image id, label, enabled flag and key.
 */
public class ButtonData {
    public int imageID;
    public String txtName;
    public boolean isEnable;
    public String key;
    /**
     * Extra arguments sent with the key when a bot modal's button is pressed; null when none.
     */
    public JSONObject parameter;

    public ButtonData(int imageID, String txtName, boolean isEnable, String key) {
        this.imageID = imageID;
        this.txtName = txtName;
        this.isEnable = isEnable;
        this.key = key;
    }

    /**
     * A bot modal's button: "text" is the label, "hidden" hides it, "cmd" is the command it sends
     * and "parameter" the arguments that go with it.
     */
    public ButtonData(JSONObject json) {
        this(0, json.optString("text", ""), !json.optBoolean("hidden", false), json.optString("cmd", ""));
        this.parameter = json.optJSONObject("parameter");
    }

    public String getText() {
        return txtName == null ? "" : txtName;
    }

    public boolean isHidden() {
        return !isEnable;
    }

    public JSONObject getParameter() {
        return parameter;
    }

    public String getCmdValue() {
        return key;
    }
}

package com.galdarel.messenger.network.restful.model.response.chatbot.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a bot element or menu entry does when tapped: its type (send_cmd, open_link_web,
 * send_request, ...), the value the type works on (command, link, path), the message shown for it
 * and an optional parameter object. Read from bot messages (JSON), from menu replies (Gson), and
 * handed between screens as a Parcelable.
 */
public class Action implements Parcelable {
    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public String value;

    @SerializedName("message")
    public String message;

    @SerializedName("parameter")
    public JsonElement parameter;

    /**
     * The parameter as text, when it comes from a menu entry rather than as an object.
     */
    public String parameterString;

    public Action() {
    }

    public Action(JSONObject jsonObject) {
        type = jsonObject.optString("type", "");
        value = jsonObject.optString("value", "");
        message = jsonObject.optString("message", "");
        JSONObject param = jsonObject.optJSONObject("parameter");
        if (param != null) {
            parameter = JsonParser.parseString(param.toString());
        }
    }

    protected Action(Parcel in) {
        type = in.readString();
        value = in.readString();
        message = in.readString();
        String param = in.readString();
        if (param != null) {
            parameter = JsonParser.parseString(param);
        }
        parameterString = in.readString();
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };

    /**
     * The same action in the shape bot menus use (DataMenuBot.Action).
     */
    public DataMenuBot.Action toMenuAction() {
        DataMenuBot.Action action = new DataMenuBot.Action();
        action.type = type;
        action.value = value;
        action.message = message;
        action.parameter = parameter;
        return action;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("value", value);
            jsonObject.put("message", message);
            if (parameter != null) {
                jsonObject.put("parameter", new JSONObject(parameter.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public JsonElement getParameter() {
        return parameter;
    }

    public String getParameterString() {
        return parameterString;
    }

    public void setParameterString(String parameterString) {
        this.parameterString = parameterString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString(message);
        dest.writeString(parameter == null ? null : parameter.toString());
        dest.writeString(parameterString);
    }
}

/*
 * Gson response body for a chatbot menu. Data holds a version number, the list of DataMenuBot
 * items, a keyboard flag, optional left and right pin icons and a language code. IconPin describes
 * each pin and can report when it carries nothing.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot.menu;

import com.google.gson.annotations.SerializedName;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;

import java.util.ArrayList;
import java.util.List;

public class MenuBotResponse extends BaseResponse {
    public static class IconPin {

        @SerializedName("icon")
        public String icon = "";

        @SerializedName("text")
        public String text;

        @SerializedName("color")
        public String color;

        @SerializedName("action")
        public Action action;

        @SerializedName("icon_type")
        public String iconType;

        /**
         * True only when icon is the empty string and text, color, action and iconType are all
         * null.
         */
        public boolean isEmptyIcon() {
            return icon.isEmpty() && text == null && iconType == null && action == null && color == null;
        }
    }

    public static class Data {

        @SerializedName("version")
        public int version;

        @SerializedName("data")
        public List<DataMenuBot> dataMenu = new ArrayList<>();

        @SerializedName("have_keyboard")
        public boolean haveKeyboard = false;

        @SerializedName("left_pin")
        public IconPin leftIcon;

        @SerializedName("right_pin")
        public IconPin rightIcon = null;

        @SerializedName("language_code")
        public String languageCode;
    }

    @SerializedName("data")
    public Data data;
}

/*
 * Gson model for one chatbot menu item, with a color, icon, text and action, plus an optional list
 * of sub-elements that each carry their own icon, text and action. Nested Action objects hold a
 * type, a value, a free-form parameter and a message. The isSelected flags on items and elements
 * have no SerializedName and start as false, so they hold selection state on the client side.
 */
package com.galdarel.messenger.network.restful.model.response.chatbot.menu;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataMenuBot {
    /**
     * String value for the color field; "info" is the only constant defined here.
     */
    public static class ColorType {
        public static final String INFO = "info";
    }

    /**
     * Integer action codes; the numbering is not contiguous, and DIALOG_FEEDBACK stands apart at
     * 100.
     */
    public static class ActionType {
        public static final int OPEN_LINK_IN_APP = 2;
        public static final int OPEN_LINK_WEB = 3;
        public static final int PUSH_APP = 1;
        public static final int SEND_CMD = 0;
        public static final int DIALOG_FEEDBACK = 100;
    }

    @SerializedName("color")
    public String color;

    @SerializedName("icon")
    public String icon;

    @SerializedName("text")
    public String text;

    @SerializedName("action")
    public Action action;

    @SerializedName("elements")
    public List<Element> elements;


    public boolean isSelected = false;

    public static class Element {

        @SerializedName("icon")
        public String icon;

        @SerializedName("text")
        public String text;

        @SerializedName("action")
        public Action action;

        public boolean isSelected = false;
    }

    public static class Action {
        @SerializedName("type")
        public String type;

        @SerializedName("value")
        public String value;

        /**
         * Held as a raw JsonElement, so an object, array or primitive is accepted without a fixed
         * model.
         */
        @SerializedName("parameter")
        public JsonElement parameter;

        @SerializedName("message")
        public String message;
    }
}

/*
 * Carries text styling flags (bold, italic, underline, strikethrough), a size and a color string,
 * read from and written to JSON with matching keys.
 */
package com.galdarel.messenger.ui.chatbot.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentAttribute {
    public boolean isBold = false;
    public boolean isItalic = false;
    public int size = 14;
    public String color = "";
    public boolean isUnderline = false;
    public boolean isStrikeThrough = false;

    public ComponentAttribute() {

    }

    /**
     * Absent keys fall back to the same defaults as the field initializers (size 14, color "",
     * every flag false), so parsing an empty JSON object gives the same values as the no-arg
     * constructor.
     */
    public ComponentAttribute(JSONObject jsonObject) {
        isBold = jsonObject.optBoolean("bold", false);
        isItalic = jsonObject.optBoolean("italic", false);
        size = jsonObject.optInt("size", 14);
        color = jsonObject.optString("color", "");
        isUnderline = jsonObject.optBoolean("underline", false);
        isStrikeThrough = jsonObject.optBoolean("strikethrough", false);
    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isStrikeThrough() {
        return isStrikeThrough;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStrikeThrough(boolean strikeThrough) {
        isStrikeThrough = strikeThrough;
    }

    public void setUnderline(boolean underline) {
        isUnderline = underline;
    }

    /**
     * All six keys are always written, so a parsed object serializes back with every attribute
     * present, including defaults that were missing from the input. A JSONException is printed and
     * the partial object returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bold", isBold);
            jsonObject.put("italic", isItalic);
            jsonObject.put("size", size);
            jsonObject.put("color", color);
            jsonObject.put("underline", isUnderline);
            jsonObject.put("strikethrough", isStrikeThrough);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}

/*
 * Holds input settings for a component: placeholder, length limits, required, hidden, expand and
 * QR flags, line and show limits, one default DataElement and a list of choice DataElements. The
 * JSON constructor and toJSONObject use the same keys, with defaults that match the field
 * initializers, so an object keeps its values through a parse and serialize round trip. Both
 * Component and Data read this from an "options" object.
 */
package com.galdarel.messenger.ui.chatbot.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentOption {
    /**
     * Comes from the JSON key "value" (singular), separate from the "values" list, and is null
     * when that key does not hold an object.
     */
    public DataElement elementDefault = null;
    public boolean isHidden = false;
    public boolean isRequired = false;
    public List<DataElement> values = new ArrayList<>();
    public String placeholder = "";
    public int maxLength = 0;
    public int minLength = 0;
    /**
     * maxLine defaults to 1 and maxShow to -1, both here and when their keys are missing during
     * parsing, so an empty JSON object yields the same settings as the no-arg constructor.
     */
    public int maxLine = 1;
    public boolean isExpand = false;
    public boolean isSupportQr = false;
    public int maxShow = -1;

    public ComponentOption() {

    }

    /**
     * Several key names differ from the field names: "required", "is_hidden", "support_qr",
     * "expand", "max_line", "max_show". A rename on one side must be mirrored in toJSONObject.
     */
    public ComponentOption(JSONObject jsonObject) {
        placeholder = jsonObject.optString("placeholder", "");
        maxLength = jsonObject.optInt("max_length", 0);
        minLength = jsonObject.optInt("min_length", 0);
        isRequired = jsonObject.optBoolean("required", false);

        // value
        elementDefault = (jsonObject.optJSONObject("value") != null)
                ? new DataElement(Objects.requireNonNull(jsonObject.optJSONObject("value"))) : null;

        // values
        values = new ArrayList<>();
        // Only object entries of "values" become DataElements. For example,
        // [{"text":"A","value":"a"}, "x"] yields one element, and an empty or missing array leaves
        // the list empty rather than null.
        if (jsonObject.optJSONArray("values") != null) {
            JSONArray valueArr = jsonObject.optJSONArray("values");
            if (valueArr.length() > 0) {
                for (int i = 0; i < valueArr.length(); i++) {
                    JSONObject obj = valueArr.optJSONObject(i);
                    if (obj != null) {
                        values.add(new DataElement(obj));
                    }
                }
            }
        }

        isHidden = jsonObject.optBoolean("is_hidden", false);
        maxLine = jsonObject.optInt("max_line", 1);

        isSupportQr = jsonObject.optBoolean("support_qr", false);
        maxShow = jsonObject.optInt("max_show", -1);
        isExpand = jsonObject.optBoolean("expand", false);
    }

    public DataElement getElementDefault() {
        return elementDefault;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public int getMaxLine() {
        return maxLine;
    }

    public int getMaxShow() {
        return maxShow;
    }

    public int getMinLength() {
        return minLength;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public List<DataElement> getValues() {
        return values;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean isSupportQr() {
        return isSupportQr;
    }

    public void setElementDefault(DataElement elementDefault) {
        this.elementDefault = elementDefault;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setHidden(boolean hidden) {
        isHidden = hidden;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setMaxShow(int maxShow) {
        this.maxShow = maxShow;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setSupportQr(boolean supportQr) {
        isSupportQr = supportQr;
    }

    public void setValues(List<DataElement> values) {
        this.values = values;
    }

    /**
     * Every scalar key is written on each call, and "values" is written as an array even when
     * empty. A null values list, reachable only through setValues, omits the key, and null entries
     * in the list are skipped. Errors are printed and the partial object returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("placeholder", placeholder);
            jsonObject.put("max_length", maxLength);
            jsonObject.put("min_length", minLength);
            jsonObject.put("required", isRequired);

            // value
            if (elementDefault != null) {
                jsonObject.put("value", elementDefault.toJSONObject());
            }

            // values
            if (values != null) {
                JSONArray array = new JSONArray();
                for (DataElement element : values) {
                    if (element != null) {
                        array.put(element.toJSONObject());
                    }
                }
                jsonObject.put("values", array);
            }

            jsonObject.put("is_hidden", isHidden);
            jsonObject.put("max_line", maxLine);
            jsonObject.put("support_qr", isSupportQr);
            jsonObject.put("max_show", maxShow);
            jsonObject.put("expand", isExpand);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

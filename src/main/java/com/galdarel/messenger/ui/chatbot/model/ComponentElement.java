/*
 * Models a nested child of a Component: a type and value string, an optional Data payload and its
 * own list of ComponentElement children. It is parsed recursively from JSON and serialized back
 * the same way. toString turns the data and the children into space-separated text and leaves type
 * and value out.
 */
package com.galdarel.messenger.ui.chatbot.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComponentElement {
    public String type;
    public String value;
    /**
     * Null until the JSON constructor runs, which always replaces it with a list (empty when
     * "elements" is missing). toJSONObject and toString both check for null before using it.
     */
    public List<ComponentElement> elements = null;
    public Data data;

    public ComponentElement() {

    }

    /**
     * Each entry of "elements" that is a JSON object becomes a child built by this same
     * constructor, so the tree depth follows the JSON, and non-object entries are dropped. data
     * stays null without a "data" object. type and value become "" when absent, whereas the no-arg
     * constructor leaves them null.
     */
    public ComponentElement(JSONObject jsonObject) {
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj != null) data = new Data(dataObj);

        type = jsonObject.optString("type", "");
        value = jsonObject.optString("value", "");

        // elements
        elements = new ArrayList<>();
        JSONArray elementArr = jsonObject.optJSONArray("elements");
        if (elementArr != null) {
            for (int i = 0; i < elementArr.length(); i++) {
                JSONObject obj = elementArr.optJSONObject(i);
                if (obj != null) {
                    elements.add(new ComponentElement(obj));
                }
            }
        }
    }

    public Data getData() {
        return data;
    }

    public List<ComponentElement> getElements() {
        return elements;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setElements(List<ComponentElement> elements) {
        this.elements = elements;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("value", value);

            if (elements != null) {
                JSONArray elementArr = new JSONArray();
                for (ComponentElement e : elements) {
                    if (e != null) {
                        elementArr.put(e.toJSONObject());
                    }
                }
                jsonObject.put("elements", elementArr);
            }

            if (data != null) {
                jsonObject.put("data", data.toJSONObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (data != null) {
            sb.append(data.toString());
            sb.append(" ");
        }

        if (elements != null && !elements.isEmpty()) {
            for (ComponentElement e : elements) {
                sb.append(e.toString());
                sb.append(" ");
            }
        }
        return sb.toString();
    }
}

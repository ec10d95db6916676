/*
 * Holds one parsed component: a type string plus an optional Data payload, Label, list of
 * ComponentElement children and ComponentOption. It is built from a JSONObject and written back by
 * toJSONObject under the same keys. Parsing hands each nested object to its own class's JSONObject
 * constructor. Data can itself hold Components for its title, summary and description, so parsing
 * recurses as deep as the JSON nests. toString flattens the data and the children into
 * space-separated text.
 */
package com.galdarel.messenger.ui.chatbot.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Component {
    public String type = "";
    public Data data;
    public Label label;
    public List<ComponentElement> elements = new ArrayList<>();
    public ComponentOption option;

    public Component() {

    }

    /**
     * After this constructor data is never null, because an empty Data is created when "data" is
     * missing. label and option stay null when their keys are absent, and entries of "elements"
     * that are not JSON objects are skipped.
     */
    public Component(JSONObject jsonObject) {
        type = jsonObject.optString("type", "");
        // data

        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj != null) data = new Data(dataObj);
        else data = new Data();

        // label
        JSONObject labelObj = jsonObject.optJSONObject("label");
        if (labelObj != null) {
            label = new Label(labelObj);
        }

        // elements
        JSONArray elementArr = jsonObject.optJSONArray("elements");
        if (elementArr != null) {
            for (int i = 0; i < elementArr.length(); i++) {
                JSONObject obj = elementArr.optJSONObject(i);
                if (obj != null) {
                    elements.add(new ComponentElement(obj));
                }
            }
        }

        // option
        JSONObject optObj = jsonObject.optJSONObject("options");
        if (optObj != null) {
            option = new ComponentOption(optObj);
        }
    }

    public Data getData() {
        return data;
    }

    public List<ComponentElement> getElements() {
        return elements;
    }

    public Label getLabel() {
        return label;
    }

    public ComponentOption getOption() {
        return option;
    }

    public String getType() {
        return type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setElements(List<ComponentElement> elements) {
        this.elements = elements;
    }

    public void setLabel(Label label) {
        this.label = label;
    }

    public void setOption(ComponentOption option) {
        this.option = option;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Writes "options" (plural) to match what the constructor reads. A null elements list omits
     * the key, while an empty one writes an empty array. Any exception is printed and the partly
     * filled object is returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            if (data != null) {
                jsonObject.put("data", data.toJSONObject());
            }
            if (label != null) {
                jsonObject.put("label", label.toJSONObject());
            }
            if (elements != null) {
                JSONArray elementArr = new JSONArray();
                for (ComponentElement element : elements) {
                    if (element != null) {
                        elementArr.put(element.toJSONObject());
                    }
                }
                jsonObject.put("elements", elementArr);
            }
            if (option != null) {
                jsonObject.put("options", option.toJSONObject());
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

        if (elements != null) {
            for (ComponentElement e : elements) {
                sb.append(e.toString());
                sb.append(" ");
            }
        }
        return sb.toString();
    }
}

/*
 * Holds the data of a component: display text, style, an optional Action, URL and file fields, a
 * timestamp and status, history entries, styling attributes, input options, choice elements and
 * nested Components for title, summary and description. The JSON constructor fills every field
 * from fixed keys and hands nested objects to History, ComponentAttribute, ComponentOption,
 * DataElement, Action and Component. toJSONObject writes them back under the same keys. Because
 * Component also holds a Data, parsing and toString recurse through nested JSON.
 */
package com.galdarel.messenger.ui.chatbot.model;

import androidx.annotation.NonNull;

import lib.ui.display.util.DisplayUtils;
import com.galdarel.messenger.network.restful.model.response.chatbot.menu.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class Data {
    public String type = "";
    public String style = "";
    public String text = "";
    public Action action;
    public String url = "";
    /**
     * Is 0 only for objects made by the no-arg constructor; parsing stores -1 when "created_at" is
     * missing.
     */
    public long createdAt = 0L;
    public String content;
    public int attachments;
    public String category;
    /**
     * Null until the JSON constructor runs, which always replaces it with a list.
     */
    public List<History> history = null;
    public String feedbackCode;
    public int status;
    /**
     * attribute and options are never null after the JSON constructor, which creates default
     * instances when "attrs" or "options" is absent.
     */
    public ComponentAttribute attribute;
    public ComponentOption options;
    public String fieldName = "";
    /**
     * Uses the same DataElement type as ComponentOption's values. It is an empty list after
     * parsing and null from the no-arg constructor.
     */
    public List<DataElement> elements;
    public String nameDefault;

    /**
     * Each of these stays null when its key ("title", "summary", "description") is missing. Each
     * is a full Component, so it can carry its own Data and recurse further.
     */
    public Component componentTitle;
    public Component componentSummary;
    public Component componentDescription;

    public String displayRatio = "";
    public String displayType = "";
    public String file = "";
    /**
     * Set only by the JSON constructor when type equals "sdefault", and never written by
     * toJSONObject. It stays "" otherwise or if the derivation throws.
     */
    public String shaUrl = "";

    public Data() {

    }

    /**
     * Missing string keys become "". Missing numbers use -1 for created_at and status, and 0 for
     * attachments. So an object from this constructor differs from the no-arg defaults, where
     * content, category and feedbackCode are null and status is 0.
     */
    public Data(JSONObject jsonObject) {
        type = jsonObject.optString("type", "");
        style = jsonObject.optString("style", "");
        text = jsonObject.optString("text", "");

        // The second optJSONObject call reads the same key with nothing changed in between, so it
        // returns the object already checked and requireNonNull does not throw here.
        if (jsonObject.optJSONObject("action") != null) {
            action = new Action(Objects.requireNonNull(jsonObject.optJSONObject("action")));
        }

        url = jsonObject.optString("url", "");

        // created_at
        createdAt = jsonObject.optLong("created_at", -1);

        // content
        content = jsonObject.optString("content", "");
        attachments = jsonObject.optInt("attachments", 0);
        category = jsonObject.optString("category", "");

        // history
        history = new ArrayList<>();
        // Non-object entries are dropped here, as in the other arrays; each object becomes a
        // History through its own constructor.
        JSONArray historyArr = jsonObject.optJSONArray("history");
        if (historyArr != null) {
            for (int i = 0; i < historyArr.length(); i++) {
                JSONObject obj = historyArr.optJSONObject(i);
                if (obj != null) {
                    history.add(new History(obj));
                }
            }
        }

        // The feedback code is read from the key "code", and toJSONObject writes it back under
        // "code".
        feedbackCode = jsonObject.optString("code", "");
        status = jsonObject.optInt("status", -1);

        // attribute
        JSONObject attrObj = jsonObject.optJSONObject("attrs");
        if (attrObj != null) {
            attribute = new ComponentAttribute(attrObj);
        } else {
            attribute = new ComponentAttribute();
        }

        // option
        JSONObject optionObj = jsonObject.optJSONObject("options");
        if (optionObj != null) {
            options = new ComponentOption(optionObj);
        } else {
            options = new ComponentOption();
        }

        fieldName = jsonObject.optString("field_name", "");

        // elements
        JSONArray elementArr = jsonObject.optJSONArray("elements");
        elements = new ArrayList<>();
        // Entries that are not JSON objects are skipped, so [{"text":"A"}, 3] yields one
        // DataElement.
        if (elementArr != null) {
            for (int i = 0; i < elementArr.length(); i++) {
                JSONObject obj = elementArr.optJSONObject(i);
                if (obj != null) {
                    elements.add(new DataElement(obj));
                }
            }
        }

        // title
        JSONObject titleObj = jsonObject.optJSONObject("title");
        if (titleObj != null) {
            componentTitle = new Component(titleObj);
        }

        // summary
        JSONObject summaryObj = jsonObject.optJSONObject("summary");
        if (summaryObj != null) {
            componentSummary = new Component(summaryObj);
        }

        // description
        JSONObject descriptionObj = jsonObject.optJSONObject("description");
        if (descriptionObj != null) {
            componentDescription = new Component(descriptionObj);
        }

        // nameDefault is read from "default" and written back under the same key.
        nameDefault = jsonObject.optString("default", "");

        displayRatio = jsonObject.optString("display_ratio", "");
        displayType = jsonObject.optString("display_type", "");
        file = jsonObject.optString("file", "");

        // derive shaUrl from url for the "sdefault" type
        if (type.equals("sdefault")) {
            // Must run after type and url are read above. Any exception from toShaUrl is printed,
            // and shaUrl keeps its "" initial value.
            try {
                shaUrl = DisplayUtils.DensityUtils.toShaUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Action getAction() {
        return action;
    }

    /**
     * Boxes the int. The matching setter unboxes, so setAttachments(null) throws
     * NullPointerException.
     */
    public Integer getAttachments() {
        return attachments;
    }

    public ComponentAttribute getAttribute() {
        return attribute;
    }

    public String getCategory() {
        return category;
    }

    public Component getComponentDescription() {
        return componentDescription;
    }

    public Component getComponentSummary() {
        return componentSummary;
    }

    public Component getComponentTitle() {
        return componentTitle;
    }

    public String getContent() {
        return content;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public String getDisplayRatio() {
        return displayRatio;
    }

    public String getDisplayType() {
        return displayType;
    }

    public List<DataElement> getElements() {
        return elements;
    }

    public String getFeedbackCode() {
        return feedbackCode;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFile() {
        return file;
    }

    public List<History> getHistory() {
        return history;
    }

    public String getNameDefault() {
        return nameDefault;
    }

    public ComponentOption getOptions() {
        return options;
    }

    public String getShaUrl() {
        return shaUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public void setAttachments(Integer attachments) {
        this.attachments = attachments;
    }

    public void setAttribute(ComponentAttribute attribute) {
        this.attribute = attribute;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setComponentDescription(Component componentDescription) {
        this.componentDescription = componentDescription;
    }

    public void setComponentSummary(Component componentSummary) {
        this.componentSummary = componentSummary;
    }

    public void setComponentTitle(Component componentTitle) {
        this.componentTitle = componentTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Unboxes like setAttachments, so passing null throws NullPointerException.
     */
    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDisplayRatio(String displayRatio) {
        this.displayRatio = displayRatio;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public void setElements(List<DataElement> elements) {
        this.elements = elements;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.feedbackCode = feedbackCode;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }

    public void setNameDefault(String nameDefault) {
        this.nameDefault = nameDefault;
    }

    public void setOptions(ComponentOption options) {
        this.options = options;
    }

    public void setShaUrl(String shaUrl) {
        this.shaUrl = shaUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes the same keys the constructor reads, so a parsed Data keeps its values through a
     * round trip. shaUrl is left out and recomputed from url on the next parse. Because attribute
     * and options are non-null after parsing, "attrs" and "options" appear in the output with
     * defaults even when the input lacked them. Null nested objects and null list entries are
     * skipped, and errors are printed with the partial object returned.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("style", style);
            jsonObject.put("text", text);
            if (action != null) {
                jsonObject.put("action", action.toJSONObject());
            }
            jsonObject.put("url", url);
            jsonObject.put("created_at", createdAt);
            jsonObject.put("content", content);
            jsonObject.put("attachments", attachments);
            jsonObject.put("category", category);

            if (history != null) {
                JSONArray historyArr = new JSONArray();
                for (History h : history) {
                    if (h != null) {
                        historyArr.put(h.toJSONObject());
                    }
                }
                jsonObject.put("history", historyArr);
            }

            jsonObject.put("code", feedbackCode);
            jsonObject.put("status", status);

            if (attribute != null) {
                jsonObject.put("attrs", attribute.toJSONObject());
            }

            if (options != null) {
                jsonObject.put("options", options.toJSONObject());
            }

            jsonObject.put("field_name", fieldName);

            if (elements != null) {
                JSONArray elementArr = new JSONArray();
                for (DataElement e : elements) {
                    if (e != null) {
                        elementArr.put(e.toJSONObject());
                    }
                }
                jsonObject.put("elements", elementArr);
            }

            if (componentTitle != null) {
                jsonObject.put("title", componentTitle.toJSONObject());
            }
            if (componentSummary != null) {
                jsonObject.put("summary", componentSummary.toJSONObject());
            }
            if (componentDescription != null) {
                jsonObject.put("description", componentDescription.toJSONObject());
            }

            jsonObject.put("default", nameDefault);

            jsonObject.put("display_ratio", displayRatio);
            jsonObject.put("display_type", displayType);
            jsonObject.put("file", file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        sb.append(" ");

        if (componentDescription != null) {
            sb.append(componentDescription.toString());
        }
        return sb.toString();
    }
}

/*
 * Holds a modal dialog description read from a JSON object: a title, icon, content, a list of
 * blocks and an input option, plus submit and close buttons and a type string. The JSON
 * constructor fills each part only when its key holds an object, and the getters and setters then
 * read or replace fields without any checks.
 */
package com.galdarel.messenger.ui.chatbot.model;

import com.galdarel.messenger.network.restful.model.response.messages.ButtonData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataModal {
    public List<Component> blocks;
    public ButtonData close;
    public Component componentContent;
    public Component icon;
    public ComponentOption input;
    public ButtonData submit;
    public Component title;
    public String type;

    /**
     * Leaves every field null, blocks included, unlike the JSON constructor.
     */
    public DataModal() {
        this.blocks = null;
    }

    public DataModal(JSONObject json) {
        this.blocks = null;
        // A missing key, or one holding something other than an object, leaves the matching field
        // null.
        JSONObject titleJson = json.optJSONObject("title");
        if (titleJson != null) {
            this.title = new Component(titleJson);
        }
        JSONObject submitJson = json.optJSONObject("submit");
        if (submitJson != null) {
            this.submit = new ButtonData(submitJson);
        }
        JSONObject closeJson = json.optJSONObject("close");
        if (closeJson != null) {
            this.close = new ButtonData(closeJson);
        }
        JSONObject iconJson = json.optJSONObject("icon");
        if (iconJson != null) {
            this.icon = new Component(iconJson);
        }
        // blocks is always a new non-null list after this constructor, empty when the key is
        // missing or not an array. Elements that are not objects are skipped, so [{..}, 5, {..}]
        // yields two components.
        JSONArray blocksJson = json.optJSONArray("blocks");
        this.blocks = new ArrayList<>();
        if (blocksJson != null) {
            for (int i = 0; i < blocksJson.length(); i++) {
                JSONObject blockJson = blocksJson.optJSONObject(i);
                if (blockJson != null) {
                    this.blocks.add(new Component(blockJson));
                }
            }
        }
        JSONObject contentJson = json.optJSONObject("content");
        if (contentJson != null) {
            this.componentContent = new Component(contentJson);
        }
        // input is parsed as a ComponentOption, not a Component like the other single parts.
        JSONObject inputJson = json.optJSONObject("input");
        if (inputJson != null) {
            this.input = new ComponentOption(inputJson);
        }
        // A missing type becomes the empty string rather than null.
        this.type = json.optString("type", "");
    }

    public List<Component> getBlocks() {
        return this.blocks;
    }

    public ButtonData getClose() {
        return this.close;
    }

    public Component getComponentContent() {
        return this.componentContent;
    }

    public Component getIcon() {
        return this.icon;
    }

    public ComponentOption getInput() {
        return this.input;
    }

    public ButtonData getSubmit() {
        return this.submit;
    }

    public Component getTitle() {
        return this.title;
    }

    public void setBlocks(List<Component> list) {
        this.blocks = list;
    }

    public void setClose(ButtonData buttonData) {
        this.close = buttonData;
    }

    public void setComponentContent(Component component) {
        this.componentContent = component;
    }

    public void setIcon(Component component) {
        this.icon = component;
    }

    public void setInput(ComponentOption componentOption) {
        this.input = componentOption;
    }

    public void setSubmit(ButtonData buttonData) {
        this.submit = buttonData;
    }

    public void setTitle(Component component) {
        this.title = component;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

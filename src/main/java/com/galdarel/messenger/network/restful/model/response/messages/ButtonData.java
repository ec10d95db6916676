package com.galdarel.messenger.network.restful.model.response.messages;

/**
 * Plain mutable holder for one button's image id, label, enabled flag and key.
 */
public class ButtonData {
    public int imageID;
    public String txtName;
    public boolean isEnable;
    public String key;

    public ButtonData(int imageID, String txtName, boolean isEnable, String key) {
        this.imageID = imageID;
        this.txtName = txtName;
        this.isEnable = isEnable;
        this.key = key;
    }
}

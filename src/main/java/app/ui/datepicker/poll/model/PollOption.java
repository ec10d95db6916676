package app.ui.datepicker.poll.model;

import org.json.JSONObject;

/**
 * One answer of a poll: its id ("_id") and its text ("content"), which is also its title.
 */
public class PollOption {
    public String id = "";
    public String text = "";
    public String title = "";

    public PollOption() {
    }

    public PollOption(JSONObject json) {
        this.id = json.optString("_id");
        this.text = json.optString("content");
        this.title = this.text;
    }
}

package app.ui.datepicker.poll.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The decrypted content of a poll: its id ("_id"), question ("title") and answers ("options").
 * A message about the poll carries the question as its body.
 */
public class PollContent {
    public String id;
    public String text;
    /** The question again, under the names its readers use (title, body, content). */
    public String title;
    public String body;
    public String content;
    public List<PollOption> options = new ArrayList<>();

    public PollContent(JSONObject json) {
        this.id = json.optString("_id");
        this.text = json.optString("title");
        this.title = this.text;
        this.body = this.text;
        this.content = this.text;
        JSONArray array = json.optJSONArray("options");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject option = array.optJSONObject(i);
                if (option != null) {
                    options.add(new PollOption(option));
                }
            }
        }
    }
}

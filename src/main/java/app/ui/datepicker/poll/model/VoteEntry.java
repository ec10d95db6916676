package app.ui.datepicker.poll.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The votes one option got, as the poll detail serves them under "voting":
 * {option id: {"votes": n, "participants": [sip ids]}}. The option id is readable as id and voteId.
 */
public class VoteEntry {
    public String id;
    public String voteId;
    public int votes;
    public List<String> participants = new ArrayList<>();
    /** True when the poll is anonymous: the voters are then known to the app but not shown. */
    public boolean anonymous;

    public VoteEntry(String id, int votes, List<String> participants, boolean anonymous) {
        this.id = id;
        this.voteId = id;
        this.votes = votes;
        if (participants != null) {
            this.participants = participants;
        }
        this.anonymous = anonymous;
    }

    /**
     * Reads every option entry of a "voting" object. A missing "votes" count falls back to the
     * number of participants.
     */
    public static List<VoteEntry> parseList(JSONObject voting, boolean anonymous) {
        List<VoteEntry> result = new ArrayList<>();
        if (voting == null) {
            return result;
        }
        Iterator<String> keys = voting.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject entry = voting.optJSONObject(key);
            if (entry == null) {
                continue;
            }
            List<String> participants = new ArrayList<>();
            JSONArray array = entry.optJSONArray("participants");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    String sip = array.optString(i, null);
                    if (sip != null) {
                        participants.add(sip);
                    }
                }
            }
            int votes = entry.optInt("votes", participants.size());
            result.add(new VoteEntry(key, votes, participants, anonymous));
        }
        return result;
    }
}

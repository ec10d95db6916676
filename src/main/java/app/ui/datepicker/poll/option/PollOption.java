package app.ui.datepicker.poll.option;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of a poll together with its result: how many voted for it and who (sip ids).
 * The readers of the result use several names for the same values: votes/voteCount,
 * text/name/title, participants/voterIds/sipIds (the lists are one and the same object).
 */
public class PollOption {
    public String id = "";
    public String text = "";
    public String name = "";
    public String title = "";
    public int votes;
    public int voteCount;
    public List<String> participants = new ArrayList<>();
    public List<String> voterIds = participants;
    public List<String> sipIds = participants;

    public PollOption() {
    }

    public PollOption(int votes, String text, String id, List<String> participants) {
        this.votes = votes;
        this.voteCount = votes;
        setText(text);
        this.id = id == null ? "" : id;
        setParticipants(participants);
    }

    public void setText(String text) {
        String value = text == null ? "" : text;
        this.text = value;
        this.name = value;
        this.title = value;
    }

    public void setParticipants(List<String> list) {
        List<String> value = list == null ? new ArrayList<>() : list;
        this.participants = value;
        this.voterIds = value;
        this.sipIds = value;
    }

    public String getId() {
        return id;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public List<String> getParticipants() {
        return participants;
    }
}

// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Polls: created in a conversation by a member (the poll text stays the app's encrypted "data"),
// voted on by members (single or multiple answer, optional end time), finished or deleted by the
// owner. Detail serves "voting" as {option id: {"votes": n, "participants": [sip ids]}} (what the
// app's VoteEntry list is read from) and the caller's own choices.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.*;

import static stubs.server.Base.Auth.*;

final class PollsHandler extends Base {
    PollsHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        r.post("/api/poll-api/v1/polls/create/", 124, TOKEN, this::create);
        r.post("/api/poll-api/v1/polls/detail/", 127, TOKEN, this::detail);
        r.post("/api/poll-api/v1/votes/voting/", 128, TOKEN, this::vote);
        r.post("/api/poll-api/v1/polls/finish/", 125, TOKEN, r2 -> finish(r2, false));
        r.post("/api/poll-api/v1/polls/delete/", 129, TOKEN, r2 -> finish(r2, true));
    }

    private Res create(Req r) {
        State.Conv c = st.convs.get(r.s("conv_id"));
        if (c == null || !c.members.contains(r.me.sipId)) return err(404, "conversation not found");
        if (c.type == 1 && c.configure.has("allow_create_poll") && !c.configure.get("allow_create_poll").getAsBoolean()
                && !c.owner.equals(r.me.sipId) && !c.admins.contains(r.me.sipId)) return err(403, "polls are off in this group");
        List<String> options = new ArrayList<>(new LinkedHashSet<>(r.list("list_option")));
        if (options.size() < 2) return err(400, "a poll needs at least two options");
        if (r.s("data").isEmpty()) return err(400, "data missing");
        State.Poll p = new State.Poll();
        p.id = UUID.randomUUID().toString();
        p.convId = c.id;
        p.owner = r.me.sipId;
        p.data = r.s("data");
        p.options = options;
        p.anonymous = r.b("is_anonymous");
        p.multi = r.b("is_multi_answer");
        p.settingTime = r.b("is_setting_time");
        p.timeEnd = r.l("time_end", 0);
        st.polls.put(p.id, p);
        return res(201, "data", obj("id", p.id));
    }

    /** The poll when the caller is (still) a member of its conversation. */
    private State.Poll poll(Req r) {
        State.Poll p = st.polls.get(r.s("poll_id"));
        State.Conv c = p == null ? null : st.convs.get(p.convId);
        return c != null && c.members.contains(r.me.sipId) ? p : null;
    }

    private boolean ended(State.Poll p) {
        if (p.status == 1 && p.settingTime && p.timeEnd > 0 && now() > (p.timeEnd < 10_000_000_000L ? p.timeEnd * 1000 : p.timeEnd)) p.status = 2;
        return p.status != 1;
    }

    private Res detail(Req r) {
        State.Poll p = poll(r);
        if (p == null) return err(404, "poll not found");
        ended(p);
        JsonObject voting = new JsonObject();
        for (String opt : p.options) {
            List<String> who = new ArrayList<>();
            p.votes.forEach((voter, choices) -> { if (choices.contains(opt)) who.add(voter); });
            if (!who.isEmpty()) voting.add(opt, obj("votes", who.size(), "participants", who));
        }
        return ok("data", obj("conv_id", p.convId, "created_at", p.created, "status", p.status, "data", p.data, "voting", voting,
                "updated_at", p.updated, "user_choices", p.votes.getOrDefault(r.me.sipId, List.of()), "is_multi_answer", p.multi,
                "is_anonymous", p.anonymous, "is_setting_time", p.settingTime, "time_end", p.timeEnd, "owner", p.owner));
    }

    /** Replaces the caller's choices; an empty list withdraws the vote. */
    private Res vote(Req r) {
        State.Poll p = poll(r);
        if (p == null) return err(404, "poll not found");
        if (ended(p)) return err(403, "poll finished");
        List<String> choices = new ArrayList<>(new LinkedHashSet<>(r.list("choices")));
        if (!p.options.containsAll(choices)) return err(400, "unknown option");
        if (!p.multi && choices.size() > 1) return err(400, "one answer only");
        if (choices.isEmpty()) p.votes.remove(r.me.sipId);
        else p.votes.put(r.me.sipId, choices);
        p.updated = now();
        return ok("message", "voted");
    }

    private Res finish(Req r, boolean delete) {
        State.Poll p = poll(r);
        if (p == null) return err(404, "poll not found");
        if (!p.owner.equals(r.me.sipId)) return err(403, "only the creator can do this");
        if (delete) st.polls.remove(p.id);
        else { p.status = 2; p.updated = now(); if (!p.settingTime) p.timeEnd = p.updated; } // a poll without an end time ends now
        return ok("message", delete ? "deleted" : "finished");
    }
}

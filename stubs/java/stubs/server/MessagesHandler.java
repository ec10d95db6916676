// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Messages: offline messages and missed-call notes queued for the receiver (or every other member
// of conv_id) and fetched after an index, and the personal "saved messages" list.
package stubs.server;

import com.google.gson.JsonArray;

import java.util.*;

import static stubs.server.Base.Auth.*;

final class MessagesHandler extends Base {
    MessagesHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        r.post("/api/msg-api/v1/offline/create/", 9, TOKEN, r2 -> queue(r2, 0));
        r.post("/api/msg-api/v1/offline/create-miss-call/", 39, TOKEN, r2 -> queue(r2, 1));
        r.post("/api/msg-api/v1/offline/send-to-device", 161, TOKEN, r2 -> queue(r2, 2));
        r.post("/api/msg-api/v1/offline/get/", 9, TOKEN, this::fetch);
        r.post("/api/msg-api/v1/save-message/create/", 68, TOKEN, this::save);
        r.post("/api/msg-api/v1/save-message/get/", 69, TOKEN, this::savedList);
        r.post("/api/msg-api/v1/save-message/edit/", 104, TOKEN, this::edit);
        r.post("/api/msg-api/v1/save-message/delete/", 103, TOKEN, this::remove);
    }

    /** kind 0 message, 1 missed call, 2 copy for the sender's own other devices. */
    private Res queue(Req r, int kind) {
        List<String> to = new ArrayList<>();
        if (kind == 2) to.add(r.me.sipId);
        else if (!r.s("receiver").isEmpty()) {
            if (!st.accounts.containsKey(r.s("receiver"))) return err(404, "receiver not found");
            to.add(r.s("receiver"));
        } else {
            State.Conv c = st.convs.get(r.s("conv_id"));
            if (c == null || !c.members.contains(r.me.sipId)) return err(404, "conversation not found");
            for (String m : c.members) if (!m.equals(r.me.sipId)) to.add(m);
        }
        List<Long> ids = new ArrayList<>();
        for (String receiver : to) {
            State.OfflineMsg m = new State.OfflineMsg();
            m.id = st.nextOffline++;
            m.sender = r.me.sipId;
            m.receiver = receiver;
            m.convId = r.s("conv_id");
            m.data = r.s("data");
            m.msgType = r.i("msg_type", 0);
            m.cmd = r.i("cmd", 0);
            m.kind = kind;
            st.offline.add(m);
            ids.add(m.id);
        }
        return ok("data", obj("success", true, "id", ids.isEmpty() ? "" : String.valueOf(ids.get(0)), "count", ids.size()));
    }

    /** Messages for the caller with an id above "index"; is_status true also drops what was fetched before. */
    private Res fetch(Req r) {
        long after = r.l("index", 0);
        int size = Math.max(1, r.i("size", 100));
        if (r.b("is_status")) st.offline.removeIf(m -> m.receiver.equals(r.me.sipId) && m.id <= after);
        JsonArray out = new JsonArray();
        for (State.OfflineMsg m : st.offline)
            if (m.receiver.equals(r.me.sipId) && m.id > after && out.size() < size)
                out.add(obj("sender", m.sender, "data", m.data, "msg_type", m.msgType, "id", String.valueOf(m.id), "created_at", m.created));
        return ok("data", out, "message", "ok");
    }

    private Res save(Req r) {
        if (r.s("data").isEmpty()) return err(400, "data missing");
        State.SavedMsg m = new State.SavedMsg();
        m.id = st.newId();
        m.owner = r.me.sipId;
        m.data = r.s("data");
        st.saved.put(m.id, m);
        return ok("data", obj("id", m.id));
    }

    private Res savedList(Req r) {
        int limit = Math.max(1, r.i("limit", 50)), page = Math.max(1, r.i("page", 1));
        long since = r.l("time", 0);
        List<State.SavedMsg> mine = new ArrayList<>();
        for (State.SavedMsg m : st.saved.values()) if (m.owner.equals(r.me.sipId) && m.updated >= since) mine.add(m);
        mine.sort(Comparator.comparingLong((State.SavedMsg m) -> m.created).reversed());
        JsonArray out = new JsonArray();
        for (State.SavedMsg m : mine.subList(Math.min(mine.size(), (page - 1) * limit), Math.min(mine.size(), page * limit)))
            out.add(obj("id", m.id, "data", m.data, "created_at", m.created, "updated_at", m.updated));
        return ok("data", out);
    }

    private Res edit(Req r) {
        State.SavedMsg m = st.saved.get(r.s("id"));
        if (m == null || !m.owner.equals(r.me.sipId)) return err(404, "saved message not found");
        m.data = r.s("data");
        m.updated = now();
        return ok("message", "updated");
    }

    private Res remove(Req r) {
        State.SavedMsg m = st.saved.get(r.s("id"));
        if (m == null || !m.owner.equals(r.me.sipId)) return err(404, "saved message not found");
        st.saved.remove(m.id);
        return ok("message", "deleted");
    }
}

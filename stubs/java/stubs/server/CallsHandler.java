// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Calls: group-call rooms (create, add/remove members, member call status, room info) and the
// call-voip statistics (finish-call, rating, call configuration).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static stubs.server.Base.Auth.*;

final class CallsHandler extends Base {
    CallsHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        r.post("/api/calls/room/", 25, TOKEN, this::create);
        r.add("PUT", "/api/calls/room/", 25, TOKEN, this::addMembers);
        r.add("DELETE", "/api/calls/room/", 25, TOKEN, this::removeMembers);
        r.add("PUT", "/api/calls/room/status/", 25, TOKEN, this::status);
        r.post("/api/calls/room/get/", 25, TOKEN, this::info);
        r.post("/api/call-voip-api/v1/finish-call", 152, TOKEN, this::finishCall);
        r.post("/api/call-voip-api/v1/rating-call", 153, TOKEN, r2 -> record(r2, st.ratings));
        r.post("/api/call-voip-api/v1/request-call", 163, TOKEN, r2 -> ok("data", obj("call_config", obj("sample_rate", 48000,
                "audio_channel", 1, "audio_bitrate", 32000, "video_bitrate", 1_000_000, "video_fps", 24))));
    }

    /** Status 0 invited, 1 joined (see UpdateCallStatusRequest.CallStatus). */
    private Res create(Req r) {
        List<String> ps = r.list("participants");
        if (ps.isEmpty()) return err(400, "participants missing");
        for (String sip : ps) if (!st.accounts.containsKey(sip)) return err(404, "participant not found: " + sip);
        State.Room room = new State.Room();
        room.id = UUID.randomUUID().toString();
        room.owner = r.me.sipId;
        room.status.put(r.me.sipId, 1);
        for (String sip : ps) room.status.putIfAbsent(sip, 0);
        st.rooms.put(room.id, room);
        return res(201, "room_id", room.id);
    }

    private State.Room room(Req r) {
        State.Room room = st.rooms.get(r.s("room_id"));
        return room != null && room.status.containsKey(r.me.sipId) ? room : null;
    }

    private Res addMembers(Req r) {
        State.Room room = room(r);
        if (room == null) return err(404, "room not found");
        for (String sip : r.list("participants")) {
            if (!st.accounts.containsKey(sip)) return err(404, "participant not found: " + sip);
            room.status.putIfAbsent(sip, 0);
        }
        return ok("room_id", room.id);
    }

    private Res removeMembers(Req r) {
        State.Room room = room(r);
        if (room == null) return err(404, "room not found");
        for (String sip : r.list("participants")) room.status.remove(sip);
        if (room.status.isEmpty()) st.rooms.remove(room.id);
        return ok("room_id", room.id);
    }

    private Res status(Req r) {
        State.Room room = room(r);
        if (room == null) return err(404, "room not found");
        JsonElement ps = r.json.get("participants");
        if (ps != null && ps.isJsonArray())
            for (JsonElement e : ps.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                String sip = o.has("sip_id") ? o.get("sip_id").getAsString() : "";
                if (room.status.containsKey(sip) && o.has("status")) room.status.put(sip, o.get("status").getAsInt());
            }
        return ok("room_id", room.id);
    }

    private Res info(Req r) {
        State.Room room = room(r);
        if (room == null) return err(404, "room not found");
        JsonArray out = new JsonArray();
        room.status.forEach((sip, s) -> {
            JsonObject c = contact(st.accounts.get(sip), r.me);
            c.addProperty("status", s);
            out.add(c);
        });
        return ok("room_id", room.id, "participants", out);
    }

    /**
     * Records the statistics; the rating is asked for a call that connected, when the app says the
     * rating screen may show, for RATING_SHOW_MILLIS (the app times the screen in milliseconds).
     */
    private Res finishCall(Req r) {
        record(r, st.callStats);
        boolean show = r.json.has("show_rating_app_valid") && r.json.get("show_rating_app_valid").getAsBoolean()
                && r.json.has("connect_duration") && r.json.get("connect_duration").getAsLong() > 0;
        return ok("data", obj("is_show_rating", show, "show_duration", RATING_SHOW_MILLIS));
    }

    static final long RATING_SHOW_MILLIS = 30000;

    private Res record(Req r, List<JsonObject> into) {
        JsonObject o = r.json.deepCopy();
        o.addProperty("_reported_by", r.me.sipId);
        o.addProperty("_received_at", now());
        into.add(o);
        return ok("data", obj("success", true));
    }
}

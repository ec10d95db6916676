// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Bots (the app's botApi host): bot directory and subscription diff, detail, menu, events, what
// users send to a bot (message / command / request / event, kept in the bot's inbox), per-user
// notification settings, key exchange for encrypted bot files, and bot admins approving new users.
// A bot answers in the user's chat as a SIP peer: its file key, its answers to commands, texts and
// search requests reach the app as packets (see send). One bot is seeded: the feedback bot whose
// id MoreFragment.openFeedback uses.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.pjsip.pjsua2.SipNetwork;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static stubs.server.Base.Auth.*;

final class BotsHandler extends Base {
    BotsHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        String b = "/api/bot-api/v1/";
        r.post(b + "bot/detail", 104, TOKEN, this::detail);
        r.post(b + "bot/menu", 103, TOKEN, this::menu);
        r.post(b + "bot/events/", 107, TOKEN, this::events);
        r.post(b + "user/subscribed", 102, TOKEN, r2 -> ok("data", list(0, r2.me)));
        r.post(b + "user/subscribed/diff", 102, TOKEN, r2 -> ok("data", list(r2.l("time", 0), r2.me)));
        r.post(b + "user/setting/update/", 110, TOKEN, this::setting);
        r.post(b + "chat/post-message", 100, TOKEN, r2 -> answer(r2, "message", "text"));
        r.post(b + "chat/post-command", 105, TOKEN, r2 -> answer(r2, "command", "command"));
        r.post(b + "chat/post-request", 106, TOKEN, this::request);
        r.post(b + "chat/post-event/", 108, TOKEN, this::event);
        r.post("/api/sgi-file-api/v1/client/request/auto", 165, TOKEN, this::key);
        r.post("/api/bots/approve-new-register/", 52, TOKEN, this::approve);
    }

    private State.Bot bot(Req r) { return st.bots.get(r.s("bot_id")); }

    private static Res noBot() { return err(404, "bot not found"); }

    /** DataListBot for one user (settings are that user's). */
    JsonObject dto(State.Bot b, State.Account me) {
        long[] s = b.settings.getOrDefault(me.sipId, new long[]{1, 0, b.updated});
        JsonArray mimes = new JsonArray();
        for (String m : new String[]{"image/*", "video/*", "application/pdf", "text/plain"}) mimes.add(m);
        return obj("alias", b.alias, "avatar_url", b.avatarUrl, "description", b.description, "id", b.id, "is_verified", true,
                "updated_at", Math.max(b.updated, s[2]), "type", "bot",
                "settings", obj("allow_mime_type", mimes, "allow_download", true, "allow_file", true, "disable_notify_to", s[1],
                        "notify_mode", (int) s[0], "size_upload_per_file", 20L * 1024 * 1024, "allow_request_key_auto", b.autoKey, "updated_at", s[2]));
    }

    private JsonArray list(long since, State.Account me) {
        JsonArray out = new JsonArray();
        for (State.Bot b : st.bots.values()) {
            JsonObject d = dto(b, me);
            if (d.get("updated_at").getAsLong() > since) out.add(d);
        }
        return out;
    }

    private Res detail(Req r) {
        State.Bot b = bot(r);
        return b == null ? noBot() : ok("data", dto(b, r.me));
    }

    private Res menu(Req r) {
        State.Bot b = bot(r);
        if (b == null) return noBot();
        JsonArray items = b.menu;
        if (items.isEmpty()) {
            items = new JsonArray();
            for (String ev : b.events)
                items.add(obj("color", "#1E88E5", "icon", "", "text", ev, "elements", new JsonArray(),
                        "action", obj("type", "send_cmd", "value", ev, "parameter", new JsonObject(), "message", ev)));
        }
        String lang = r.s("language_code").isEmpty() ? "en" : r.s("language_code");
        return ok("data", obj("version", 1, "data", items, "have_keyboard", true, "left_pin", null, "right_pin", null, "language_code", lang));
    }

    private Res events(Req r) {
        State.Bot b = bot(r);
        return b == null ? noBot() : ok("data", obj("id", b.id, "events", b.events));
    }

    private Res inbox(Req r, String kind, String field) {
        State.Bot b = bot(r);
        if (b == null) return noBot();
        if (r.s(field).isEmpty()) return err(400, field + " missing");
        JsonObject m = r.json.deepCopy();
        m.addProperty("_kind", kind);
        m.addProperty("_from", r.me.sipId);
        m.addProperty("_at", now());
        b.inbox.add(m);
        return ok("data", obj("success", "true"));
    }

    /**
     * A text or command for the bot, kept in the inbox; the bot answers in the user's chat: a command
     * it holds an answer for with that message (a search, a modal form, ...), anything else with a
     * text naming what it got.
     */
    private Res answer(Req r, String kind, String field) {
        Res res = inbox(r, kind, field);
        if (res.sub != 200) return res;
        State.Bot b = bot(r);
        JsonObject known = kind.equals("command") ? b.answers.get(r.s(field)) : null;
        String text = "Got your " + kind + ": " + r.s(field);
        send(b, r.me.sipId, known != null ? message(b, 100, "", known) : message(b, 101, text, obj("text", text)), null);
        return res;
    }

    /**
     * A request on a bot path, kept in the inbox. The bot answers a search ({"query": q} in its body)
     * with the items it holds for that path whose texts contain q (ignoring case), under the
     * request's req_id: as "results" (component search) and "data" (element search). The answer is
     * kept in its replies and reaches the user as a bot message, not in this response.
     */
    private Res request(Req r) {
        Res res = inbox(r, "request", "path");
        State.Bot b = bot(r);
        JsonObject body = r.json.has("body") && r.json.get("body").isJsonObject() ? r.json.getAsJsonObject("body") : new JsonObject();
        if (b == null || r.s("path").isEmpty() || !body.has("query")) return res;
        String q = body.get("query").getAsString().toLowerCase(java.util.Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonObject item : b.searchable.getOrDefault(r.s("path"), java.util.List.of())) {
            StringBuilder texts = new StringBuilder();
            for (String k : new String[]{"title", "desc", "text", "value"}) if (item.has(k)) texts.append(item.get(k).getAsString()).append('\n');
            if (texts.toString().toLowerCase(java.util.Locale.ROOT).contains(q)) found.add(item);
        }
        JsonObject reply = obj("req_id", r.s("req_id"), "path", r.s("path"), "results", found, "data", found);
        b.replies.add(reply);
        send(b, r.me.sipId, message(b, 100, "", reply), null);
        return res;
    }

    /** post-event answers both SendBotEventResponse (success) and BotSettingResponse (the user's setting). */
    private Res event(Req r) {
        State.Bot b = bot(r);
        if (b == null) return noBot();
        if (r.has("event")) {
            if (!b.events.contains(r.s("event"))) return err(400, "unknown event");
            inbox(r, "event", "event");
        }
        long[] s = b.settings.getOrDefault(r.me.sipId, new long[]{1, 0, b.updated});
        return ok("data", obj("success", "true", "bot_id", b.id, "notify_mode", (int) s[0], "updated_at", s[2], "disable_notify_to", s[1]));
    }

    private Res setting(Req r) {
        State.Bot b = bot(r);
        if (b == null) return noBot();
        long[] s = b.settings.computeIfAbsent(r.me.sipId, k -> new long[]{1, 0, 0});
        if (r.has("notify_mode")) s[0] = r.l("notify_mode", 1);
        // as for conversations: the app sends how long to mute (seconds); the setting keeps its end (ms)
        if (r.has("disable_notify_to")) s[1] = now() + r.l("disable_notify_to", 0) * 1000;
        s[2] = now();
        return ok("data", obj("bot_id", b.id, "notify_mode", (int) s[0], "updated_at", s[2], "disable_notify_to", s[1]));
    }

    private Res key(Req r) {
        State.Bot b = bot(r);
        if (b == null) return noBot();
        if (r.s("public_key").isEmpty()) return err(400, "public_key missing");
        b.keys.put(r.me.sipId, r.s("public_key"));
        String id = sha256(b.id + "/" + r.me.sipId + "/" + r.s("public_key")).substring(0, 32);
        String key = b.fileKeys.computeIfAbsent(r.me.sipId, k -> Base64.getEncoder().encodeToString(random(32)));
        // the bot's file key goes to the device under the request's id, sealed with the public key sent
        send(b, r.me.sipId, obj("id", id, "secret_key", key, "cmd", 100), r.s("public_key"));
        return ok("data", obj("id", id, "events", b.events));
    }

    /** A message of the bot in its conversation (the app's BotMessage fields): cmd 101 text, 100 a schema. */
    private JsonObject message(State.Bot b, int cmd, String body, JsonObject schema) {
        return obj("messageIdentity", b.id + "_" + st.newId(), "convIdentity", b.id, "author", b.id, "version", 3,
                "time", now(), "cmd", cmd, "body", body, "schema", G.toJson(schema));
    }

    /**
     * Sends the user a packet framed as the app frames them (PacketCodec: type, send id, message id,
     * key block, cmd, body), the JSON under a new AES key that is XOR-ed with the send id (type 2) or
     * sealed with sealWith, the user's public key (type 1). It goes through the SIP network before
     * the request that moved it is answered; an account not registered there finds it in its
     * offline messages.
     */
    private void send(State.Bot b, String to, JsonObject json, String sealWith) {
        try {
            byte[] packet = packet(json, sealWith);
            if (SipNetwork.serviceMessage(b.id, to, packet)) return;
            State.OfflineMsg m = new State.OfflineMsg();
            m.id = st.nextOffline++;
            m.sender = b.id;
            m.receiver = to;
            m.data = Base64.getEncoder().encodeToString(packet);
            m.cmd = json.get("cmd").getAsInt();
            st.offline.add(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private byte[] packet(JsonObject json, String sealWith) throws Exception {
        long time = now();
        byte[] key = random(32), iv = random(16);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = aes.doFinal(G.toJson(json).getBytes(StandardCharsets.UTF_8));
        byte[] keyBlock = key.clone();
        if (sealWith == null) {
            byte[] timeBytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(time).array();
            for (int i = 0; i < keyBlock.length; i++) keyBlock[i] ^= timeBytes[i % 8];
        } else {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(sealWith))));
            keyBlock = rsa.doFinal(key);
        }
        return ByteBuffer.allocate(41 + keyBlock.length + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) (sealWith == null ? 2 : 1)).putLong(time).putInt(0).putInt(keyBlock.length).put(keyBlock)
                .putInt(json.get("cmd").getAsInt()).putInt(iv.length + body.length).put(iv).put(body).array();
    }

    private byte[] random(int n) {
        byte[] out = new byte[n];
        st.rnd.nextBytes(out);
        return out;
    }

    /** 52611 when the caller is not one of the bot's admins, 52614 when the user was approved before. */
    private Res approve(Req r) {
        State.Bot b = bot(r);
        State.Account user = st.byUsername(r.s("username"));
        if (b == null || user == null) return err(400, "bot or user not found");
        if (!b.admins.contains(r.me.sipId)) return err(611, "no permission");
        if (!b.approved.add(user.sipId)) return err(614, "already approved");
        return ok("message", "approved");
    }
}

// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Conversations: one-to-one (conv_type 2) and group (conv_type 1) conversations created from the
// app's multipart "data" part, their members, admins, owner, membership approval, per-member
// notification settings and admin settings (served back as "configure"), plus portal channels.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.*;

import static stubs.server.Base.Auth.*;

final class ConversationsHandler extends Base {
    static final String[] ADMIN_FLAGS = {"allow_invite_user", "allow_send_message", "allow_pin_message", "allow_create_poll",
            "allow_admin_kick_user", "allow_admin_config", "allow_admin_approval", "enable_membership_approval"};

    ConversationsHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        String c = "/api/conversation-api/v1/";
        r.post(c + "conversation/create/", 11, TOKEN, this::create);
        r.post(c + "conversation/update/", 11, TOKEN, this::update);
        r.post(c + "conversation/get-detail/", 11, TOKEN, this::detail);
        r.post(c + "conversation/joined/", 15, TOKEN, this::joined);
        r.post(c + "conversation/get-hash/", 17, TOKEN, this::hash);
        r.post(c + "conversation/delete/", 11, TOKEN, this::delete);
        r.post(c + "conversation/leave/", 143, TOKEN, this::leave);
        r.post(c + "participant/add/", 12, TOKEN, this::addMembers);
        r.post(c + "participant/remove/", 12, TOKEN, this::removeMembers);
        r.post(c + "participant/admin/promote/", 145, TOKEN, r2 -> setAdmin(r2, true));
        r.post(c + "participant/admin/demote/", 145, TOKEN, r2 -> setAdmin(r2, false));
        r.post(c + "participant/owner/promote/", 144, TOKEN, this::changeOwner);
        r.post(c + "setting/member/update/", 121, TOKEN, this::memberSetting);
        r.post(c + "setting/admin/update/", 140, TOKEN, this::adminSetting);
        r.post(c + "approve/get/", 141, TOKEN, this::waiting);
        r.post(c + "approve/accept/", 142, TOKEN, r2 -> approve(r2, true));
        r.post(c + "approve/remove/", 142, TOKEN, r2 -> approve(r2, false));
        r.post("/api/connects/portal/get-all-channels/", 33, TOKEN, r2 -> ok("data", arr(st.channels)));
        r.post("/api/connects/portal/get-posts-in-channel/", 34, TOKEN, this::posts);
        r.post("/api/connects/portal/get-detail-post/", 35, TOKEN, this::post);
    }

    // ---- JSON ------------------------------------------------------------------------------------------
    JsonObject member(State.Conv c, State.Account a, State.Account viewer) {
        JsonObject o = contact(a, viewer);
        o.addProperty("is_administrator", c.admins.contains(a.sipId) || a.sipId.equals(c.owner));
        o.addProperty("invite_by", c.invitedBy.getOrDefault(a.sipId, ""));
        return o;
    }

    /** ConversationApi as the viewer sees it: the viewer is listed last, so participants[0] is the other side of a 1-1. */
    JsonObject conv(State.Conv c, State.Account me) {
        JsonArray ps = new JsonArray();
        for (String sip : c.members) if (!sip.equals(me.sipId) && st.accounts.containsKey(sip)) ps.add(member(c, st.accounts.get(sip), me));
        if (c.members.contains(me.sipId)) ps.add(member(c, me, me));
        long[] s = c.settings.getOrDefault(me.sipId, new long[]{1, 0, c.created});
        State.Account owner = st.accounts.get(c.owner);
        return obj("conv_id", c.id, "alias", c.alias, "create_time", c.created, "conv_type", c.type, "conv_hash", c.hash,
                "conv_avatar_url", c.avatarUrl, "conv_avatar_checksum", c.avatarChecksum,
                "owner", owner == null ? obj("sip_id", c.owner) : member(c, owner, me), "participants", ps,
                "setting", obj("disable_notify_to", s[1], "notify_mode", s[0], "update_at", s[2]), "configure", c.configure);
    }

    private void touch(State.Conv c) { c.hash = st.token(); c.hiddenFor.clear(); }

    private boolean isAdmin(State.Conv c, State.Account a) { return a.sipId.equals(c.owner) || c.admins.contains(a.sipId); }

    private boolean flag(State.Conv c, String k) { return c.configure.has(k) && c.configure.get(k).getAsBoolean(); }

    /** The conversation named by conv_id when the caller is a member; null otherwise. */
    private State.Conv mine(Req r) {
        State.Conv c = st.convs.get(r.s("conv_id"));
        return c != null && c.members.contains(r.me.sipId) ? c : null;
    }

    private static Res notMember() { return err(404, "conversation not found"); }

    // ---- create / read / update --------------------------------------------------------------------------
    private Res create(Req r) {
        int type = r.i("conv_type", 1);
        List<String> asked = r.list("participants");
        List<String> ok = new ArrayList<>(), bad = new ArrayList<>();
        for (String sip : asked) {
            State.Account a = st.accounts.get(sip);
            if (a == null) bad.add(sip);
            else if (a != r.me && !ok.contains(sip)) ok.add(sip);
        }
        if (!bad.isEmpty()) return res(617, "error", obj("participants", bad), "message", "participants disabled");
        if (type == 2) {
            if (ok.size() != 1) return err(400, "a one-to-one conversation needs exactly one other participant");
            for (State.Conv c : st.convs.values())
                if (c.type == 2 && c.members.contains(r.me.sipId) && c.members.contains(ok.get(0))) {
                    c.hiddenFor.remove(r.me.sipId);
                    return res(201, "data", conv(c, r.me));
                }
        } else if (ok.isEmpty()) return err(400, "participants missing");
        State.Conv c = new State.Conv();
        c.id = UUID.randomUUID().toString();
        c.type = type;
        c.owner = r.me.sipId;
        c.members.add(r.me.sipId);
        c.members.addAll(ok);
        for (String sip : ok) c.invitedBy.put(sip, r.me.sipId);
        if (type == 1) {
            c.alias = r.s("alias").trim();
            c.admins.add(r.me.sipId);
            for (String k : ADMIN_FLAGS) c.configure.addProperty(k, !k.equals("enable_membership_approval"));
            Part avatar = r.parts.get("avatar_file");
            if (avatar != null && avatar.data.length > 0) {
                c.avatarUrl = fileUrl(storeFile(r.me.sipId, avatar, "files"));
                c.avatarChecksum = r.s("avatar_checksum").isEmpty() ? digest("MD5", avatar.data) : r.s("avatar_checksum");
            }
        }
        touch(c);
        st.convs.put(c.id, c);
        return res(201, "data", conv(c, r.me));
    }

    private Res update(Req r) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        if (c.type != 1) return err(400, "only groups can be renamed");
        JsonArray done = new JsonArray();
        if (!r.s("alias").isBlank() && !r.s("alias").trim().equals(c.alias)) { c.alias = r.s("alias").trim(); done.add("alias"); }
        Part avatar = r.parts.get("avatar_file");
        if (avatar != null && avatar.data.length > 0) {
            c.avatarUrl = fileUrl(storeFile(r.me.sipId, avatar, "files"));
            c.avatarChecksum = r.s("avatar_checksum").isEmpty() ? digest("MD5", avatar.data) : r.s("avatar_checksum");
            done.add("avatar");
        }
        if (done.isEmpty()) return err(400, "nothing to update");
        touch(c);
        return ok("data", obj("success", done, "data", conv(c, r.me)));
    }

    /** 204 when the conversation is gone (its last member left), as ChangeOwnerPresenter reads it. */
    private Res detail(Req r) {
        if (!st.convs.containsKey(r.s("conv_id"))) return res(204, "message", "conversation deleted");
        State.Conv c = mine(r);
        return c == null ? notMember() : ok("data", conv(c, r.me), "message", "ok");
    }

    private Res joined(Req r) {
        int page = Math.max(1, r.i("page", 1)), limit = Math.max(1, r.i("limit", r.i("page_size", 50)));
        List<State.Conv> all = new ArrayList<>();
        for (State.Conv c : st.convs.values()) if (c.members.contains(r.me.sipId) && !c.hiddenFor.contains(r.me.sipId)) all.add(c);
        all.sort(Comparator.comparingLong((State.Conv c) -> c.created).reversed());
        int from = Math.min(all.size(), (page - 1) * limit), to = Math.min(all.size(), from + limit);
        JsonArray res = new JsonArray();
        for (State.Conv c : all.subList(from, to)) res.add(conv(c, r.me));
        return ok("data", res, "extra", obj("page", page, "limit", limit), "conversations", obj("count", all.size(),
                "previous", page > 1 ? String.valueOf(page - 1) : null, "next", to < all.size() ? String.valueOf(page + 1) : null, "results", res));
    }

    private Res hash(Req r) {
        State.Conv c = mine(r);
        return c == null ? notMember() : ok("data", obj("hash", c.hash), "conv_hash", c.hash, "message", "ok");
    }

    /**
     * Deleting removes the conversation from the caller's list until something changes in it; the
     * owner's delete of a group deletes it for every member (get-detail then answers 204).
     */
    private Res delete(Req r) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        if (c.type == 1 && r.me.sipId.equals(c.owner)) st.convs.remove(c.id);
        else c.hiddenFor.add(r.me.sipId);
        return res(204, "message", "deleted");
    }

    private void drop(State.Conv c, String sip) {
        c.members.remove(sip);
        c.admins.remove(sip);
        c.settings.remove(sip);
        if (sip.equals(c.owner) && !c.members.isEmpty()) {
            c.owner = c.admins.isEmpty() ? c.members.get(0) : c.admins.iterator().next();
            c.admins.add(c.owner);
        }
        if (c.members.isEmpty()) st.convs.remove(c.id);
    }

    private Res leave(Req r) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        if (c.type != 1) return err(400, "cannot leave a one-to-one conversation");
        drop(c, r.me.sipId);
        touch(c);
        return res(204, "message", "left");
    }

    // ---- members ---------------------------------------------------------------------------------------
    private Res addMembers(Req r) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        if (c.type != 1) return err(400, "not a group");
        if (!isAdmin(c, r.me) && !flag(c, "allow_invite_user")) return err(403, "not allowed to invite");
        boolean approval = flag(c, "enable_membership_approval") && !isAdmin(c, r.me);
        JsonArray add = new JsonArray();
        List<String> bad = new ArrayList<>();
        for (String sip : r.list("participants")) {
            State.Account a = st.accounts.get(sip);
            if (a == null) { bad.add(sip); continue; }
            if (c.members.contains(sip) || c.waiting.contains(sip)) continue;
            JsonObject m = obj("alias", a.alias, "sip_id", sip);
            add.add(m);
            if (approval) { c.waiting.add(sip); c.waitingBy.put(sip, r.me.sipId); }
            else { c.members.add(sip); c.invitedBy.put(sip, r.me.sipId); }
        }
        if (add.isEmpty() && !bad.isEmpty()) return res(617, "error", obj("participants", bad));
        if (!approval) touch(c);
        return res(approval ? 202 : 200, "data", obj("new_hash", c.hash, "add", add, "added", new JsonArray()), "error", obj("participants", bad));
    }

    private Res removeMembers(Req r) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        boolean owner = r.me.sipId.equals(c.owner);
        if (!owner && !(c.admins.contains(r.me.sipId) && flag(c, "allow_admin_kick_user"))) return err(403, "not allowed to remove");
        for (String sip : r.list("participants")) {
            if (!c.members.contains(sip) || sip.equals(c.owner)) continue;
            if (!owner && c.admins.contains(sip)) continue;
            drop(c, sip);
        }
        touch(c);
        return ok("data", obj("new_hash", c.hash));
    }

    private Res setAdmin(Req r, boolean promote) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        if (!r.me.sipId.equals(c.owner)) return err(403, "only the owner can change admins");
        String sip = r.s("participant");
        if (!c.members.contains(sip)) return err(404, "not a member");
        if (promote) c.admins.add(sip);
        else if (!sip.equals(c.owner)) c.admins.remove(sip);
        touch(c);
        return ok("data", obj("new_hash", c.hash));
    }

    private Res changeOwner(Req r) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        if (!r.me.sipId.equals(c.owner)) return err(403, "only the owner can hand over");
        String sip = r.s("participant");
        if (!c.members.contains(sip)) return err(404, "not a member");
        c.owner = sip;
        c.admins.add(sip);
        touch(c);
        return ok("data", obj("new_hash", c.hash, "new_owner", sip));
    }

    private Res waiting(Req r) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        int page = Math.max(1, r.i("page", 1)), limit = Math.max(1, r.i("limit", 50));
        JsonArray out = new JsonArray();
        for (String sip : c.waiting) {
            State.Account a = st.accounts.get(sip);
            out.add(obj("sip_id", sip, "is_administrator", false, "invite_by", c.waitingBy.getOrDefault(sip, ""), "verify", "",
                    "alias", a.alias, "public_key", a.publicKey, "status", 0, "avatar_url", a.avatarUrl, "avatar_checksum", a.avatarChecksum));
        }
        return ok("data", out, "extra", obj("limit", limit, "page", page));
    }

    private Res approve(Req r, boolean accept) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        if (!r.me.sipId.equals(c.owner) && !(c.admins.contains(r.me.sipId) && flag(c, "allow_admin_approval"))) return err(403, "not allowed");
        String sip = r.s("participant");
        if (!c.waiting.remove(sip)) return err(404, "not waiting");
        String by = c.waitingBy.remove(sip);
        if (accept) { c.members.add(sip); c.invitedBy.put(sip, by == null ? r.me.sipId : by); touch(c); }
        return ok("data", obj("new_hash", c.hash));
    }

    // ---- settings ----------------------------------------------------------------------------------------
    private Res memberSetting(Req r) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        long[] s = c.settings.computeIfAbsent(r.me.sipId, k -> new long[]{1, 0, 0});
        if (r.has("notify_mode")) s[0] = r.l("notify_mode", 1);
        // the app sends how long to mute (seconds, TurnOffNotificationBottomSheet); the setting keeps its end (ms)
        if (r.has("disable_notify_to")) s[1] = now() + r.l("disable_notify_to", 0) * 1000;
        s[2] = now();
        return ok("data", obj("conv_id", c.id, "disable_notify_to", s[1], "notify_mode", (int) s[0], "update_at", s[2]));
    }

    private Res adminSetting(Req r) {
        State.Conv c = mine(r);
        if (c == null) return notMember();
        if (!r.me.sipId.equals(c.owner) && !(c.admins.contains(r.me.sipId) && flag(c, "allow_admin_config"))) return err(403, "not allowed");
        for (String k : ADMIN_FLAGS) if (r.has(k)) c.configure.addProperty(k, r.b(k));
        touch(c);
        return ok("data", obj("new_hash", c.hash));
    }

    // ---- portal --------------------------------------------------------------------------------------------
    private Res posts(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : st.posts)
            if (p.has("channel_id") && p.get("channel_id").getAsString().equals(r.s("channel"))) {
                JsonObject copy = p.deepCopy();
                copy.remove("content");
                out.add(copy);
            }
        return ok("data", out);
    }

    private Res post(Req r) {
        for (JsonObject p : st.posts)
            if (p.has("id") && p.get("id").getAsString().equals(r.s("post")))
                return ok("data", obj("created_time", p.has("updated_time") ? p.get("updated_time") : 0, "title", p.get("title"),
                        "image", p.get("image"), "content", p.has("content") ? p.get("content") : new JsonArray()));
        return err(404, "post not found");
    }
}

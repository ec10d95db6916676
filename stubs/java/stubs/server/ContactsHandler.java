// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Contacts: friend requests and friends (relation_status 1 friends, 0 request sent, -1 request
// received, 4 none, as the app's waiting list and contact screens read them), paged list, hash
// sync, detail, search, custom aliases, and phone-book
// suggestions (the app uploads hashes of its phone numbers; an account matches when its
// verify_hash, SHA-256 of its phone/e-mail, is among them).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import static stubs.server.Base.Auth.*;

final class ContactsHandler extends Base {
    static final int PAGE = 50;

    ContactsHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        r.post("/api/contacts/v2/crud/", 7, TOKEN, this::list);
        r.post("/api/contacts/crud/", 7, TOKEN, this::add);
        r.add("PUT", "/api/contacts/crud/", 7, TOKEN, this::edit);
        r.add("DELETE", "/api/contacts/crud/", 7, TOKEN, this::delete);
        r.post("/api/contacts/v2/contact-hash/", 32, TOKEN, this::byHash);
        r.post("/api/contacts/get_detail/", 16, TOKEN, this::detail);
        r.post("/api/contacts/v2/search_users/", 10, TOKEN, this::search);
        r.add("GET", "/api/contacts/v2/search_users/", 10, TOKEN, this::search);
        r.add("PUT", "/api/contacts/update_relation_status/", 8, TOKEN, this::relation);
        r.post("/api/contact-api/v1/app/update-list", 162, TOKEN, this::customAlias);
        r.post("/api/contact-api/v1/suggest/update", 157, TOKEN, this::phoneBook);
        r.post("/api/accounts/v2/update-device-contacts/", 40, TOKEN, this::phoneBook);
        r.post("/api/contact-api/v1/suggest/get-hash", 155, TOKEN, this::suggestHash);
        r.post("/api/contact-api/v1/suggest/list", 156, TOKEN, this::suggestList);
        r.post("/api/contact-api/v1/suggest/add-dismiss", 154, TOKEN, this::dismiss);
        r.post("/api/contact-api/v1/suggest/delete-all", 159, TOKEN, this::deleteAll);
    }

    private List<State.Account> contactsOf(State.Account me) {
        List<State.Account> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : me.rel.entrySet())
            if (e.getValue() != 4 && st.accounts.containsKey(e.getKey())) out.add(st.accounts.get(e.getKey()));
        out.sort(Comparator.comparing(a -> a.sipId));
        return out;
    }

    /** Finds the account named by sip id, username or phone/e-mail. */
    private State.Account find(String key) {
        State.Account a = st.byUsername(key);
        return a != null ? a : st.byVerify(key);
    }

    private Res list(Req r) {
        List<State.Account> all = contactsOf(r.me);
        int page = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE), to = Math.min(all.size(), from + PAGE);
        JsonArray res = new JsonArray();
        for (State.Account a : all.subList(from, to)) res.add(contact(a, r.me));
        return ok("contacts", obj("count", all.size(), "previous", page > 1 ? String.valueOf(page - 1) : null,
                "next", to < all.size() ? String.valueOf(page + 1) : null, "results", res));
    }

    /** Hash over everything the contact list shows, so any change gives a new hash. */
    private String contactHash(State.Account me) {
        StringBuilder sb = new StringBuilder();
        for (State.Account a : contactsOf(me)) sb.append(contact(a, me).toString()).append('\n');
        return sha256(sb.toString());
    }

    private Res byHash(Req r) throws InterruptedException {
        CountDownLatch hold = srv.holdContactHash;
        if (hold != null) hold.await();
        String hash = contactHash(r.me);
        if (hash.equals(r.s("contact_hash"))) return ok("contact_hash", hash, "update", 0, "contacts", new JsonArray());
        JsonArray res = new JsonArray();
        for (State.Account a : contactsOf(r.me)) res.add(contact(a, r.me));
        return ok("contact_hash", hash, "update", 1, "contacts", res);
    }

    private Res add(Req r) {
        State.Account o = find(r.s("sip_id").trim());
        if (o == null) return err(461, "not registered");
        if (o == r.me) return err(409, "cannot add yourself");
        if (!r.s("alias").isBlank()) r.me.customAlias.put(o.sipId, r.s("alias").trim());
        int rel = st.rel(r.me, o);
        if (rel == 1 || rel == 0) return res(406, "added_contact", contact(o, r.me), "message", "already added");
        if (rel == -1 || o.autoAddFriend) st.setRel(r.me, o, 1, 1);
        else st.setRel(r.me, o, 0, -1);
        return res(201, "added_contact", contact(o, r.me));
    }

    private Res edit(Req r) {
        State.Account o = st.accounts.get(r.s("sip_id"));
        if (o == null || st.rel(r.me, o) == 4) return err(461, "not a contact");
        if (r.s("alias").isBlank()) r.me.customAlias.remove(o.sipId);
        else r.me.customAlias.put(o.sipId, r.s("alias").trim());
        return res(202, "message", "updated");
    }

    private Res delete(Req r) {
        State.Account o = st.accounts.get(r.s("sip_id"));
        if (o == null || st.rel(r.me, o) == 4) return err(461, "not a contact");
        st.setRel(r.me, o, 4, 4);
        r.me.customAlias.remove(o.sipId);
        return res(202, "message", "deleted");
    }

    /** 1 accepts a received request, 2 rejects it; 461 when there is no such request any more. */
    private Res relation(Req r) {
        State.Account o = st.accounts.get(r.s("sip_id"));
        int want = r.i("relation_status", -99);
        if (o == null) return err(404, "not found");
        if (want != 1 && want != 2) return err(400, "relation_status must be 1 or 2");
        if (st.rel(r.me, o) != -1) return err(461, "request deleted");
        if (want == 1) st.setRel(r.me, o, 1, 1);
        else st.setRel(r.me, o, 4, 4);
        return res(202, "updated_contact", contact(o, r.me));
    }

    private Res detail(Req r) {
        State.Account o = find(r.s("sip_id"));
        if (o == null) return err(404, "not found");
        return ok("user", contact(o, r.me));
    }

    /** By username (prefix), alias (contains) or, when the account allows it, exact phone/e-mail. */
    private Res search(Req r) {
        String q = r.s("query_string").trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return err(400, "query_string missing");
        List<State.Account> hits = new ArrayList<>();
        for (State.Account a : st.accounts.values()) {
            if (a == r.me) continue;
            boolean m = a.username.toLowerCase(Locale.ROOT).startsWith(q) || a.alias.toLowerCase(Locale.ROOT).contains(q)
                    || a.sipId.equals(q) || (a.enableSearchVerify && a.verify.equalsIgnoreCase(q));
            if (m) hits.add(a);
        }
        int page = Math.max(1, r.i("page", 1)), from = Math.min(hits.size(), (page - 1) * PAGE), to = Math.min(hits.size(), from + PAGE);
        JsonArray res = new JsonArray();
        for (State.Account a : hits.subList(from, to)) res.add(contact(a, r.me));
        String base = srv.baseUrl() + "/api/contacts/v2/search_users/?query_string=" + URLEncoder.encode(q, StandardCharsets.UTF_8) + "&type=" + r.i("type", 0) + "&page=";
        return ok("users", obj("count", hits.size(), "previous", page > 1 ? base + (page - 1) : null,
                "next", to < hits.size() ? base + (page + 1) : null, "results", res));
    }

    private Res customAlias(Req r) {
        JsonElement list = r.json.get("contacts");
        if (list == null || !list.isJsonArray()) return err(400, "contacts missing");
        for (JsonElement e : list.getAsJsonArray()) {
            String sip = e.getAsJsonObject().has("sip_id") ? e.getAsJsonObject().get("sip_id").getAsString() : "";
            String alias = e.getAsJsonObject().has("custom_alias") && !e.getAsJsonObject().get("custom_alias").isJsonNull() ? e.getAsJsonObject().get("custom_alias").getAsString() : "";
            if (!st.accounts.containsKey(sip)) continue;
            if (alias.isBlank()) r.me.customAlias.remove(sip);
            else r.me.customAlias.put(sip, alias);
        }
        return ok("message", "updated");
    }

    // ---- phone-book suggestions ----------------------------------------------------------------------
    private List<State.Account> suggestions(State.Account me) {
        List<State.Account> out = new ArrayList<>();
        for (State.Account a : st.accounts.values())
            if (a != me && !me.dismissed.contains(a.sipId) && !a.verify.isEmpty() && me.phoneBook.contains(sha256(a.verify))) out.add(a);
        return out;
    }

    private Res phoneBook(Req r) {
        JsonElement list = r.json.get("phone_books");
        if (r.l("session", 0) == 0 || list == null) r.me.phoneBook.clear();
        if (list != null && list.isJsonArray())
            for (JsonElement e : list.getAsJsonArray()) {
                String h = e.isJsonObject() ? e.getAsJsonObject().get("hash").getAsString() : e.getAsString();
                r.me.phoneBook.add(h);
            }
        JsonArray found = new JsonArray();
        for (State.Account a : suggestions(r.me)) found.add(suggestion(r.me, a));
        return ok("data", obj("hash", suggestHashOf(r.me), "data", found));
    }

    private String suggestHashOf(State.Account me) {
        StringBuilder sb = new StringBuilder(String.join(",", me.phoneBook)).append('|');
        for (State.Account a : suggestions(me)) sb.append(a.sipId).append(':').append(st.rel(me, a)).append(',');
        return sha256(sb.toString());
    }

    private Res suggestHash(Req r) { return ok("data", obj("hash", suggestHashOf(r.me))); }

    private Res suggestList(Req r) {
        List<State.Account> all = suggestions(r.me);
        int limit = Math.max(1, r.i("limit", 30)), page = Math.max(1, r.i("page", 1));
        int from = Math.min(all.size(), (page - 1) * limit), to = Math.min(all.size(), from + limit);
        JsonArray out = new JsonArray();
        for (State.Account a : all.subList(from, to)) out.add(suggestion(r.me, a));
        return ok("data", out, "extra", obj("page", page, "limit", limit));
    }

    /** One phone-book suggestion as the app reads it (SuggestFriendsApi). */
    private com.google.gson.JsonObject suggestion(State.Account me, State.Account a) {
        int rel = st.rel(me, a);
        return obj("sip_id", a.sipId, "alias", a.alias, "avatar_url", a.avatarUrl, "avatar_checksum", a.avatarChecksum,
                "verify_hash", sha256(a.verify), "relation_status", rel, "is_unfriend", false, "is_dismiss", false, "is_trusted", rel == 1);
    }

    private Res dismiss(Req r) {
        if (!st.accounts.containsKey(r.s("sip_id"))) return err(404, "not found");
        r.me.dismissed.add(r.s("sip_id"));
        return ok("data", obj("success", true));
    }

    private Res deleteAll(Req r) {
        r.me.phoneBook.clear();
        r.me.dismissed.clear();
        return ok("data", obj("success", true));
    }
}

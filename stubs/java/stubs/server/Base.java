// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Shared pieces of the fake server: the parsed request (JSON, multipart, gzip), the reply with the
// app's envelope ("return_code" = endpoint code * 1000 + sub code, see BaseResponse.getSubCode and
// app.network.api.ApiEndpoint), caller identification, and JSON builders used by several groups.
package stubs.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.function.BiFunction;
import java.util.zip.GZIPInputStream;

abstract class Base {
    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /**
     * Decoder for multipart "data" parts that the app's EncryptedMultipartInterceptor rewrote as
     * encode(encrypt(key, gzip(json))) (lib.ui.display.util.DisplayUtils.Codec): (device key as sent
     * + "|" + endpoint code, text) -> gzip bytes or JSON bytes, null when it cannot decode.
     */
    static volatile BiFunction<String, String, byte[]> dataPartDecoder = Base::decryptDataPart;

    /**
     * The app's encrypted multipart "data" part: Base64 of a 16-byte IV and AES/CBC/PKCS5 of the
     * gzipped JSON. The key text is the device key (AppState.getAesKey, sent Base64-encoded in the
     * "uuid" header or the bearer JWT's "uuid" claim, see deviceKey) followed by the endpoint code,
     * as AppHelper.findAssetPath builds it; its UTF-8 bytes are the AES key when 16/24/32 long,
     * else their SHA-256 (DensityUtils.encrypt).
     */
    static byte[] decryptDataPart(String uuidAndEp, String text) {
        try {
            int split = uuidAndEp.lastIndexOf('|');
            byte[] device = b64(uuidAndEp.substring(0, split));
            if (device == null) return null;
            byte[] keyText = (new String(device, StandardCharsets.UTF_8) + uuidAndEp.substring(split + 1)).getBytes(StandardCharsets.UTF_8);
            byte[] key = keyText.length == 16 || keyText.length == 24 || keyText.length == 32 ? keyText
                    : MessageDigest.getInstance("SHA-256").digest(keyText);
            byte[] all = b64(text.trim());
            if (all == null || all.length <= 16) return null;
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(Arrays.copyOfRange(all, 0, 16)));
            return c.doFinal(all, 16, all.length - 16);
        } catch (Exception e) {
            return null;
        }
    }

    /** Who may call a route. */
    enum Auth { NONE, SIGNED, REGISTER, TOKEN, ANY }

    interface H { Res handle(Req r) throws Exception; }

    record Route(String method, String path, int ep, Auth auth, H h) {}

    final FakeServer srv;
    final State st;

    Base(FakeServer srv) { this.srv = srv; this.st = srv.state; }

    abstract void routes(FakeServer.Router r);

    // ---- request ----------------------------------------------------------------------------------
    static final class Part {
        String name, filename, contentType = "text/plain";
        byte[] data = new byte[0];
        String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    static final class Req {
        HttpExchange ex;
        String method, path;
        byte[] raw = new byte[0];
        JsonObject json = new JsonObject();
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        Route route;
        State.Account me;

        String header(String n) {
            String v = ex.getRequestHeaders().getFirst(n);
            return v == null ? "" : v.trim();
        }

        boolean has(String k) { return (json.has(k) && !json.get(k).isJsonNull()) || query.containsKey(k) || parts.containsKey(k); }

        String s(String k) {
            if (json.has(k) && !json.get(k).isJsonNull()) {
                JsonElement e = json.get(k);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            if (parts.containsKey(k) && parts.get(k).filename == null) return parts.get(k).text();
            return query.getOrDefault(k, "");
        }

        long l(String k, long def) {
            try { String v = s(k); return v.isEmpty() ? def : (long) Double.parseDouble(v); } catch (Exception e) { return def; }
        }

        int i(String k, int def) { return (int) l(k, def); }

        boolean b(String k) { String v = s(k); return v.equals("true") || v.equals("1"); }

        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = json.get(k);
            if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
            else for (String x : s(k).split("[ ,]+")) if (!x.isBlank()) out.add(x.trim());
            return out;
        }

        Part file(String k) {
            Part p = parts.get(k);
            if (p != null && p.data.length > 0) return p;
            for (Part x : parts.values()) if (x.filename != null) return x;
            return null;
        }
    }

    // ---- reply -------------------------------------------------------------------------------------
    static final class Res {
        int http = 200, sub = 200;
        boolean fullCode;
        JsonObject body = new JsonObject();
        byte[] raw;
        String type = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();

        Res put(String k, Object v) { body.add(k, tree(v)); return this; }
    }

    static Res res(int sub, Object... kv) {
        Res r = new Res();
        r.sub = sub;
        for (int i = 0; i + 1 < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Res ok(Object... kv) { return res(200, kv); }

    static Res err(int sub, String message) { return res(sub, "message", message); }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        return G.toJsonTree(v);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(tree(o));
        return a;
    }

    static long now() { return System.currentTimeMillis(); }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String digest(String alg, byte[] data) {
        try { return hex(MessageDigest.getInstance(alg).digest(data)); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String sha256(String s) { return digest("SHA-256", s.getBytes(StandardCharsets.UTF_8)); }

    // ---- parsing -----------------------------------------------------------------------------------
    static boolean isGzip(byte[] b) { return b.length > 2 && (b[0] & 0xff) == 0x1f && (b[1] & 0xff) == 0x8b; }

    static byte[] gunzip(byte[] b) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b))) { return in.readAllBytes(); }
    }

    static JsonObject parseObject(String s) {
        try {
            JsonElement e = JsonParser.parseString(s.trim());
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) { return null; }
    }

    /** Tries plain JSON, gzip, base64(gzip) and base64(JSON), in that order. */
    static JsonObject decodeJson(byte[] data) {
        try {
            if (isGzip(data)) data = gunzip(data);
            JsonObject o = parseObject(new String(data, StandardCharsets.UTF_8));
            if (o != null) return o;
            byte[] d = b64(new String(data, StandardCharsets.UTF_8).trim());
            if (d == null) return null;
            if (isGzip(d)) d = gunzip(d);
            return parseObject(new String(d, StandardCharsets.UTF_8));
        } catch (Exception e) { return null; }
    }

    static byte[] b64(String s) {
        if (s.isEmpty()) return null;
        try { return Base64.getDecoder().decode(s); } catch (Exception e) { }
        try { return Base64.getUrlDecoder().decode(s); } catch (Exception e) { return null; }
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Reads the body: gzip (Content-Encoding or magic bytes), JSON object or multipart/form-data. */
    static void parseBody(Req r) throws IOException {
        byte[] b = r.ex.getRequestBody().readAllBytes();
        if (r.header("Content-Encoding").toLowerCase().contains("gzip") || isGzip(b)) b = gunzip(b);
        r.raw = b;
        String ct = r.header("Content-Type").toLowerCase();
        String head = new String(b, 0, Math.min(b.length, 2), StandardCharsets.ISO_8859_1);
        if (ct.startsWith("multipart/") || head.equals("--")) {
            parseMultipart(r, b);
            Part data = r.parts.get("data");
            if (data != null && data.filename == null) {
                JsonObject o = decodeJson(data.data);
                if (o == null && dataPartDecoder != null) {
                    byte[] d = dataPartDecoder.apply(deviceKey(r) + "|" + r.route.ep(), data.text());
                    if (d != null) o = decodeJson(d);
                }
                if (o != null) r.json = o;
            }
            for (Part p : r.parts.values())
                if (p.filename == null && !p.name.equals("data") && !r.json.has(p.name)) r.json.addProperty(p.name, p.text());
        } else if (b.length > 0) {
            JsonObject o = parseObject(new String(b, StandardCharsets.UTF_8));
            if (o != null && o.size() == 1 && o.has("data") && o.get("data").isJsonPrimitive()) {
                // A body wrapped as {"data": base64(gzip(json))} is unwrapped; plain "data" strings stay.
                byte[] d = b64(o.get("data").getAsString());
                if (d != null && isGzip(d)) { JsonObject in = decodeJson(d); if (in != null) o = in; }
            }
            if (o != null) r.json = o;
            else if (ct.contains("x-www-form-urlencoded")) parseQuery(new String(b, StandardCharsets.UTF_8), r.query);
        }
    }

    static void parseMultipart(Req r, byte[] b) {
        String ct = r.header("Content-Type");
        String boundary = null;
        int bi = ct.toLowerCase().indexOf("boundary=");
        if (bi >= 0) boundary = ct.substring(bi + 9).replaceAll("^\"|\"$|;.*$", "").trim();
        if (boundary == null || boundary.isEmpty()) {          // sniff it from the first line
            int eol = indexOf(b, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (eol < 3) return;
            boundary = new String(b, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            start += 2;                                              // CRLF after the delimiter
            int headerEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(b, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) break;
            Part p = new Part();
            for (String line : new String(b, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    p.name = attr(line, "name");
                    p.filename = attr(line, "filename");
                    if (p.filename != null) p.filename = URLDecoder.decode(p.filename, StandardCharsets.UTF_8);
                } else if (lower.startsWith("content-type:")) p.contentType = line.substring(13).trim();
            }
            p.data = Arrays.copyOfRange(b, headerEnd + 4, next);
            if (p.name != null) r.parts.put(p.name, p);
            pos = next + 2;
        }
    }

    static String attr(String line, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(line.substring(line.indexOf(':') + 1));
        if (m.find()) return m.group(1);
        m = java.util.regex.Pattern.compile("(?i)(?:^|;)\\s*" + name + "=([^;\\s]*)").matcher(line.substring(line.indexOf(':') + 1));
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- identity ----------------------------------------------------------------------------------
    /** The claims of "Authorization: Bearer <JWT>" (not checked), or null. */
    static JsonObject jwtClaims(Req r) {
        String t = r.header("Authorization");
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        String[] seg = t.split("\\.");
        if (seg.length < 2) return null;
        byte[] d = b64(seg[1]);
        return d == null ? null : parseObject(new String(d, StandardCharsets.UTF_8));
    }

    /**
     * The device key as the app sends it (Base64 of AppState.getAesKey): the "uuid" header of the
     * signed calls, else the "uuid" claim of the bearer JWT (BaseRequest.getHeader sends no uuid).
     */
    static String deviceKey(Req r) {
        if (!r.header("uuid").isEmpty()) return r.header("uuid");
        JsonObject c = jwtClaims(r);
        return c != null && c.has("uuid") && c.get("uuid").isJsonPrimitive() ? c.get("uuid").getAsString() : "";
    }

    /** The account named by the signed headers (username header, plain or Base64 as DeviceUtils.encode may give). */
    State.Account signedUser(Req r) {
        String h = r.header("username");
        State.Account a = st.byUsername(h);
        if (a == null) {
            byte[] d = b64(h);
            if (d != null) a = st.byUsername(new String(d, StandardCharsets.UTF_8).trim());
        }
        return a;
    }

    /**
     * The account behind "Authorization: Bearer <token>". The app builds that token itself (an HS256
     * JWT: TokenManager.createJwt / NetworkUtils.createJwt, claims sip_id, uuid, username), so it is
     * resolved by, in order: a token this server issued; the JWT claims sip_id / sipId / sub /
     * username / user_name / user / uid / account (sip id or username), or a device claim uuid /
     * device_id matched against login devices. A token naming no known account or device is
     * refused (null: HTTP 401), as the app's interceptors expect of a token the server no longer
     * accepts (RequestHelpers.handleResponse).
     */
    State.Account tokenUser(Req r) {
        String t = r.header("Authorization");
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        if (t.isEmpty() || t.equals("null")) return null;
        State.Account a = st.sessions.get(t);
        if (a != null) return a;
        JsonObject c = jwtClaims(r);
        if (c != null) {
            for (String k : new String[]{"sip_id", "sipId", "sub", "username", "user_name", "user", "uid", "account"})
                if (c.has(k) && c.get(k).isJsonPrimitive() && (a = st.byUsername(c.get(k).getAsString())) != null) break;
            if (a == null) for (String k : new String[]{"uuid", "device_id", "device"})
                if (c.has(k) && c.get(k).isJsonPrimitive()) {
                    String u = c.get(k).getAsString();
                    for (State.Account x : st.accounts.values())
                        for (State.Device dv : x.devices) if (dv.active && dv.uuid.equals(u)) a = x;
                }
        }
        if (a != null) st.sessions.put(t, a);
        return a;
    }

    /** Records the calling device from the headers every client sends. */
    static State.Device device(State.Account a, Req r) {
        String uuid = deviceKey(r);
        if (uuid.isEmpty()) uuid = r.header("device-name") + "/" + r.header("platform");
        for (State.Device d : a.devices) if (d.uuid.equals(uuid)) return d;
        State.Device d = new State.Device();
        d.uuid = uuid;
        d.platform = r.header("platform");
        d.os = r.header("os-version");
        d.app = r.header("app-version").isEmpty() ? r.header("version") : r.header("app-version");
        d.name = r.header("device-name");
        d.ip = r.ex.getRemoteAddress().getAddress().getHostAddress();
        a.devices.add(d);
        return d;
    }

    // ---- JSON shapes shared by several groups -----------------------------------------------------
    String fileUrl(State.FileRec f) { return srv.baseUrl() + "/" + f.scope + "/" + (f.scope.equals("files") ? "" : f.owner + "/") + f.id; }

    State.FileRec storeFile(String owner, Part p, String scope) {
        State.FileRec f = new State.FileRec();
        f.id = st.newId() + "-" + st.token().substring(0, 8);
        f.owner = owner;
        f.data = p.data;
        f.scope = scope;
        if (p.filename != null) f.name = p.filename;
        if (p.contentType != null) f.type = p.contentType;
        st.files.put(f.id, f);
        return f;
    }

    /** ContactApi as viewer sees account a. */
    JsonObject contact(State.Account a, State.Account viewer) {
        int rel = viewer == null ? 4 : viewer == a ? 1 : st.rel(viewer, a);
        String custom = viewer == null ? "" : viewer.customAlias.getOrDefault(a.sipId, "");
        boolean online = a.devices.stream().anyMatch(d -> d.active);
        return obj("sip_id", a.sipId, "alias", custom.isEmpty() ? a.alias : custom, "base_alias", a.alias, "custom_alias", custom,
                "gender", a.gender, "birthday", a.birthday, "avatar_url", a.avatarUrl, "avatar_checksum", a.avatarChecksum,
                "public_key", a.publicKey, "status", online ? 1 : 0, "relation_status", rel, "verify_hash", sha256(a.verify),
                "invite_by", a.inviteBy, "is_trusted", rel == 1, "verify", rel == 1 || viewer == a ? a.verify : "", "is_administrator", false);
    }

    /** DataLoginRespone. */
    static JsonObject loginData(State.Account a) {
        return obj("sip_id", a.sipId, "sip_pass", a.sipPass, "alias", a.alias, "birthday", a.birthday, "gender", a.gender,
                "avatar_url", a.avatarUrl, "avatar_checksum", a.avatarChecksum, "num_changepass", a.numChangePass,
                "dtb_pass", a.dbPass, "verify", a.verify, "recovery_key", a.recoveryKey, "public_key", a.publicKey,
                "private_key", a.privateKey, "use_mp", a.useMp, "enable_search_verify", a.enableSearchVerify);
    }

    /** Issues an OTP transaction for a verify target and "sends" it (stdout + FakeServer.otpFor). */
    State.Otp sendOtp(String purpose, State.Account a, String verify) {
        State.Otp o = new State.Otp();
        o.token = st.token();
        o.code = st.code6();
        o.purpose = purpose;
        o.sipId = a == null ? null : a.sipId;
        o.verify = verify;
        o.expires = now() + 5 * 60_000;
        st.otps.put(o.token, o);
        st.lastOtp.put(verify, o.code);
        srv.log("OTP " + o.code + " sent to " + verify + " (" + purpose + ")");
        return o;
    }
}

// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Files: resumable upload (open-upload -> upload-part with an MD5 etag per part -> complete-upload
// which checks the etags and joins the parts), single-shot uploads (file-resume upload-single,
// sgi-file-api bot upload, storages, device logs), and downloads with HTTP Range support at
//   GET /files/<id>                     (download_url of chat files, avatars)
//   GET /file/client/<owner>/<id>       (bot files, as BotChatPresenter/BotDetailPresenter build them)
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.Base.Auth.*;

final class FilesHandler extends Base {
    FilesHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        r.post("/api/file-resume/v1/action/open-upload", 87, TOKEN, this::open);
        r.post("/api/file-resume/v1/action/upload-part", 88, TOKEN, this::part);
        r.post("/api/file-resume/v1/action/complete-upload", 89, TOKEN, this::complete);
        r.post("/api/file-resume/v1/action/upload-single", 90, TOKEN, r2 -> single(r2, r2.me.sipId, "files"));
        r.post("/api/sgi-file-api/v1/client/upload/single", 164, TOKEN, r2 -> single(r2, r2.s("bot_id").isEmpty() ? r2.me.sipId : r2.s("bot_id"), "file/client"));
        r.post("/api/storages/upload/", 14, TOKEN, this::storage);
        r.post("/api/logs/device/", 24, TOKEN, this::deviceLog);
    }

    private Res open(Req r) {
        State.Upload u = new State.Upload();
        u.id = st.token();
        u.owner = r.me.sipId;
        u.type = r.i("type", 1);
        u.path = "uploads/" + r.me.sipId + "/" + u.id;
        st.uploads.put(u.id, u);
        return ok("data", obj("upload_id", u.id, "path", u.path));
    }

    private State.Upload upload(Req r) {
        State.Upload u = st.uploads.get(r.s("upload_id"));
        return u != null && u.owner.equals(r.me.sipId) && u.path.equals(r.s("path")) ? u : null;
    }

    private Res part(Req r) {
        State.Upload u = upload(r);
        if (u == null) return err(404, "upload not found");
        int n = r.i("number", 0);
        Part f = r.file("file");
        if (n < 1 || f == null) return err(400, "number and file are required");
        u.parts.put(n, f.data);
        return ok("data", obj("etag", digest("MD5", f.data), "number", n));
    }

    private Res complete(Req r) throws Exception {
        State.Upload u = upload(r);
        if (u == null) return err(404, "upload not found");
        JsonElement parts = r.json.get("parts");
        if (parts == null || !parts.isJsonArray() || parts.getAsJsonArray().isEmpty()) return err(400, "parts missing");
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        int expect = 1;
        for (JsonElement e : parts.getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            int n = p.get("number").getAsInt();
            byte[] data = u.parts.get(n);
            if (n != expect++ || data == null) return err(400, "part " + n + " missing or out of order");
            if (!digest("MD5", data).equals(p.get("etag").getAsString())) return err(409, "etag mismatch for part " + n);
            all.write(data);
        }
        Part whole = new Part();
        whole.data = all.toByteArray();
        State.FileRec f = storeFile(r.me.sipId, whole, "files");
        st.uploads.remove(u.id);
        return ok("data", obj("download_url", fileUrl(f)));
    }

    private Res single(Req r, String owner, String scope) {
        Part p = r.file("file");
        if (p == null) return err(400, "file missing");
        State.FileRec f = storeFile(owner, p, scope);
        return ok("data", obj("download_url", fileUrl(f), "id", f.id));
    }

    private Res storage(Req r) {
        Part p = r.file("file");
        if (p == null) return err(400, "file missing");
        String sum = digest("MD5", p.data);
        if (!r.s("checksum").isEmpty() && !r.s("checksum").equalsIgnoreCase(sum)) return err(409, "checksum mismatch");
        State.FileRec f = storeFile(r.me.sipId, p, "files");
        return ok("path", fileUrl(f), "checksum", sum, "message", "ok");
    }

    private Res deviceLog(Req r) {
        Part p = r.file("file");
        if (p == null) return err(400, "file missing");
        st.deviceLogs.add(storeFile(r.me.sipId, p, "files").id);
        return ok("data", obj("success", true));
    }

    // ---- downloads -----------------------------------------------------------------------------------------
    boolean serves(String path) { return path.startsWith("/files/") || path.startsWith("/file/client/"); }

    Res download(HttpExchange ex, String path) {
        String[] seg = path.split("/");
        State.FileRec f = null;
        for (int i = seg.length - 1; i >= 2 && f == null; i--) f = st.files.get(seg[i]);   // the id may be followed by a name
        Res res = new Res();
        if (f == null) {
            res.http = 404;
            res.raw = "not found".getBytes(StandardCharsets.UTF_8);
            res.type = "text/plain";
            return res;
        }
        byte[] d = f.data;
        res.type = f.type;
        res.headers.put("Accept-Ranges", "bytes");
        res.headers.put("Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(f.name, StandardCharsets.UTF_8).replace("+", "%20"));
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            long start, end;
            if (m.group(1).isEmpty()) { start = Math.max(0, d.length - Long.parseLong(m.group(2))); end = d.length - 1; }
            else { start = Long.parseLong(m.group(1)); end = m.group(2).isEmpty() ? d.length - 1 : Math.min(d.length - 1, Long.parseLong(m.group(2))); }
            if (start >= d.length || start > end) {
                res.http = 416;
                res.headers.put("Content-Range", "bytes */" + d.length);
                res.raw = new byte[0];
                return res;
            }
            res.http = 206;
            res.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + d.length);
            res.raw = Arrays.copyOfRange(d, (int) start, (int) end + 1);
            return res;
        }
        res.raw = d;
        return res;
    }
}

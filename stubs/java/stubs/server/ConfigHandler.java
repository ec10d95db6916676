// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Config: server time difference (gettime-api), updater version check and remote configuration
// (updater-api), and the statistics action log (stats-api). The versions served are the ones
// the state holds; a minimum above the app's own (517) opens StartupSync's forced-update gate.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.server.Base.Auth.*;

final class ConfigHandler extends Base {
    ConfigHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        r.post("/api/gettime-api/v1/devices/get-diff/", 22, NONE, this::time);
        r.post("/api/updater-api/v1/versions/check/", 130, ANY, this::version);
        r.post("/api/updater-api/v1/configure/get/", 132, ANY, this::configure);
        r.post("/api/stats-api/v1/stats/action", 167, ANY, this::actions);
    }

    /** diff = server time - the client's time in the request (milliseconds). */
    private Res time(Req r) {
        long now = now();
        long client = r.l("time", now);
        return ok("data", obj("diff", now - client, "time", now));
    }

    private JsonObject versionInfo(int code, String name, String url) {
        return obj("description", "Version " + name, "download_url", url, "name", name, "code", code, "tool_url", "");
    }

    private Res version(Req r) {
        int min = st.minVersionCode;
        int newest = Math.max(st.newestVersionCode, min);
        String pkg = r.s("package_name").isEmpty() ? "com.galdarel.messenger" : r.s("package_name");
        String url = srv.baseUrl() + "/files/app-" + pkg;
        String minName = min / 100 + "." + (min / 10) % 10 + "." + min % 10;
        return ok("data", obj("app_download_url", url, "min_version", versionInfo(min, minName, url),
                "newest_version", versionInfo(newest, st.newestVersionName, url)));
    }

    private Res configure(Req r) {
        return ok("data", st.appConfig.deepCopy());
    }

    private Res actions(Req r) {
        JsonElement list = r.json.get("data");
        if (list == null || !list.isJsonArray()) return err(400, "data must be a list of actions");
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.isJsonObject() ? e.getAsJsonObject().deepCopy() : obj("value", e);
            o.addProperty("_from", r.me == null ? "" : r.me.sipId);
            st.actionLogs.add(o);
        }
        return ok("data", obj("success", true));
    }
}

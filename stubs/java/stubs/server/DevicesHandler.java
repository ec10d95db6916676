// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Devices: OTP codes for login/recovery transactions (devices/v2), push token, online devices,
// login history and remote sign-out (sigpro), QR device authorisation (sig-meet / sigpro).
package stubs.server;

import com.google.gson.JsonArray;

import static stubs.server.Base.Auth.*;

final class DevicesHandler extends Base {
    DevicesHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        r.post("/api/devices/v2/generate_code/", 27, ANY, this::generateCode);
        r.post("/api/devices/v2/verify_code/", 27, ANY, this::verifyCode);
        r.add("PUT", "/api/devices/update_token/", 19, TOKEN, this::updateToken);
        r.post("/api/account-api/v1/devices/get-online-devices", 160, TOKEN, this::online);
        r.post("/api/sigpro/v1/accounts/login-history", 78, TOKEN, this::history);
        r.post("/api/accounts/v2/login-history/", 58, TOKEN, this::history);
        r.post("/api/sigpro/v1/accounts/unactive-uuid", 79, TOKEN, this::deactivate);
        r.post("/api/sigpro/v1/accounts/unactive-all", 80, TOKEN, this::deactivateAll);
        r.post("/api/sig-meet/v1/support/provider/device/info", 73, TOKEN, this::meetInfo);
        r.post("/api/sig-meet/v1/support/provider/device/active", 73, TOKEN, this::activate);
        // The callers (DeviceAuthPresenter, ResultScanPresenterImpl) expect 73200 from authenticate too.
        r.post("/api/sigpro/v1/accounts/qr-code/authenticate", 73, TOKEN, this::proInfo);
        r.post("/api/sigpro/v1/accounts/qr-code/activate", 102, TOKEN, this::activate);
    }

    /** Sends a fresh code for an open OTP transaction; the answer carries the new transaction token. */
    private Res generateCode(Req r) {
        State.Otp o = st.otps.remove(r.s("token"));
        if (o == null || o.passed) return err(600, "transaction expired");
        if (o.sends >= 5) return err(429, "too many OTP requests");
        State.Otp n = sendOtp(o.purpose, o.sipId == null ? null : st.accounts.get(o.sipId), o.verify);
        n.newVerify = o.newVerify;
        n.sends = o.sends + 1;
        return ok("token", n.token, "verify", n.verify, "message", "otp sent");
    }

    private Res verifyCode(Req r) {
        State.Otp o = st.otps.get(r.s("token"));
        if (o == null || o.sipId == null) return err(600, "transaction expired");
        if (o.passed) return err(601, "otp used");
        if (now() > o.expires) return err(602, "otp expired");
        if (!o.code.equals(r.s("code").trim())) {
            if (++o.tries >= 5) st.otps.remove(o.token);
            return err(603, "otp wrong");
        }
        o.passed = true;
        State.Account a = st.accounts.get(o.sipId);
        if ("login".equals(o.purpose)) {
            st.otps.remove(o.token);
            State.Device d = device(a, r);
            d.active = true;
            String token = st.token();
            st.sessions.put(token, a);
            return ok("token", token, "data", loginData(a), "message", "ok");
        }
        return ok("token", o.token, "data", loginData(a), "message", "ok");
    }

    private Res updateToken(Req r) {
        String t = r.s("token");
        if (t.isEmpty()) return err(400, "token missing");
        for (State.Device d : r.me.devices) if (d.active) d.pushToken = t;
        return ok("data", obj("success", true));
    }

    private Res online(Req r) {
        JsonArray out = new JsonArray();
        for (State.Device d : r.me.devices)
            if (d.active) out.add(obj("platform", num(d.platform), "uuid", d.uuid, "device_name", d.name));
        return ok("data", out);
    }

    private static int num(String s) { return s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0; }

    private Res history(Req r) {
        JsonArray out = new JsonArray();
        for (State.Device d : r.me.devices)
            out.add(obj("sip_id", r.me.sipId, "platform", num(d.platform), "os_version", d.os,
                    "app_version", d.app, "uuid", d.uuid, "device_name", d.name, "created_time_ms", d.created, "active", d.active, "ip_address", d.ip));
        return ok("data", out);
    }

    private Res deactivate(Req r) {
        String uuid = r.s("uuid");
        boolean found = false;
        for (State.Device d : r.me.devices) if (d.uuid.equals(uuid)) { d.active = false; found = true; }
        return found ? ok("data", obj("success", true)) : err(404, "device not found");
    }

    /** Signs out every other device of the account; the calling device stays signed in. */
    private Res deactivateAll(Req r) {
        State.Device caller = device(r.me, r);
        for (State.Device d : r.me.devices) if (d != caller) d.active = false;
        return ok("data", obj("success", true));
    }

    private State.DeviceAuth pending(Req r) {
        State.DeviceAuth d = st.deviceAuths.get(r.s("user_code"));
        if (d == null) for (State.DeviceAuth x : st.deviceAuths.values()) if (x.deviceCode.equals(r.s("device_code"))) d = x;
        return d;
    }

    private Res meetInfo(Req r) {
        State.DeviceAuth d = pending(r);
        if (d == null || d.cancelled) return err(404, "device code not found");
        if (d.active) return err(400, "device code already used");
        return ok("data", obj("user_code", d.userCode, "device_code", d.deviceCode, "ip_address", d.ip, "issued_at", d.issuedAt,
                "device_info", obj("FullName", d.name, "Name", d.name, "Version", d.osVersion)), "message", "ok");
    }

    private Res proInfo(Req r) {
        State.DeviceAuth d = pending(r);
        if (d == null || d.cancelled) return err(404, "device code not found");
        if (d.active) return err(400, "device code already used");
        return ok("data", obj("created_at", d.issuedAt, "ip_address", d.ip, "os_type", d.osType, "name", d.name,
                "os_version", d.osVersion, "expire_in", d.expireIn), "message", "ok");
    }

    /** Activation signs the requesting device in as the caller (it shows up in the login history). */
    private Res activate(Req r) {
        State.DeviceAuth d = pending(r);
        if (d == null || d.cancelled || d.active) return err(404, "device code not found");
        d.active = true;
        d.by = r.me.sipId;
        State.Device dev = new State.Device();
        dev.uuid = d.deviceCode;
        dev.name = d.name;
        dev.os = d.osVersion;
        dev.ip = d.ip;
        r.me.devices.add(dev);
        return ok("message", "activated");
    }
}

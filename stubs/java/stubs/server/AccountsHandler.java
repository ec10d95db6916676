// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// Accounts: invite code -> username/password -> verify (OTP) -> confirm -> alias registration,
// login, SQL password, forgotten password, master password, verify-channel change, profile and
// settings, logout. Codes follow the app's presenters (e.g. 146200 invite ok, 26200 login ok,
// 26460 login needs OTP, 151201 registered, 13202 profile updated).
package stubs.server;

import static stubs.server.Base.Auth.*;

final class AccountsHandler extends Base {
    AccountsHandler(FakeServer s) { super(s); }

    @Override
    void routes(FakeServer.Router r) {
        String reg = "/api/account-api/v1/accounts/register/";
        r.post(reg + "invite-code", 146, SIGNED, this::inviteCode);
        r.post(reg + "check-username-and-password", 148, REGISTER, this::checkUserPass);
        r.post(reg + "check-alias", 147, REGISTER, this::checkAlias);
        r.post(reg + "request", 149, REGISTER, this::registerRequest);
        r.post(reg + "resend", 150, REGISTER, this::resend);
        r.post(reg + "confirm", 151, REGISTER, this::confirm);
        r.post("/api/accounts/v2/login/", 26, SIGNED, this::login);
        r.post("/api/accounts/get_sqlpass/", 3, ANY, this::sqlPass);
        r.post("/api/accounts/v2/confirm/user/", 28, ANY, this::confirmUser);
        r.post("/api/accounts/v2/confirm/phone_number/", 28, SIGNED, this::confirmPhone);
        r.post("/api/accounts/v2/confirm/master_password/", 28, SIGNED, this::loginMasterPassword);
        r.add("PUT", "/api/accounts/v2/password/change/", 28, SIGNED, this::resetPassword);
        r.add("PUT", "/api/accounts/v2/password/update/", 28, TOKEN, this::changePassword);
        r.post("/api/accounts/v2/update/master_password/confirm/", 29, TOKEN, this::confirmPass);
        r.post("/api/accounts/v2/update/master_password/", 29, TOKEN, this::updateMasterPass);
        r.post("/api/accounts/v2/confirm/update-verify-channel/", 30, TOKEN, this::confirmVerifyChange);
        r.post("/api/accounts/v2/update/verify-channel/", 31, TOKEN, this::updateVerify);
        r.post("/api/accounts/v2/logout/", 46, TOKEN, this::logout);
        r.post("/api/account-api/v1/accounts/info/get-settings", 13, TOKEN, this::getSettings);
        r.post("/api/account-api/v1/accounts/info/update-settings", 158, TOKEN, this::updateSettings);
        r.add("PUT", "/api/accounts/update_info/", 13, TOKEN, this::updateProfile);
    }

    // ---- registration --------------------------------------------------------------------------------
    private Res inviteCode(Req r) {
        String code = r.s("code").trim();
        if (code.isEmpty()) return err(400, "invite code missing");
        Integer left = st.inviteCodes.get(code);
        if (left == null) {                       // an existing user's username also works as an invite code
            State.Account inviter = st.byUsername(code);
            if (inviter == null) return err(404, "invite code not found");
            left = 1;
        }
        if (left <= 0) return err(701, "invite code reached its limit");
        State.RegSession s = new State.RegSession();
        s.token = st.token();
        s.inviteCode = code;
        s.uuid = r.header("uuid");
        st.regSessions.put(s.token, s);
        return ok("data", obj("token", s.token, "token_type", "Bearer", "expire_in", "3600"));
    }

    /** The registration transaction named by the authorization header (or, failing that, this device's uuid). */
    private State.RegSession session(Req r) {
        String t = r.header("authorization");
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7);
        State.RegSession s = st.regSessions.get(t.trim());
        if (s == null && !r.header("uuid").isEmpty())
            for (State.RegSession x : st.regSessions.values()) if (r.header("uuid").equals(x.uuid)) s = x;
        return s;
    }

    private Res checkUserPass(Req r) {
        State.RegSession s = session(r);
        if (s == null) return err(600, "registration transaction expired");
        String user = r.s("username").trim(), pass = r.s("password");
        if (user.isEmpty() || pass.isEmpty()) return err(400, "username and password required");
        if (st.byUsername(user) != null) return err(702, "username exists");
        s.username = user;
        s.password = pass;
        return ok("data", obj("success", true));
    }

    private Res registerRequest(Req r) {
        State.RegSession s = session(r);
        if (s == null || s.username == null) return err(600, "registration transaction expired");
        String verify = r.s("verify").trim();
        if (verify.isEmpty()) return err(400, "verify missing");
        if (st.byVerify(verify) != null) return err(702, "verify already registered");
        if (s.otpSends >= 5) return err(701, "too many OTP requests");
        s.verify = verify;
        s.publicKey = r.s("public_key");
        s.privateKey = r.s("private_key");
        s.recoveryKey = r.s("recovery_key");
        sendRegOtp(s);
        return ok("data", obj("success", true));
    }

    private void sendRegOtp(State.RegSession s) {
        s.otp = st.code6();
        s.otpExpires = now() + 5 * 60_000;
        s.otpSends++;
        st.lastOtp.put(s.verify, s.otp);
        srv.log("OTP " + s.otp + " sent to " + s.verify + " (register " + s.username + ")");
    }

    private Res resend(Req r) {
        State.RegSession s = session(r);
        if (s == null || s.verify == null) return err(600, "registration transaction expired");
        if (s.otpSends >= 5) return err(701, "too many OTP requests");
        sendRegOtp(s);
        return ok("data", obj("success", true));
    }

    private Res confirm(Req r) {
        State.RegSession s = session(r);
        if (s == null || s.otp == null) return err(600, "registration transaction expired");
        if (s.account != null) return err(702, "already registered");
        if (now() > s.otpExpires) return err(600, "OTP expired");
        if (!s.otp.equals(r.s("code").trim())) return err(603, "wrong code");
        if (st.byUsername(s.username) != null) return err(702, "username exists");
        Integer left = st.inviteCodes.get(s.inviteCode);
        if (left != null) {
            if (left <= 0) return err(704, "invite code out of limit");
            st.inviteCodes.put(s.inviteCode, left - 1);
        }
        State.Account a = new State.Account();
        a.sipId = s.username;              // the app treats the sip id as the username (AppState.getSessionId, recovery key)
        a.username = s.username;
        a.password = s.password;
        a.verify = s.verify;
        a.alias = s.alias != null ? s.alias : s.username;
        a.publicKey = s.publicKey;
        a.privateKey = s.privateKey;
        a.recoveryKey = s.recoveryKey;
        a.sipPass = st.token();
        a.dbPass = st.token();
        State.Account inviter = st.byUsername(s.inviteCode);
        if (inviter != null) a.inviteBy = inviter.sipId;
        st.accounts.put(a.sipId, a);
        s.account = a;
        device(a, r);
        for (State.Bot b : st.bots.values()) if (b.admins.isEmpty()) b.admins.add(a.sipId);
        srv.log("registered " + a.username + " as sip " + a.sipId);
        return res(201, "data", loginData(a));
    }

    private Res checkAlias(Req r) {
        State.RegSession s = session(r);
        String alias = r.s("alias").trim();
        if (s == null) return err(600, "registration transaction expired");
        if (alias.isEmpty() || alias.length() > 50) return err(701, "invalid alias");
        s.alias = alias;
        if (s.account != null) s.account.alias = alias;
        return ok("data", obj("success", true));
    }

    // ---- login ---------------------------------------------------------------------------------------
    private Res login(Req r) {
        State.Account a = signedUser(r);
        if (a == null) return err(404, "account not found");
        if (!a.password.equals(r.s("password"))) return err(401, "wrong username or password");
        boolean known = a.devices.stream().anyMatch(d -> d.uuid.equals(r.header("uuid")));
        if (st.otpOnNewDevice && !known && !a.devices.isEmpty()) {
            State.Otp o = sendOtp("login", a, a.verify);
            o.newVerify = r.header("uuid");
            return res(460, "token", o.token, "verify", a.verify, "message", "verify this device");
        }
        return loggedIn(a, r, 200);
    }

    /** Records the device, issues a session token and answers with DataLoginRespone. */
    Res loggedIn(State.Account a, Req r, int sub) {
        State.Device d = device(a, r);
        d.active = true;
        d.created = now();
        String token = st.token();
        st.sessions.put(token, a);
        return res(sub, "data", loginData(a), "token", token, "verify", a.verify, "message", "ok");
    }

    private Res sqlPass(Req r) {
        State.Account a = r.me;
        if (a == null) return err(404, "account not found");
        return ok("sql_password", a.dbPass);
    }

    private Res confirmUser(Req r) {
        State.Account a = r.me;
        if (a == null) return err(605, "account not found");
        return ok("verify_type", a.verify.contains("@") ? 2 : 1, "use_mp", a.useMp, "message", "ok");
    }

    /** Forgotten password, step 1: the verify target must match; an OTP goes to it. */
    private Res confirmPhone(Req r) {
        State.Account a = signedUser(r);
        if (a == null) return err(404, "account not found");
        if (!a.verify.equalsIgnoreCase(r.s("verify").trim())) return err(606, "verify does not match");
        State.Otp o = sendOtp("recover", a, a.verify);
        return ok("token", o.token, "message", "otp sent");
    }

    private Res loginMasterPassword(Req r) {
        State.Account a = signedUser(r);
        if (a == null) return err(404, "account not found");
        if (!a.useMp || a.masterPassword.isEmpty()) return err(604, "master password not set");
        if (!a.masterPassword.equals(r.s("master_password"))) return err(607, "wrong master password");
        // The right master password stands in for the recovery OTP: its token opens the password
        // reset (password/change), which MasterPasswordLoginPresenter's caller sends next.
        State.Otp o = new State.Otp();
        o.token = st.token();
        o.purpose = "recover";
        o.sipId = a.sipId;
        o.passed = true;
        o.expires = now() + 10 * 60_000;
        st.otps.put(o.token, o);
        return ok("token", o.token, "data", loginData(a), "message", "ok");
    }

    /**
     * Forgotten password, last step: needs the token of a passed recovery OTP. An expired OTP
     * transaction is reported under the OTP endpoint's code, 27600 (UpdatePasswordPresenter).
     */
    private Res resetPassword(Req r) {
        State.Otp o = st.otps.get(r.s("token"));
        if (o == null || !o.passed || !"recover".equals(o.purpose)) {
            Res e = err(27600, "transaction expired");
            e.fullCode = true;
            return e;
        }
        State.Account a = st.accounts.get(o.sipId);
        if (a.useMp && !a.masterPassword.isEmpty() && !a.masterPassword.equals(r.s("master_password"))) return err(607, "wrong master password");
        a.password = r.s("new_password");
        if (r.has("recovery_key")) a.recoveryKey = r.s("recovery_key");
        if (r.has("private_key")) a.privateKey = r.s("private_key");
        a.numChangePass++;
        st.otps.remove(o.token);
        return ok("message", "password updated");
    }

    private Res changePassword(Req r) {
        State.Account a = r.me;
        if (!a.password.equals(r.s("old_password"))) return err(610, "wrong password");
        a.password = r.s("new_password");
        if (r.has("recovery_key")) a.recoveryKey = r.s("recovery_key");
        if (r.has("private_key")) a.privateKey = r.s("private_key");
        a.numChangePass++;
        return ok("sip_pass", a.sipPass);
    }

    /**
     * use_mp 1 checks the master password (607 when wrong, as MasterPassPresenter/ConfirmPresenter
     * read it), otherwise the login password (610); answers a token for the update.
     */
    private Res confirmPass(Req r) {
        State.Account a = r.me;
        boolean mp = r.i("use_mp", 0) == 1;
        String expected = mp ? a.masterPassword : a.password;
        if (expected.isEmpty() || !expected.equals(r.s("password"))) return mp ? err(607, "wrong master password") : err(610, "wrong password");
        State.Otp o = new State.Otp();
        o.token = st.token();
        o.purpose = "master";
        o.sipId = a.sipId;
        o.passed = true;
        o.expires = now() + 10 * 60_000;
        st.otps.put(o.token, o);
        return ok("token", o.token, "recovery_key", a.recoveryKey, "message", "ok");
    }

    private Res updateMasterPass(Req r) {
        State.Account a = r.me;
        State.Otp o = st.otps.get(r.s("token"));
        if (o == null || !"master".equals(o.purpose) || !a.sipId.equals(o.sipId) || now() > o.expires) return err(600, "transaction expired");
        a.useMp = r.i("use_mp", 0) == 1;
        a.masterPassword = a.useMp ? r.s("password") : "";
        if (r.has("recovery_key")) a.recoveryKey = r.s("recovery_key");
        st.otps.remove(o.token);
        return ok("message", "ok");
    }

    /** Verify-channel change, step 1: password check, then an OTP to the new phone/e-mail. */
    private Res confirmVerifyChange(Req r) {
        State.Account a = r.me;
        if (!a.password.equals(r.s("password")) && !(a.useMp && a.masterPassword.equals(r.s("password")))) return err(610, "wrong password");
        String verify = r.s("verify").trim();
        if (verify.isEmpty()) return err(400, "verify missing");
        State.Account other = st.byVerify(verify);
        if (other != null && other != a) return err(609, "verify already used");
        State.Otp o = sendOtp("verify-change", a, verify);
        o.newVerify = verify;
        return ok("token", o.token, "message", "otp sent");
    }

    private Res updateVerify(Req r) {
        State.Otp o = st.otps.get(r.s("token"));
        if (o == null || !"verify-change".equals(o.purpose)) return err(600, "transaction expired");
        if (o.passed) return err(601, "otp used");
        if (now() > o.expires) return err(602, "otp expired");
        if (!o.code.equals(r.s("code").trim())) return err(603, "otp wrong");
        o.passed = true;
        st.accounts.get(o.sipId).verify = o.newVerify;
        return ok("message", "verify updated");
    }

    private Res logout(Req r) {
        State.Account a = r.me;
        String token = r.header("Authorization").replaceFirst("(?i)^bearer ", "").trim();
        st.sessions.remove(token);
        String platform = r.s("platform").isEmpty() ? r.header("platform") : r.s("platform");
        for (State.Device d : a.devices) if (d.platform.equals(platform) || d.name.equals(r.header("device-name"))) d.active = false;
        return ok("message", "logged out");
    }

    // ---- settings and profile ------------------------------------------------------------------------
    private Res getSettings(Req r) {
        State.Account a = r.me;
        return ok("data", obj("app_language", a.appLanguage, "auto_add_friend", a.autoAddFriend, "disable_notify", a.disableNotify,
                "enable_search_verify", a.enableSearchVerify, "notify_sound", a.notifySound, "use_notify_sound", a.useNotifySound));
    }

    private Res updateSettings(Req r) {
        if (r.has("auto_add_friend")) r.me.autoAddFriend = r.b("auto_add_friend");
        return ok("data", obj("auto_add_friend", r.me.autoAddFriend));
    }

    /** Multipart profile update; answers the names of the fields it changed (13202). */
    private Res updateProfile(Req r) {
        State.Account a = r.me;
        com.google.gson.JsonArray done = new com.google.gson.JsonArray();
        if (r.has("alias") && !r.s("alias").isBlank()) { a.alias = r.s("alias").trim(); done.add("alias"); }
        if (r.has("birthday")) { a.birthday = r.l("birthday", -1); done.add("birthday"); }
        if (r.has("gender")) { a.gender = r.i("gender", 0); done.add("gender"); }
        Part avatar = r.parts.get("avatar_file");
        if (avatar != null && avatar.data.length > 0) {
            a.avatarUrl = fileUrl(storeFile(a.sipId, avatar, "files"));
            a.avatarChecksum = r.s("avatar_checksum").isEmpty() ? digest("MD5", avatar.data) : r.s("avatar_checksum");
            done.add("avatar");
        }
        if (r.has("language")) { a.language = r.s("language"); a.appLanguage = r.i("language", a.appLanguage); done.add("language"); }
        if (r.has("sound")) { a.notifySound = r.s("sound"); done.add("sound"); }
        if (r.has("use_sound")) { a.useNotifySound = r.b("use_sound"); done.add("use_sound"); }
        if (r.has("disable_notify")) { a.disableNotify = r.b("disable_notify"); done.add("disable_notify"); }
        if (r.has("enable_search_verify")) { a.enableSearchVerify = r.b("enable_search_verify"); done.add("enable_search_verify"); }
        if (done.isEmpty()) return err(400, "nothing to update");
        return res(202, "success", done);
    }
}

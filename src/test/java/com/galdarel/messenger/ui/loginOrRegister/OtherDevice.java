package com.galdarel.messenger.ui.loginOrRegister;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Map;

import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import stubs.server.FakeServer;

/**
 * An account registered from another device through the server stand-in's own handlers (invite
 * code, username and password, verify target and its OTP, key pair and recovery key as the
 * register screens make them), then signed in there, so the server knows that device.
 */
public final class OtherDevice {
    public final FakeServer server;
    public final String username, password, verify, uuid;
    public String sipId, token;

    private OtherDevice(FakeServer server, String username, String password, String verify) {
        this.server = server;
        this.username = username;
        this.password = password;
        this.verify = verify;
        this.uuid = "other-device-of-" + username;
    }

    public static OtherDevice register(FakeServer server, String username, String password, String verify) {
        OtherDevice d = new OtherDevice(server, username, password, verify);
        String reg = "/api/account-api/v1/accounts/register/";
        String invite = d.call(reg + "invite-code", Map.of(), "code", "WELCOME").getAsJsonObject("data").get("token").getAsString();
        Map<String, String> auth = Map.of("authorization", "Bearer " + invite);
        d.call(reg + "check-username-and-password", auth, "username", username, "password", DeviceUtils.encodePassword(password));
        try {
            KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
            keys.initialize(2048);
            KeyPair pair = keys.genKeyPair();
            d.call(reg + "request", auth, "verify", verify, "public_key", DeviceUtils.encodeToString(pair.getPublic().getEncoded()),
                    "private_key", CryptoUtils.encrypt(pair.getPrivate(), password),
                    "recovery_key", CryptoUtils.encryptToString(password, DeviceUtils.deriveKey(username)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        d.sipId = d.call(reg + "confirm", auth, "code", server.otpFor(verify)).getAsJsonObject("data").get("sip_id").getAsString();
        d.token = d.call("/api/accounts/v2/login/", Map.of("username", username), "password", DeviceUtils.toMd5(password)).get("token").getAsString();
        return d;
    }

    /** Sets a master password from that device, as the master-password setup (job 72) sends it. */
    public OtherDevice setMasterPassword(String master) {
        Map<String, String> auth = Map.of("Authorization", "Bearer " + token);
        String t = call("/api/accounts/v2/update/master_password/confirm/", auth, "use_mp", "0", "password", DeviceUtils.toMd5(password)).get("token").getAsString();
        call("/api/accounts/v2/update/master_password/", auth, "use_mp", "1", "token", t, "password", DeviceUtils.hashPassword(master),
                "recovery_key", CryptoUtils.encryptToString(password, master));
        return this;
    }

    private JsonObject call(String path, Map<String, String> headers, Object... kv) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.addProperty((String) kv[i], (String) kv[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            c.setRequestProperty("hash", "signed");
            c.setRequestProperty("uuid", uuid);
            headers.forEach(c::setRequestProperty);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                JsonObject res = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                if (res.get("return_code").getAsInt() % 1000 >= 400) throw new IllegalStateException(path + ": " + res);
                return res;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

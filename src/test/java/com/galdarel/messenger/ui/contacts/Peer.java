package com.galdarel.messenger.ui.contacts;

import com.google.gson.Gson;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.google.gson.JsonObject;

import java.io.IOException;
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
import com.galdarel.messenger.AppHost;

import stubs.server.FakeServer;

/**
 * Another account on the server stand-in, registered and signed in through the server's own
 * handlers (invite code, username and password, verify with the OTP it sends, login), which then
 * acts through them as its owner would from another device.
 */
final class Peer {
    final FakeServer server;
    final String username, password, phone;
    String sipId, token;
    /** The server's login reply (its data: sip id, public key). */
    LoginResponse1 login;

    private Peer(FakeServer server, String username, String password, String phone) {
        this.server = server;
        this.username = username;
        this.password = password;
        this.phone = phone;
    }

    /** Registers username/password with phone as its verify target and signs it in. */
    static Peer register(FakeServer server, String username, String password, String phone) {
        Peer p = new Peer(server, username, password, phone);
        String reg = "/api/account-api/v1/accounts/register/";
        String invite = p.call("POST", reg + "invite-code", Map.of(), "code", "WELCOME")
                .getAsJsonObject("data").get("token").getAsString();
        Map<String, String> auth = Map.of("authorization", "Bearer " + invite);
        p.call("POST", reg + "check-username-and-password", auth, "username", username, "password", DeviceUtils.toMd5(password));
        String publicKey = "", privateKey = "";
        try {
            KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
            keys.initialize(2048);
            KeyPair pair = keys.genKeyPair();
            publicKey = DeviceUtils.encodeToString(pair.getPublic().getEncoded());
            privateKey = CryptoUtils.encrypt(pair.getPrivate(), password);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        p.call("POST", reg + "request", auth, "verify", phone, "public_key", publicKey, "private_key", privateKey);
        p.sipId = p.call("POST", reg + "confirm", auth, "code", server.otpFor(phone))
                .getAsJsonObject("data").get("sip_id").getAsString();
        JsonObject login = p.call("POST", "/api/accounts/v2/login/", Map.of("username", username, "uuid", "peer-" + username),
                "password", DeviceUtils.toMd5(password));
        p.token = login.get("token").getAsString();
        p.login = new Gson().fromJson(login, LoginResponse1.class);
        return p;
    }

    /** The relation of a towards b the server holds: 1 friends, 0 request sent, -1 received, 4 none. */
    static int relation(AppHost host, Peer a, Peer b) {
        synchronized (host.server.state) {
            return host.server.state.accounts.get(a.sipId).rel.getOrDefault(b.sipId, 4);
        }
    }

    /** The phone-book hashes the server holds for the account. */
    static java.util.Set<String> phoneBook(AppHost host, Peer a) {
        synchronized (host.server.state) {
            return new java.util.HashSet<>(host.server.state.accounts.get(a.sipId).phoneBook);
        }
    }

    /** SHA-256 hex of the text: how phone numbers travel to the server. */
    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A call as this account (its session token). */
    JsonObject as(String method, String path, Object... kv) {
        return call(method, path, Map.of("Authorization", "Bearer " + token), kv);
    }

    private JsonObject call(String method, String path, Map<String, String> headers, Object... kv) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()));
            c.setRequestProperty("hash", "test");
            headers.forEach(c::setRequestProperty);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                JsonObject res = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
                if (res.get("return_code").getAsInt() % 1000 >= 400) throw new IllegalStateException(path + ": " + res);
                return res;
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

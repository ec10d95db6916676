package com.galdarel.messenger.ui.chat;

import android.app.Activity;

import com.galdarel.messenger.AppHost;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Shadows;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.sync.CallManager;
import app.ui.util.DeviceUtils;

/**
 * For the chat media jobs: ChatScreen's start with the two accounts made friends on the server
 * before "me" signs in (each adds the other, as the contacts screens do), so the app's contact
 * list holds the other person.
 */
final class MediaChat {
    private MediaChat() {
    }

    static ChatScreen startAsFriends() throws Exception {
        ChatScreen s = new ChatScreen();
        s.other = Registered.register(s.host.server, "bob", "Bob-pass-1", "+15550002");
        s.me = Registered.register(s.host.server, "alice", "Alice-pass-1", "+15550001");
        rest(s.host, s.other, "/api/contacts/crud/", "sip_id", s.me.data.sipID);
        rest(s.host, s.me, "/api/contacts/crud/", "sip_id", s.other.data.sipID);
        s.me.saveOnDevice();
        Activity splash = s.host.launch(s.host.launchIntent());
        ChatScreen.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null, "the splash screen to route");
        s.main = s.host.launch(AppHost.nextStarted(splash));
        ChatScreen.waitFor(() -> CallManager.registered, "the account's SIP registration");
        s.peer = OtherSide.online(s.host.server, s.other);
        return s;
    }

    /** A POST to the server stand-in from another device signed in as this account. */
    static JsonObject rest(AppHost host, Registered who, String path, Object... kv) throws Exception {
        String token = call(host, who, "", "/api/accounts/v2/login/", "password", DeviceUtils.toMd5(who.password))
                .get("token").getAsString();
        return call(host, who, token, path, kv);
    }

    private static JsonObject call(AppHost host, Registered who, String token, String path, Object... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        c.setRequestProperty("hash", "other-device");
        c.setRequestProperty("username", who.username);
        c.setRequestProperty("uuid", "other-device-" + who.username);
        if (!token.isEmpty()) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }
}

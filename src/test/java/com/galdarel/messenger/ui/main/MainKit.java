package com.galdarel.messenger.ui.main;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.utils.SynchronousExecutor;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import app.common.utils.crypto.ByteFileWriter;
import app.di.component.AppComponent;
import app.login.otp.LoginOtpPresenter;
import app.login.otp.LoginOtpView;
import app.network.api.MessengerApi;
import app.sip.PacketCodec;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import app.util.AppState;

/**
 * The main-screen tests' device: the host online with WorkManager (which Robolectric does not
 * start), accounts made through the app's own MessengerApi against the server stand-in (sign-up as
 * the register screens send it, then the login call; the signed-in one stored on this device by
 * LoginOtpPresenter.saveLoginAccount, as the login screens do), and the main screen reached from
 * the launcher.
 */
public final class MainKit {
    static final String PASSWORD = "Secret#123";

    private MainKit() {
    }

    public static AppHost host() {
        Application app = RuntimeEnvironment.getApplication();
        if (!WorkManager.isInitialized()) {
            // before the host's own start-up: Robolectric leaves the application's process name unset;
            // named here, WorkManager runs work in this process
            WorkManager.initialize(app, new Configuration.Builder().setExecutor(new SynchronousExecutor())
                    .setDefaultProcessName(app.getPackageName()).build());
        }
        return AppHost.start().online(true);
    }

    /** Signs up and logs in; the login reply (data + the server's session token). */
    public static LoginResponse1 register(AppHost host, String username) throws Exception {
        MessengerApi api = MainApplication.appComponent.messengerApi();
        AppState.sessionId = username;
        AppHost.register(host.server, api, username, PASSWORD, username + "@mail.test",
                CryptoUtils.encryptToString(PASSWORD, DeviceUtils.deriveKey(username)));
        LoginRequest login = new LoginRequest();
        login.password = DeviceUtils.toMd5(PASSWORD);
        LoginResponse1 reply = api.login(login).blockingGet();
        AppState.sessionId = "";
        return reply;
    }

    /** Signs up, logs in and stores the account as this device's signed-in user. */
    public static LoginResponse1 signIn(AppHost host, String username) throws Exception {
        LoginResponse1 reply = register(host, username);
        AppState.sessionId = username;
        AppComponent c = MainApplication.appComponent;
        LoginOtpPresenter<LoginOtpView> presenter = new LoginOtpPresenter<>(c.schedulerProvider(), c.localStore(), c.messengerApi());
        presenter.attachView((LoginOtpView) Proxy.newProxyInstance(MainKit.class.getClassLoader(), new Class<?>[]{LoginOtpView.class},
                (proxy, method, args) -> method.getName().equals("getContext") ? host.app
                        : method.getReturnType() == boolean.class ? Boolean.FALSE : null));
        if (!presenter.saveLoginAccount(reply.data, PASSWORD)) throw new IllegalStateException("account not saved");
        AppState.sessionId = "";   // as after a restart: the stored account names the user
        return reply;
    }

    /** From the launcher to the main screen. */
    static MainActivity openMain(AppHost host) {
        Activity splash = host.launch(host.launchIntent());
        Intent[] next = new Intent[1];
        await("the splash screen to start the next one", () -> (next[0] = AppHost.nextStarted(splash)) != null);
        if (!MainActivity.class.getName().equals(next[0].getComponent().getClassName()))
            throw new AssertionError("splash started " + next[0]);
        return host.launch(next[0]);
    }

    /**
     * Runs the main looper until the condition holds, its clock going on with the real one
     * (background work runs on real threads; WorkManager posts delayed starts on the main looper).
     */
    public static void await(String what, BooleanSupplier condition) {
        AppHost.await(what, condition, 50, 50);
    }

    /** The first visible view under root showing exactly this text, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The row (direct child) of the list with a shown text containing this part, or null. */
    static View rowContaining(RecyclerView list, String part) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (containing(list.getChildAt(i), part)) return list.getChildAt(i);
        return null;
    }

    private static boolean containing(View v, String part) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (containing(((ViewGroup) v).getChildAt(i), part)) return true;
        return false;
    }

    /** The row of the Chats list named so (its direct child of the list), or null. */
    static View chatRow(MainActivity main, String name) {
        View list = main.findViewById(R.id.rv_conversations);
        View found = list == null ? null : withText(list, name);
        while (found != null && found.getParent() != list) found = (View) found.getParent();
        return found;
    }

    /** Long-presses the row and taps the option of the conversation pop-up it opens. */
    static void rowOption(MainActivity main, String name, int option) {
        View row = chatRow(main, name);
        if (row == null) throw new AssertionError("no row " + name);
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        Dialog popup = lastDialog();
        if (popup == null || !popup.isShowing() || popup.findViewById(option) == null) throw new AssertionError("no pop-up for " + name);
        popup.findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A dialog on screen showing this text, or null. */
    static Dialog shownDialogWithText(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return d;
        return null;
    }

    /** The dialog shown last, or null. */
    static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A call to the server stand-in from the account's own device (its session token). */
    public static JsonObject call(AppHost host, LoginResponse1 as, String path, Object... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        HttpURLConnection http = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("Authorization", "Bearer " + as.token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Creates a conversation on the server as that account (conv_type 1 group, 2 one-to-one); its conv_id. */
    public static String createConversation(AppHost host, LoginResponse1 as, int convType, String alias, String... participants) throws Exception {
        return call(host, as, "/api/conversation-api/v1/conversation/create/", "conv_type", convType, "alias", alias,
                "participants", participants).getAsJsonObject("data").get("conv_id").getAsString();
    }

    /**
     * A text message from one account to another, framed as the app frames it (CallManager.sendMessage:
     * the message as JSON, encrypted with a fresh key sealed with the addressee's public key) and left
     * in the server's offline store, where the addressee's app fetches it.
     */
    public static void sendOffline(AppHost host, LoginResponse1 from, LoginResponse1 to, String convId, int convType, String text) throws Exception {
        Messages m = new Messages();
        m.body = text;
        m.type = 1;   // plain text, as TextMessageCoroutine sends it
        sendOffline(host, from, to, convId, convType, m);
    }

    /** A message left in the server's offline store as the app frames it. */
    public static void sendOffline(AppHost host, LoginResponse1 from, LoginResponse1 to, String convId, int convType, Messages m) throws Exception {
        m.time = System.currentTimeMillis();
        m.messageIdentity = from.data.sipID + "-" + m.time;
        JSONObject json = new JSONObject(new Gson().toJson(m));
        json.put("cmd", 10);
        json.put("convIdentity", convId);
        json.put("convType", convType);
        json.put("author", from.data.sipID);
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        PacketCodec.PacketWriter w = new PacketCodec.PacketWriter();
        w.buffer.put(PacketCodec.packetTypeOf(10));
        w.buffer.put(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(m.time).array());
        w.writeInt(-1);
        w.writeBytes(ByteFileWriter.encodeWithPassword(to.data.publicKey, key));
        w.writeInt(10);
        w.writeBytes(PacketCodec.buildJsonPacket(key, json));
        byte[] packet = Arrays.copyOf(w.buffer.array(), w.buffer.position());
        call(host, from, "/api/msg-api/v1/offline/create/", "receiver", to.data.sipID, "conv_id", convId, "cmd", 10,
                "data", Base64.getEncoder().encodeToString(packet));
    }
}

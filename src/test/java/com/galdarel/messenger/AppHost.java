package com.galdarel.messenger;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.RegisterAccountRequest;
import com.galdarel.messenger.network.restful.model.request.register.CheckUserNameAndPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.register.ConfirmRegisterRequest;
import com.galdarel.messenger.network.restful.model.request.register.InviteCodeRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmRegisterResponse;
import com.galdarel.messenger.service.ServiceControl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.utils.crypto.ByteFileWriter;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;

import app.database.AppHelper;
import app.database.MessageDao;
import app.login.signin.LoginPresenter;
import app.login.signin.LoginView;
import app.network.api.MessengerApi;
import app.scheduler.DefaultSchedulerProvider;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import stubs.server.FakeServer;

/**
 * What the Android host does for the app under Robolectric: the server stand-in on this machine
 * (the app's base URLs pointed at it), the messaging service bound when a screen binds it, and
 * launching screens by the intents the app itself builds.
 */
public final class AppHost {

    public final FakeServer server;
    public final Application app;
    public final ServiceControl service;

    private AppHost(FakeServer server) {
        this.server = server;
        this.app = RuntimeEnvironment.getApplication();
        // On a device androidx.startup's provider initialises WorkManager; Robolectric starts no
        // providers, so the host does it.
        try {
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        Intent bind = new Intent(app, ServiceControl.class);
        this.service = Robolectric.buildService(ServiceControl.class, bind).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ServiceControl.class), service.onBind(bind));
    }

    /**
     * Starts the server stand-in on a free port, points the app at it, and gives the device a
     * network with internet access (Robolectric's default network has none).
     */
    public static AppHost start() {
        FakeServer server = FakeServer.start(0);
        server.quiet = true;
        System.setProperty("messenger.server", server.baseUrl());
        return new AppHost(server).online(true);
    }

    public void stop() {
        server.stop();
    }

    /**
     * Gives the device a network with internet access, or takes it away, as the app's connectivity
     * checks (DeviceUtils.hasNetwork: the active network's capabilities) read it.
     */
    public AppHost online(boolean online) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        if (online) Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        return this;
    }

    /** The launcher intent of the merged manifest. */
    public Intent launchIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Creates, starts and resumes the screen the intent names, then runs what it posted. */
    public <T extends Activity> T launch(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) classOf(intent);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * A file encrypted under its file key, as the app encrypts one it sends, and uploaded to the
     * server stand-in by the account holding this token (single-shot upload); its download URL.
     */
    public static String upload(FakeServer server, String token, String name, byte[] plain, String fileKey) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir(), source = new File(dir, name), enc = new File(dir, name + ".enc");
        java.nio.file.Files.write(source.toPath(), plain);
        ByteFileWriter.encryptFile(fileKey.getBytes(StandardCharsets.UTF_8), source.getPath(), enc.getPath());
        byte[] data = java.nio.file.Files.readAllBytes(enc.toPath());
        String boundary = "----upload";
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "/api/file-resume/v1/action/upload-single").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        http.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class)
                    .getAsJsonObject("data").get("download_url").getAsString();
        }
    }

    /** A finger put down and lifted at the centre of the view, through its window: it reaches what is drawn there. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(down);
        view.getRootView().dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShadowLooper.idleMainLooper();
    }

    /** The next screen the activity started, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** An account registered on the server stand-in: the server's confirm reply and the account's key pair. */
    public static final class Registration {
        public final ConfirmRegisterResponse reply;
        public final KeyPair keys;

        Registration(ConfirmRegisterResponse reply, KeyPair keys) {
            this.reply = reply;
            this.keys = keys;
        }
    }

    /**
     * Registers an account on the server stand-in through the app's API as the register screens
     * do: invite code, name and password, an RSA key pair (the private key encrypted with the
     * password) and the recovery key (may be null), then the OTP the server sent to verify.
     */
    public static Registration register(FakeServer server, MessengerApi api, String user, String password,
                                        String verify, String recoveryKey) {
        InviteCodeRequest invite = new InviteCodeRequest();
        invite.code = "WELCOME";
        String token = api.checkInviteCode(invite).blockingGet().data.token;
        CheckUserNameAndPasswordRequest names = new CheckUserNameAndPasswordRequest();
        names.userName = user;
        names.password = DeviceUtils.encodePassword(password);
        Assert.assertEquals(148200, api.checkUserNameAndPassword(token, names).blockingGet().code);
        KeyPair keys;
        RegisterAccountRequest account = new RegisterAccountRequest();
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.genKeyPair();
            account.privateKey = CryptoUtils.encrypt(keys.getPrivate(), password);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        account.verify = verify;
        account.publicKey = DeviceUtils.encodeToString(keys.getPublic().getEncoded());
        account.recoveryKey = recoveryKey;
        Assert.assertEquals(149200, api.registerAccount(token, account).blockingGet().code);
        ConfirmRegisterRequest confirm = new ConfirmRegisterRequest();
        confirm.code = server.otpFor(verify);
        ConfirmRegisterResponse reply = api.confirmRegister(token, confirm).blockingGet();
        Assert.assertEquals(151201, reply.code);
        return new Registration(reply, keys);
    }

    /** Logs in through the app's login presenter (no screen); the account it stored. */
    public static Account login(String user, String password) {
        List<String> calls = new CopyOnWriteArrayList<>();
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(),
                new Class<?>[]{LoginView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("getContext") ? MainApplication.appContext : null;
                });
        LoginPresenter<LoginView> presenter = new LoginPresenter<>(new DefaultSchedulerProvider(),
                MainApplication.appComponent.localStore(), MainApplication.appComponent.messengerApi());
        presenter.attachView(view);
        presenter.login(user, password);
        await("login finished", () -> calls.contains("hideLoading"), 0, 20);
        Assert.assertEquals("login shows no error", List.of("showLoading", "hideLoading"),
                calls.stream().filter(c -> !c.startsWith("get")).toList());
        return ((MessageDao) AppHelper.getAccountStore()).getAccount();
    }

    /**
     * Runs the main looper's work, moving its clock on by stepMs each round (0: only what is due),
     * and sleeps sleepMs between rounds for the background threads, until the condition holds;
     * fails after 60 s.
     */
    public static void await(String what, BooleanSupplier condition, long stepMs, long sleepMs) {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (stepMs > 0) ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.galdarel.messenger.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.testing.TestDriver;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.ui.util.DeviceUtils;

/** Accounts for the background tests: registered and logged in through the app's own API and login presenter. */
final class BackgroundKit {

    private BackgroundKit() {
    }

    /**
     * The host with the server stand-in, a network and WorkManager's test driver (work runs on the
     * enqueuing thread; delays, periods and constraints are met when a test says so).
     */
    static AppHost startHost() {
        AppHost host = AppHost.start();
        WorkManagerTestInitHelper.initializeTestWorkManager(host.app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        return host;
    }

    /** Lets the enqueued work of this worker class run now, as if its delay (or period) and constraints were met. */
    static void runWork(AppHost host, Class<?> worker, boolean periodic) throws Exception {
        TestDriver driver = WorkManagerTestInitHelper.getTestDriver(host.app);
        for (WorkInfo info : WorkManager.getInstance(host.app).getWorkInfosByTag(worker.getName()).get()) {
            if (info.getState() != WorkInfo.State.ENQUEUED) continue;
            driver.setAllConstraintsMet(info.getId());
            if (periodic) driver.setPeriodDelayMet(info.getId());
            else driver.setInitialDelayMet(info.getId());
        }
    }

    /** Registers an account on the server stand-in as the register screens do (invite code, keys, OTP). */
    static DataLoginRespone register(AppHost host, String user, String password, String verify) throws Exception {
        return AppHost.register(host.server, MainApplication.appComponent.messengerApi(), user, password, verify, null).reply.data;
    }

    /** Logs in through the app's login presenter; returns the account it stored. */
    static Account login(String user, String password) {
        return AppHost.login(user, password);
    }

    /** A REST call to the server stand-in from another device signed in as user (JSON body from key/value pairs). */
    static JsonObject otherDevice(AppHost host, String user, String password, String path, Object... kv) throws Exception {
        String token = call(host, user, "", "/api/accounts/v2/login/", "password", DeviceUtils.toMd5(password))
                .get("token").getAsString();
        return call(host, user, token, path, kv);
    }

    private static JsonObject call(AppHost host, String user, String token, String path, Object... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        HttpURLConnection c = (HttpURLConnection) new URL(host.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        c.setRequestProperty("hash", "other-device");
        c.setRequestProperty("username", user);
        c.setRequestProperty("uuid", "other-device-" + user);
        if (!token.isEmpty()) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** Hands the push (data keys and values) to the app's messaging service, as Firebase delivers it. */
    static void push(String... kv) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (int i = 0; i < kv.length; i += 2) intent.putExtra(kv[i], kv[i + 1]);
        deliver(intent);
    }

    /** Starts the app's messaging service with the intent, as Firebase does. */
    static void deliver(Intent intent) {
        Robolectric.buildService(ServiceFirebase.class, intent).create().startCommand(0, 1);
    }

    /** The posted notification whose title contains the text. */
    static Notification notification(AppHost host, String title) {
        for (Notification n : Shadows.shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (String.valueOf(n.extras.get(Notification.EXTRA_TITLE)).contains(title)) return n;
        }
        throw new AssertionError("no notification titled " + title);
    }

    /** Runs the main looper's work and waits (up to 60 s) until the condition holds. */
    static void await(String what, BooleanSupplier condition) {
        AppHost.await(what, condition, 0, 20);
    }
}

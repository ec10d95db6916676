package com.galdarel.messenger;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.galdarel.messenger.service.ServiceControl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;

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

    /** The next screen the activity started, or null. */
    public static Intent nextStarted(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}

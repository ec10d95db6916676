package com.galdarel.messenger;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;

import androidx.emoji2.text.DefaultEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import app.data.state.AppLifecycleCallbacks;
import app.di.component.AppComponent;
import app.di.component.AppComponentImpl;
import app.di.component.ModuleBuilder;
import app.di.module.AppModule;
import app.log.Logger;

/**
 * The application: holds the static contexts the code reads everywhere, builds the app component
 * and registers the lifecycle callbacks that bind the messaging service and show the lock screen.
 */
public class MainApplication extends Application {

    public static MainApplication instance;
    public static Context appContext;
    public static Context context;
    /** Read by Logger's static initializer, so it is set before anything else runs. */
    public static Context applicationContext;
    public static Context sInstance;
    public static boolean isForeground;
    public static boolean foreground;
    public static boolean isStarting;
    public static AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;
        context = this;
        applicationContext = this;
        sInstance = this;
        Logger.initLogger();
        EmojiCompat.Config emojiConfig = DefaultEmojiCompatConfig.create(this);
        // Without a downloadable emoji font on the device, text passes through unchanged.
        if (emojiConfig == null)
            emojiConfig = new EmojiCompat.Config(callback -> callback.onLoaded(MetadataRepo.create(Typeface.DEFAULT))) { };
        EmojiCompat.init(emojiConfig);
        appComponent = new AppComponentImpl(new AppModule(this), new ModuleBuilder());
        appComponent.injectApplication(this);
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context fetchAppContext() {
        return appContext;
    }

    /** Starts the messaging service, as a foreground service when asked to. */
    public static void startService(Context ctx, Intent intent, boolean foreground) {
        if (foreground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ctx.startForegroundService(intent);
        else ctx.startService(intent);
    }

    public static void startBackgroundService(Context ctx, Intent intent, boolean foreground) {
        startService(ctx, intent, foreground);
    }
}

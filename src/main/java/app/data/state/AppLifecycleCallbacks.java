/*
 * Tracks the app's activities to tell foreground from background and acts on each switch.
 * onActivityStarted and onActivityStopped keep startedCount: the first start brings the messaging
 * service up or re-syncs it, runs the daily file cleanup and may ask for the lock screen, while
 * the last stop records the time, flags background and arms a keep-alive ping. launchLockScreen
 * reads the passcode settings on an io thread and opens the lock screen on the main thread. Static
 * flags shared with other code, such as inCall, pendingCall, chatOpen and permissionsGranted,
 * steer these choices, and onActivityResumed shows a non-cancelable update dialog.
 */
package app.data.state;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.service.ServiceControl;
import com.galdarel.messenger.ui.calling.CallingActivity;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.chatbot.ChatBotActivity;
import com.galdarel.messenger.ui.dialog.ForceUpdateDialog;
import com.galdarel.messenger.ui.locksreen.LockScreenActivity;
import com.galdarel.messenger.ui.loginOrRegister.LoginOrRegisterActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.splash.SplashActivity;
import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

import app.IServiceControl;
import app.database.AppHelper;
import app.common.helpers.CommonHelpers;
import app.resources.AppThreadPool;
import app.resources.TaskRunnable;
import app.sync.CallManager;
import app.sync.startup.StartupSync;
import app.util.AppState;
import app.util.Preconditions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = AppLifecycleCallbacks.class.getSimpleName();
    /**
     * Activities started and not yet stopped. Android starts the next activity before stopping the
     * previous one, so moving from A to B goes 1, 2, 1 and never reaches zero; zero means no
     * activity is visible.
     */
    public int startedCount = 0;
    /**
     * Time the last file cleanup finished; zero makes the first foreground start run it.
     */
    public long lastDayCheck = 0;

    /**
     * True between the start and the stop of a voice or video call screen.
     */
    public static boolean callActive = false;
    /**
     * Set when a call screen starts first or is created with nothing started, and cleared when any
     * other screen resumes; lets the lock request through on the later-start path.
     */
    public static boolean inCall = false;
    /**
     * Only read in the lock condition of onActivityStarted; cleared when the lock screen starts,
     * when MainActivity is created first, or on going to background outside contact loading.
     */
    public static boolean pendingLaunch = false;
    /**
     * Keeps launchLockScreen to one check at a time; set on the io thread once a passcode is
     * found, cleared when the result arrives, when MainActivity is created or when the lock screen
     * stops.
     */
    public static boolean isChecking = false;
    public static boolean permissionsGranted = false;
    /**
     * When true, a lock request from the 500 ms background timer is dropped; cleared when a chat
     * screen resumes.
     */
    public static boolean chatOpen = false;
    /**
     * A voice or video call whose screen is reopened on the first start; also makes a call screen
     * finish when it stops behind other activities.
     */
    public static AppState.CallMode pendingCall = AppState.CallMode.NONE;
    public static String label = "";

    /**
     * The keep-alive timer armed in background; disposed on the next first start so no resume call
     * follows a return to foreground.
     */
    public static CompositeDisposable pingTimer;
    /**
     * The 500 ms lock-check timer; disposed when the app goes to background from any screen but
     * the lock screen.
     */
    public static CompositeDisposable lockTimer;

    public boolean serviceBound = false;
    /**
     * Set when onActivityCreated has already asked for the lock screen, so onActivityStarted does
     * not ask again; cleared when the lock screen stops.
     */
    public boolean startedOnCreate = false;
    /**
     * Set when the splash screen is created as the first activity; cleared on every stop.
     */
    public boolean splashSeen = false;
    /**
     * True when the bind was made on going to background, so onServiceConnected arms the
     * keep-alive instead of starting the service.
     */
    public boolean reconnectPending = false;

    /**
     * The update dialog and the activity it belongs to; rebuilt when a different activity resumes
     * and dropped when its activity is destroyed.
     */
    private ForceUpdateDialog forceUpdateDialog;
    private Activity forceUpdateActivity;

    public IServiceControl serviceControl;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceControl = IServiceControl.Stub.asInterface(service);
            serviceBound = true;
            // A connection that completes while an activity is started is treated as a foreground
            // one, even if the bind began in background.
            if (AppState.isNotificationEnabled)
                reconnectPending = false;
            if (!reconnectPending) {
                try {
                    if (serviceControl == null) return;
                    // The service is started only while registration has not succeeded; messages
                    // are synced on every foreground connection.
                    if (AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS) {
                        serviceControl.start();
                    }
                    CallManager.syncMessages();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                reconnectPending = false;
                scheduleKeepAlive();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
            serviceControl = null;
        }
    };

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Set first, so a service connection completing during this start is handled as
        // foreground.
        AppState.isNotificationEnabled = true;
        // First visible activity after background or launch; splash and login screens do not
        // trigger this work.
        if (startedCount == 0 && !(activity instanceof SplashActivity) && !(activity instanceof LoginOrRegisterActivity)) {
            // Cancels a keep-alive ping still pending from the last stop.
            if (pingTimer != null) {
                pingTimer.dispose();
                pingTimer = null;
            }
            StartupSync.syncServerTime(false, (Consumer) null);
            // At most once a day by lastDayCheck; it is set when the work finishes, not when
            // submitted, so two first starts before then both submit it.
            if (System.currentTimeMillis() - lastDayCheck > TimeUnit.DAYS.toMillis(1)) {
                AppThreadPool.instance.executor.submit(new TaskRunnable() {
                    @Override
                    public void doWork() {
                        // Passes a one-day age to cleanOldFiles for the shared and temp folders.
                        Preconditions.cleanOldFiles(activity, "shared", TimeUnit.DAYS.toMillis(1));
                        Preconditions.cleanOldFiles(activity, "temp", TimeUnit.DAYS.toMillis(1));
                        lastDayCheck = System.currentTimeMillis();
                    }
                });
            }
            StartupSync.refreshOnlineDevices();
            // Not bound: start the service if it is not running, then bind, and onServiceConnected
            // starts and syncs once connected. Already bound: start and sync right away.
            if (!serviceBound) {
                final Intent intent = new Intent(MainApplication.context, ServiceControl.class);
                if (!ServiceControl.running)
                    MainApplication.startService(MainApplication.context, intent, MainApplication.foreground);
                MainApplication.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                try {
                    if (serviceControl != null) {
                        if (AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS) {
                            serviceControl.start();
                        }
                        CallManager.syncMessages();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // No background lock check is scheduled on these screens
            if (!(activity instanceof LockScreenActivity) && !(activity instanceof CallingActivity) && !(activity instanceof VideoCallActivity)
                && !AppState.isSwipeEnabled && !AppState.isKeyboardShown && !AppState.isLoadingContacts) {
                // The lock check is delayed 500 ms; permissionsGranted and chatOpen are read again when
                // it fires, so changes made in between count.
                if (lockTimer == null || lockTimer.isDisposed()) {
                    // A disposed composite cannot hold new timers, so a fresh one replaces it.
                    lockTimer = new CompositeDisposable();
                }
                lockTimer.add(Observable.timer(500, TimeUnit.MILLISECONDS)
                                   .subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe(e -> {
                                       if (!permissionsGranted) {
                                           if (chatOpen) return;
                                           CommonHelpers.newBuilderString("onActivityStarted background -")
                                                   .append(activity.getComponentName()).toString();
                                           launchLockScreen(activity, LaunchTrigger.BACKGROUND);
                                       }
                                   }, error -> error.getMessage()));
            }

            // Marks a call screen being the first started activity.
            if (activity instanceof CallingActivity || activity instanceof VideoCallActivity) {
                inCall = true;
            }

            // A call waiting from before reopens its screen over the activity that just started.
            if (pendingCall == AppState.CallMode.VOICE) {
                Intent intent = new Intent(activity, CallingActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            } else if (pendingCall == AppState.CallMode.VIDEO) {
                Intent intent = new Intent(activity, VideoCallActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
            }
        } else if ((splashSeen || inCall || !pendingLaunch) && !startedOnCreate && !(activity instanceof LockScreenActivity) && !(activity instanceof SplashActivity) &&
                   !AppState.isSwipeEnabled && !AppState.isKeyboardShown) {
            // Reached on later starts, or a first start of splash or login: asks for the lock
            // screen unless onActivityCreated already did, the lock screen or splash is starting,
            // or swipe or keyboard is active; with pendingLaunch set, only after splash or during
            // a call.
            CommonHelpers.newBuilderString("onActivityStarted CHPlay-").append(activity.getComponentName()).toString();
            launchLockScreen(activity, LaunchTrigger.START);
        }

        if (activity instanceof CallingActivity || activity instanceof VideoCallActivity) {
            callActive = true;
        }

        // True only while the lock screen is the activity being started; any other start clears
        // it.
        AppState.isBackgroundRunning = activity instanceof LockScreenActivity;
        if (AppState.isBackgroundRunning) {
            pendingLaunch = false;
        }

        // Incremented last so every check above sees the count from before this activity.
        startedCount++;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        CommonHelpers.newBuilderString("onActivityStopped -").append(activity.getComponentName()).append(" - numStarted ").append(startedCount).toString();
        if (startedCount == 0) {
            // Start of the background period; launchLockScreen measures the grace delay from here.
            // Example: a 30 s delay and a return 40 s later gives 40000 > 30000, so the lock
            // screen opens.
            AppState.lastNetworkTime = System.currentTimeMillis();
            AppState.isNotificationEnabled = false;
            if (!serviceBound) {
                // Marks this bind as a background one so onServiceConnected arms the keep-alive.
                reconnectPending = true;
                final Intent intent = new Intent(MainApplication.context, ServiceControl.class);
                if (!ServiceControl.running) {
                    MainApplication.startService(MainApplication.context, intent, MainApplication.foreground);
                }
                MainApplication.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            } else {
                scheduleKeepAlive();
            }
            // Stopping the lock screen itself leaves pendingLaunch and the lock timer as they are.
            if (!(activity instanceof LockScreenActivity)) {
                if (!AppState.isLoadingContacts) {
                    pendingLaunch = false;
                }
                if (lockTimer != null) {
                    lockTimer.dispose();
                    lockTimer = null;
                }
            }
        } else {
            // A call screen stopped behind other activities while a call is pending is finished.
            if ((activity instanceof CallingActivity || activity instanceof VideoCallActivity) && pendingCall != AppState.CallMode.NONE) {
                activity.finish();
            }
        }
        if (activity instanceof CallingActivity || activity instanceof VideoCallActivity) {
            callActive = false;
        }
        if (activity instanceof LockScreenActivity) {
            startedOnCreate = false;
            isChecking = false;
        }
        splashSeen = false;
    }

    /**
     * After 10 seconds calls resume on the service if the app is still in background; does nothing
     * while no service is bound. Each call adds another timer to the same composite.
     */
    public final void scheduleKeepAlive() {
        if (serviceControl == null) return;
        if (pingTimer == null || pingTimer.isDisposed()) {
            pingTimer = new CompositeDisposable();
        }
        pingTimer.add(Observable.timer(10, TimeUnit.SECONDS)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(e -> {
                                  // Read when the timer fires, so a return to foreground within
                                  // the 10 s skips the call.
                                  if (!AppState.isNotificationEnabled) {
                                      serviceControl.resume();
                                  }
                              }, error -> error.getMessage()));
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        if (activity instanceof MainActivity) {
            isChecking = false;
        }
        // MainActivity created as the only started activity while flagged background asks for the
        // lock screen here; startedOnCreate then keeps onActivityStarted from asking again.
        if (activity instanceof MainActivity && startedCount == 1 && !AppState.isNotificationEnabled) {
            startedOnCreate = true;
            CommonHelpers.newBuilderString("onActivityCreated -").append(activity.getComponentName()).append(" - ").append(startedOnCreate).toString();
            launchLockScreen(activity, LaunchTrigger.START);
        }
        if (activity instanceof SplashActivity && startedCount == 0) {
            splashSeen = true;
        }
        if (activity instanceof MainActivity && startedCount == 0) {
            pendingLaunch = false;
        }

        if ((activity instanceof CallingActivity || activity instanceof VideoCallActivity) && startedCount == 0) {
            inCall = true;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Drops the dialog with its activity, so the next resume builds a new one.
        if (activity == forceUpdateActivity) {
            forceUpdateDialog = null;
            forceUpdateActivity = null;
        }
        if (activity instanceof CallingActivity || activity instanceof VideoCallActivity) {
            AppState.isSyncPaused = false;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // isLocationShared is true only while MainActivity is paused and false while it is
        // resumed.
        if (activity instanceof MainActivity) {
            AppState.isLocationShared = true;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Call and splash screens never show the update dialog.
        if (!(activity instanceof CallingActivity) && !(activity instanceof SplashActivity) && !(activity instanceof VideoCallActivity)) {
            int currentVersion = AppHelper.getSettings().getMinVersionCode();
            // An update is forced when the stored minimum version code is above 517.
            if (517 < currentVersion) {
                if (forceUpdateDialog == null || forceUpdateActivity != activity) {
                    forceUpdateDialog = new ForceUpdateDialog(activity);
                    forceUpdateActivity = activity;
                }
                ForceUpdateDialog dialog = forceUpdateDialog;
                dialog.listener = this::openPlayStore;
                dialog.alertDialog.setCancelable(false);
                dialog.alertDialog.setCanceledOnTouchOutside(false);
                // Shown only when hidden, so repeated resumes do not stack the same dialog.
                if (!dialog.alertDialog.isShowing()) {
                    dialog.alertDialog.show();
                }
            }
        }
        // Any non-call screen coming to the front ends the inCall state.
        if (activity instanceof CallingActivity == false && activity instanceof VideoCallActivity == false) {
            inCall = false;
        }

        if (activity instanceof MainActivity) {
            AppState.isLocationShared = false;
        }
        if (activity instanceof ChatActivity || activity instanceof ChatBotActivity) {
            chatOpen = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @SuppressLint("CheckResult")
    public final void launchLockScreen(Activity activity, LaunchTrigger trigger) {
        // A request made while a check is in flight is dropped, not queued.
        if (isChecking) return;
        Observable:
        Observable.fromCallable(() -> AppHelper.getSettings().getPassCodeAppLock())
                .map(data -> !TextUtils.isEmpty(data))
                .map(appPass -> {
                    // An empty or null passcode means app lock is off and nothing opens.
                    if (appPass) {
                        isChecking = true;
                        // A positive delay locks after that many seconds in background; -2 always locks
                        int gracedelaySettings = AppHelper.getSettings().getTimeAppLock();
                        // Any other value, such as 0 or -1, never locks.
                        if (gracedelaySettings > 0) {
                            return System.currentTimeMillis() - AppState.lastNetworkTime > TimeUnit.SECONDS.toMillis(gracedelaySettings);
                        } else if (gracedelaySettings == -2) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> {
                    isChecking = false;
                    if (show) {
                        // A background-timer request is dropped if a chat screen opened meanwhile.
                        if (trigger == LaunchTrigger.BACKGROUND && chatOpen) {
                            return;
                        }
                        AppState.isAppLocked = false;
                        Intent intent = LockScreenActivity.createIntent(MainApplication.context);
                        // REORDER_TO_FRONT brings an existing lock screen forward instead of
                        // stacking another.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                    }
                }, error -> {});
    }

    /**
     * START comes from a created or started activity; BACKGROUND from the 500 ms timer on return
     * from background, which chatOpen can cancel.
     */
    public enum LaunchTrigger {START, BACKGROUND}

    /**
     * Opens this app's store page in the store app; if no activity handles that intent, falls back
     * to the store's web page.
     */
    public final void openPlayStore() {
        final String packageName = MainApplication.context.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApplication.context.startActivity(intent);
        }
    }
}

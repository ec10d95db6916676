package com.galdarel.messenger.ui.loginOrRegister;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.utils.SynchronousExecutor;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputUserNameForgetPwd.InputUsernameFragment;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The user's hands on the real views: typing, tapping, and waiting for the app's background work. */
public final class Ui {
    private Ui() {
    }

    /**
     * The device for these tests: the host online, the server stand-in started, and WorkManager
     * set up as the app's start would have it (Robolectric does not run the startup initializer).
     */
    public static AppHost device() {
        AppHost host = AppHost.start().online(true);
        if (!WorkManager.isInitialized())
            WorkManager.initialize(host.app, new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        return host;
    }

    /**
     * The account registered from another device, then logged in on this one from the launcher
     * through the login screen; returns the main screen the login opens.
     */
    public static MainActivity signIn(AppHost host, String user, String password, String verify) {
        OtherDevice.register(host.server, user, password, verify);
        return logIn(host, user, password);
    }

    /** Logs in an account the server knows, from the launcher through the login screen; returns the main screen. */
    public static MainActivity logIn(AppHost host, String user, String password) {
        Activity login = open(next(open(host.launchIntent())));
        type(in(login, R.id.edt_user_name), user);
        type(in(login, R.id.edt_password), password);
        tap(in(login, R.id.tv_login));
        return open(waitNext(login));
    }

    /**
     * From the launcher, the login screen's "forgot password", the username entered and sent;
     * returns the login screen, whose container then shows the next step.
     */
    public static LoginOrRegisterActivity forgotPassword(AppHost host, String user) {
        Activity splash = host.launch(host.launchIntent());
        LoginOrRegisterActivity login = host.launch(next(splash));
        tap(in(login, R.id.tv_forget_password));
        Fragment entry = shown(login, R.id.fl_login_container, InputUsernameFragment.class);
        type(in(entry, R.id.edt_input), user);
        tap(in(entry, R.id.tv_login));
        return login;
    }

    /** The screens opened by open(), bottom first, with those still started (not stopped). */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static final Set<ActivityController<?>> started = new HashSet<>();

    /**
     * Opens the screen the intent names on top of the others, as the system does: it is created,
     * started and resumed; the screens that finished go away, the others stop under it.
     */
    public static <T extends Activity> T open(Intent intent) {
        ActivityController<?> c;
        try {
            c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (ActivityController<?> earlier : screens) {
            if (started.remove(earlier)) earlier.pause().stop();
            if (earlier.get().isFinishing() && !earlier.get().isDestroyed()) earlier.destroy();
        }
        screens.add(c);
        started.add(c);
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        T activity = (T) c.get();
        return activity;
    }

    /** Home pressed: the started screens stop. */
    public static void toBackground() {
        for (ActivityController<?> c : screens) if (started.remove(c)) c.pause().stop();
        ShadowLooper.idleMainLooper();
    }

    /** Back to the app: the top screen that is still there starts again. */
    public static <T extends Activity> T toForeground() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<?> top = screens.get(i);
            if (top.get().isFinishing()) continue;
            top.restart().resume();
            started.add(top);
            ShadowLooper.idleMainLooper();
            @SuppressWarnings("unchecked")
            T activity = (T) top.get();
            return activity;
        }
        throw new IllegalStateException("no screen to come back to");
    }

    /** Main → More tab → Settings: the profile (settings) screen. */
    public static ProfileActivity openProfile(MainActivity main) {
        tapItem(in(moreTab(main), R.id.st_settings));
        return open(waitNext(main));
    }

    /** Main → More tab, once it shows the account (MoreFragment.showAccount sets the rows' listeners). */
    public static Fragment moreTab(MainActivity main) {
        main.tabLayout.getTabAt(3).view.performClick();
        Fragment more = main.pagerAdapter.fragments.get(3);
        waitFor("the account on the More tab", () -> more.isResumed() && ((TextView) in(more, R.id.tv_large_sipid)).length() > 0);
        return more;
    }

    /** A tap on a settings row (SettingItem reacts on its inner row). */
    public static void tapItem(View settingItem) {
        tap(in(settingItem, R.id.rl_setting_item));
    }

    /** Runs what the main thread has queued, then waits (up to 60 s) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        AppHost.await(what, condition, 0, 20);
    }

    /**
     * Taps, then runs the main thread's work one task at a time until the condition holds (up to
     * 60 s): for taps that start an endless loading spin (CustomPrimaryButton.startLoading) which a
     * screen that finishes never stops, where idling the looper would never end.
     */
    public static void tapUntil(View v, String what, BooleanSupplier condition) {
        assertTrue("tapped view is shown", v.isShown());
        assertTrue("tapped view is enabled", v.isEnabled());
        v.performClick();
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            if (!ShadowLooper.shadowMainLooper().isIdle()) ShadowLooper.runMainLooperOneTask();
            else try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The fragment on top of the container. */
    public static Fragment top(FragmentActivity activity, int containerId) {
        List<Fragment> all = activity.getSupportFragmentManager().getFragments();
        Fragment top = null;
        for (Fragment f : all) if (f.getId() == containerId && f.getView() != null) top = f;
        return top;
    }

    /** Waits until a fragment of the given type is on top of the container and returns it. */
    public static <F extends Fragment> F shown(FragmentActivity activity, int containerId, Class<F> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(top(activity, containerId)));
        return type.cast(top(activity, containerId));
    }

    public static <V extends View> V in(View root, int id) {
        V v = root.findViewById(id);
        assertNotNull("view " + root.getResources().getResourceEntryName(id), v);
        return v;
    }

    public static <V extends View> V in(Fragment f, int id) {
        return in(f.requireView(), id);
    }

    public static <V extends View> V in(Activity a, int id) {
        return in(a.getWindow().getDecorView(), id);
    }

    public static void type(View field, String text) {
        field.requestFocus();
        ((TextView) field).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** A tap: the view must be shown and enabled, as a finger needs it. */
    public static void tap(View v) {
        assertTrue("tapped view is shown", v.isShown());
        assertTrue("tapped view is enabled", v.isEnabled());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The next screen of this app the activity started (system intents such as permission requests skipped), or null. */
    public static Intent next(Activity activity) {
        Intent i;
        while ((i = Shadows.shadowOf(activity).getNextStartedActivity()) != null)
            if (i.getComponent() != null) return i;
        return null;
    }

    /** Waits until the activity starts a screen of this app and returns its intent. */
    public static Intent waitNext(Activity activity) {
        Intent[] found = new Intent[1];
        waitFor("a screen started by " + activity.getClass().getSimpleName(), () -> (found[0] = next(activity)) != null);
        return found[0];
    }

    /** The picture of a QR code holding the text, as another screen shows it, saved in the app's cache. */
    public static java.io.File qrPicture(android.content.Context context, String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        java.io.File f = java.io.File.createTempFile("qrcode", ".png", context.getCacheDir());
        javax.imageio.ImageIO.write(img, "png", f);
        return f;
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the latest dialog's text view (by id) says the string. */
    public static void waitForDialog(int textId, String text) {
        waitFor("a dialog saying " + text, () -> latestDialog() != null && latestDialog().findViewById(textId) instanceof TextView t && text.contentEquals(t.getText()));
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }
}

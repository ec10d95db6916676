package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;
import com.galdarel.messenger.ui.securityAndPrivate.applock.AppLockActivity;
import com.galdarel.messenger.ui.securityAndPrivate.applock.inputpasscode.InputPassCodeFragment;
import com.galdarel.messenger.ui.securityAndPrivate.applock.settingpasscode.SettingPassCodeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import app.database.AppHelper;
import app.util.AppState;
import app.ui.util.DeviceUtils;

/** Job 70: turn on the app passcode from Settings → Security → App lock, then set its auto-lock delay. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job70PasscodeTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job70_turnsOnPasscode() throws Exception {
        MainActivity main = signIn(host, "erin", "Erin#Pass1", "erin@example.com");
        // A phone with an enrolled fingerprint, so the fingerprint unlock row shows.
        Shadows.shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(main.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_security_and_privacy));
        SecurityActivity security = open(waitNext(profile));
        tapItem(in(security, R.id.st_app_lock));
        AppLockActivity lock = open(waitNext(security));
        tap(in(lock, R.id.btn_turn_on_applock));
        Fragment pin = shown(lock, R.id.fl_container, InputPassCodeFragment.class);
        type(in(pin, R.id.edt_passcode), "1");
        assertTrue("the passcode field draws its dots", drawsInside(pin.getView(), in(pin, R.id.edt_passcode)));
        type(in(pin, R.id.edt_passcode), "123456");
        type(in(pin, R.id.edt_passcode), "654321");
        assertEquals(lock.getString(R.string.password_not_match), ((android.widget.TextView) in(pin, R.id.tv_step)).getText().toString());
        type(in(pin, R.id.edt_passcode), "123456");
        type(in(pin, R.id.edt_passcode), "123456");
        Fragment settings = shown(lock, R.id.fl_container, SettingPassCodeFragment.class);
        assertTrue(AppHelper.getSettings().getPassCodeAppLock().equalsIgnoreCase(DeviceUtils.hashPassCode("123456")));
        assertEquals("locks on every return", -2, AppHelper.getSettings().getTimeAppLock());

        tapItem(in(settings, R.id.st_mode_auto_lock));
        View sheet = latestDialog().getWindow().getDecorView();
        RecyclerView delays = in(sheet, R.id.rv_auto_lock);
        waitFor("the current delay marked", () -> delays.getChildCount() > 1 && in(delays.getChildAt(0), R.id.iv_check).isShown());
        tap(delays.getChildAt(1));
        tap(in(sheet, R.id.tv_save));
        waitFor("a one-minute lock delay", () -> AppHelper.getSettings().getTimeAppLock() == 60);

        // Fingerprint unlock and the auto-lock turned off; after a fresh start (no lock screen has
        // read the setting) the passcode settings still show fingerprint unlock off.
        tap(in(in(settings, R.id.st_use_biometrics), R.id.tb_enable));
        tapItem(in(settings, R.id.st_mode_auto_lock));
        RecyclerView times = in(latestDialog().getWindow().getDecorView(), R.id.rv_auto_lock);
        times.scrollToPosition(6);
        waitFor("the last delay listed", () -> times.findViewHolderForAdapterPosition(6) != null);
        tap(times.findViewHolderForAdapterPosition(6).itemView);
        tap(in(latestDialog().getWindow().getDecorView(), R.id.tv_save));
        waitFor("no auto-lock", () -> AppHelper.getSettings().getTimeAppLock() == -1);
        AppState.isFirstLaunch = true; // as a new process starts
        lock.onBackPressed();
        toForeground();
        TextView lockState = in(in(security, R.id.st_app_lock), R.id.tv_setting_value);
        waitFor("the passcode on", () -> security.getString(R.string.turn_on).contentEquals(lockState.getText()));
        tapItem(in(security, R.id.st_app_lock));
        lock = open(waitNext(security));
        type(in(shown(lock, R.id.fl_container, InputPassCodeFragment.class), R.id.edt_passcode), "123456");
        settings = shown(lock, R.id.fl_container, SettingPassCodeFragment.class);
        assertFalse("fingerprint unlock shown off", ((CompoundButton) in(in(settings, R.id.st_use_biometrics), R.id.tb_enable)).isChecked());

        // On a tablet the turn-off check is a screen of its own; backing out of it shows no success.
        lock.getResources().getConfiguration().smallestScreenWidthDp = 600;
        Dialog shown = latestDialog();
        tap(in(settings, R.id.tv_turnoff_passcode));
        Intent check = waitNext(lock);
        Activity checkScreen = open(check);
        checkScreen.onBackPressed();
        Shadows.shadowOf(lock).receiveResult(check, Shadows.shadowOf(checkScreen).getResultCode(), Shadows.shadowOf(checkScreen).getResultIntent());
        toForeground();
        assertSame("no success dialog after a cancelled turn-off", shown, latestDialog());
    }

    /** Draws the screen and tells whether anything shows within the child's bounds. */
    private static boolean drawsInside(View screen, View child) {
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        int blank = shot.getPixel(child.getLeft(), child.getTop());
        for (int x = child.getLeft(); x < child.getRight(); x++)
            for (int y = child.getTop(); y < child.getBottom(); y++)
                if (shot.getPixel(x, y) != blank) return true;
        return false;
    }
}

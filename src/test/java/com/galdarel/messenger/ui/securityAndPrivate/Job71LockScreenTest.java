package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.locksreen.LockScreenActivity;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.database.AppHelper;

/** Job 71: with a passcode set, the lock screen comes up when the app returns to the foreground. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job71LockScreenTest {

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
    public void job71_lockScreenOnReturnRefusesWrongCode() {
        signIn(host, "fay", "Fay#Pass1", "fay@example.com");
        // the passcode as the passcode screen stores it (job 70): its hash, and lock on every return
        AppHelper.getSettings().setPassCodeAppLock("246810");
        AppHelper.getSettings().setTimeAppLock(-2);

        toBackground();
        MainActivity main = open(waitNext(open(host.launchIntent())));
        LockScreenActivity lock = open(waitNext(main));
        ViewGroup keys = in(lock, R.id.pin_code_keyboard_view);
        press(keys, "135791");
        assertFalse("a wrong code keeps the app locked", lock.isFinishing());
        press(keys, "246810");
        assertTrue("the right code unlocks", lock.isFinishing());
    }

    /** Taps the digits on the lock screen's keyboard. */
    private static void press(ViewGroup keys, String code) {
        for (char digit : code.toCharArray())
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(digit))) tap(key);
            }
    }
}

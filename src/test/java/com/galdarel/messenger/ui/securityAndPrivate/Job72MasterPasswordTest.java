package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;
import com.galdarel.messenger.ui.securityAndPrivate.lorreRa.SetupMasterPasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import stubs.server.State;

/** Job 72: set up a master password (Settings → Security → Master password) after the login password. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job72MasterPasswordTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = device();
        host.server.quiet = false;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job72_setsUpMasterPassword() throws Exception {
        MainActivity main = signIn(host, "ida", "Ida#Pass1", "ida@example.com");
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_security_and_privacy));
        SecurityActivity security = open(waitNext(profile));
        tapItem(in(security, R.id.st_create_password_2));
        FragmentActivity current = open(waitNext(security));
        type(in(current, R.id.edt_pass), "Ida#Pass0");
        tap(in(current, R.id.ctb_update_password));
        waitForDialog(R.id.tv_notification_content, current.getString(R.string.msg_old_pass_wrong));
        type(in(current, R.id.edt_pass), "Ida#Pass1");
        tap(in(current, R.id.ctb_update_password));

        Fragment setup = shown(current, R.id.fl_security_container, SetupMasterPasswordFragment.class);
        type(in(setup, R.id.edt_new_master_password), "Keeper#2024");
        type(in(setup, R.id.edt_confirm_master_password), "Keeper#2025");
        tap(in(setup, R.id.ctb_update_password));
        State.Account ida = host.server.state.accounts.get("ida");
        assertFalse("a mismatched confirmation sends nothing", ida.useMp);
        type(in(setup, R.id.edt_confirm_master_password), "Keeper#2024");
        tapUntil(in(setup, R.id.ctb_update_password), "the master password set", current::isFinishing);
        assertTrue(ida.useMp);
        assertEquals(DeviceUtils.hashPassword("Keeper#2024"), ida.masterPassword);
        assertEquals("the recovery key opens with the master password", "Ida#Pass1", CryptoUtils.decryptToString(ida.recoveryKey, "Keeper#2024"));
    }
}

package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.OtherDevice;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;
import com.galdarel.messenger.ui.securityAndPrivate.inputPass.InputPassActivity;
import com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass.SettingMasterPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.State;

/** Job 73: with a master password set, Settings → Security → Master password → turn off, confirmed with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job73TurnOffMasterPasswordTest {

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
    public void job73_turnsOffMasterPassword() {
        OtherDevice.register(host.server, "nia", "Nia#Pass1", "nia@example.com").setMasterPassword("Vault#2024");
        State.Account nia = host.server.state.accounts.get("nia");
        String keyBefore = nia.recoveryKey;
        MainActivity main = logIn(host, "nia", "Nia#Pass1");
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_security_and_privacy));
        SecurityActivity security = open(waitNext(profile));
        tapItem(in(security, R.id.st_create_password_2));
        SettingMasterPasswordActivity settings = open(waitNext(security));
        tap(in(settings, R.id.ln_off_master_pass));
        Activity confirm = open(waitNext(settings));
        assertEquals(InputPassActivity.class, confirm.getClass());
        type(in(confirm, R.id.edt_pass), "Vault#2024");
        tapUntil(in(confirm, R.id.btn_continue), "the confirmation screen closing", confirm::isFinishing);
        assertFalse("the master password is off", nia.useMp);
        assertEquals("", nia.masterPassword);
        assertNotEquals("the recovery key was re-encrypted", keyBefore, nia.recoveryKey);
    }
}

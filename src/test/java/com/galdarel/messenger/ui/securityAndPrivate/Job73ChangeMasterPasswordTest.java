package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.loginOrRegister.OtherDevice;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;
import com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass.SettingMasterPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import stubs.server.State;

/** Job 73: change the master password (Settings → Security → Master password → change); the recovery key follows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job73ChangeMasterPasswordTest {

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
    public void job73_changesMasterPassword() {
        OtherDevice.register(host.server, "ora", "Ora#Pass1", "ora@example.com").setMasterPassword("Vault#2024");
        State.Account ora = host.server.state.accounts.get("ora");
        MainActivity main = logIn(host, "ora", "Ora#Pass1");
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_security_and_privacy));
        SecurityActivity security = open(waitNext(profile));
        tapItem(in(security, R.id.st_create_password_2));
        SettingMasterPasswordActivity settings = open(waitNext(security));
        tap(in(settings, R.id.ln_change_master_pass));
        Activity change = open(waitNext(settings));
        type(in(change, R.id.edt_old_password), "Vault#2024");
        // 41 characters: over the 40 allowed, so it is marked and not sent
        String tooLong = "Vault#2025abcdefghijklmnopqrstuvwxyzabcde";
        type(in(change, R.id.edt_new_master_password), tooLong);
        type(in(change, R.id.edt_confirm_master_password), tooLong);
        CustomPrimaryButton update = in(change, R.id.ctb_update_password);
        tapUntil(update, "the too long password answered", () -> change.isFinishing() || update.ivLoadingIcon.getVisibility() != View.VISIBLE);
        assertFalse("the too long password is not sent", change.isFinishing());
        assertEquals(DeviceUtils.hashPassword("Vault#2024"), ora.masterPassword);
        type(in(change, R.id.edt_new_master_password), "Vault#2025");
        type(in(change, R.id.edt_confirm_master_password), "Vault#2025");
        tapUntil(in(change, R.id.ctb_update_password), "the change screen closing", change::isFinishing);
        assertTrue(ora.useMp);
        assertEquals(DeviceUtils.hashPassword("Vault#2025"), ora.masterPassword);
        assertEquals("the recovery key opens with the new master password", "Ora#Pass1", CryptoUtils.decryptToString(ora.recoveryKey, "Vault#2025"));
    }
}

package com.galdarel.messenger.ui.securityAndPrivate;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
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

/**
 * Job 73: turning the master password off without a network tells of the network and takes the
 * loading spinner away (ConfirmPresenter.confirmPassword's error handler).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job73TurnOffOfflineTest {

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
    public void job73_offlineConfirmationEndsTheSpinner() {
        OtherDevice.register(host.server, "noa", "Noa#Pass1", "noa@example.com").setMasterPassword("Vault#2024");
        MainActivity main = logIn(host, "noa", "Noa#Pass1");
        ProfileActivity profile = openProfile(main);
        tapItem(in(profile, R.id.st_security_and_privacy));
        SecurityActivity security = open(waitNext(profile));
        tapItem(in(security, R.id.st_create_password_2));
        SettingMasterPasswordActivity settings = open(waitNext(security));
        tap(in(settings, R.id.ln_off_master_pass));
        Activity confirm = open(waitNext(settings));
        host.online(false);
        type(in(confirm, R.id.edt_pass), "Vault#2024");
        String warning = confirm.getString(R.string.please_check_connection);
        // tapUntil, not waitFor: a spinner left running never lets the looper idle
        tapUntil(in(confirm, R.id.btn_continue), "the network warning", () -> latestDialog() != null
                && latestDialog().findViewById(R.id.tv_notification_content) instanceof android.widget.TextView t
                && warning.contentEquals(t.getText()));
        BaseActivity screen = (BaseActivity) confirm;
        assertFalse("the loading spinner is gone", screen.progressDialog != null && screen.progressDialog.isShowing());
        assertTrue("the master password stays on", host.server.state.accounts.get("noa").useMp);
    }
}

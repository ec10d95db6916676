package com.galdarel.messenger.ui.loginOrRegister;

import static com.galdarel.messenger.ui.loginOrRegister.Ui.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputMasterPwd.InputMasterPasswordFragment;
import com.galdarel.messenger.ui.loginOrRegister.forgetpassword.inputRecoveryPassword.InputRecoveryPasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import stubs.server.State;

/**
 * Job 4: on a new device, an account with a master password gets its keys back with the master
 * password (no OTP): the private key is restored and re-encrypted under the new login password.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job04MasterPasswordLoginTest {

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
    public void job04_restoresKeysWithMasterPassword() {
        OtherDevice kim = OtherDevice.register(host.server, "kim", "Kim#Pass1", "kim@example.com").setMasterPassword("Vault#2024");
        LoginOrRegisterActivity login = forgotPassword(host, "kim");
        int box = R.id.fl_login_container;

        Fragment master = shown(login, box, InputMasterPasswordFragment.class);
        type(in(master, R.id.edt_input), "Vault#2025");
        tap(in(master, R.id.tv_login));
        waitFor("the wrong master password refused", () -> latestDialog() != null && latestDialog().isShowing());
        assertTrue(top(login, box) instanceof InputMasterPasswordFragment);
        latestDialog().dismiss();
        type(in(master, R.id.edt_input), "Vault#2024");
        tap(in(master, R.id.tv_login));

        Fragment reset = shown(login, box, InputRecoveryPasswordFragment.class);
        View newPassword = in(reset, R.id.edt_new_master_password);
        type(newPassword, "Kim#Pass2");
        type(in(reset, R.id.edt_confirm_new_password), "Kim#Pass2");
        newPassword.requestFocus();
        tap(in(reset, R.id.tv_done));
        State.Account a = host.server.state.accounts.get(kim.sipId);
        waitFor("the new password on the server", () -> a.password.equals(DeviceUtils.toMd5("Kim#Pass2")));
        assertFalse("the restored private key opens with the new password", CryptoUtils.decrypt(a.privateKey, "Kim#Pass2").isEmpty());
        assertEquals("the recovery key opens with the master password", "Kim#Pass2", CryptoUtils.decryptToString(a.recoveryKey, "Vault#2024"));
    }
}

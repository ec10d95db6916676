package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import app.login.otp.LoginOtpPresenter;
import app.ui.util.DeviceUtils;
import stubs.server.FakeServer;

/**
 * An account registered on the server stand-in the way the register screens do it (invite code,
 * name and password, verify with an RSA key pair, the OTP the server sent), with what the server
 * answered and its private key.
 */
final class Registered {
    final String username, password;
    final DataLoginRespone data;
    /** The plain private key (Base64 PKCS#8), as the app keeps it after login. */
    final String privateKey;

    private Registered(String username, String password, DataLoginRespone data, String privateKey) {
        this.username = username;
        this.password = password;
        this.data = data;
        this.privateKey = privateKey;
    }

    static Registered register(FakeServer server, String username, String password, String verify) throws Exception {
        AppHost.Registration done = AppHost.register(server, MainApplication.appComponent.messengerApi(), username, password, verify, null);
        return new Registered(username, password, done.reply.data, DeviceUtils.encodeToString(done.keys.getPrivate().getEncoded()));
    }

    /** Saves the account as this device's signed-in account, as the OTP step of registration does. */
    void saveOnDevice() {
        MainApplication app = MainApplication.instance;
        LoginOtpPresenter<?> presenter = new LoginOtpPresenter<>(MainApplication.appComponent.schedulerProvider(),
                MainApplication.appComponent.localStore(), MainApplication.appComponent.messengerApi());
        assertTrue("the account is saved on the device", presenter.saveLoginAccount(data, password));
    }
}

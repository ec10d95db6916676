package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.RegisterAccountRequest;
import com.galdarel.messenger.network.restful.model.request.register.CheckUserNameAndPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.register.ConfirmRegisterRequest;
import com.galdarel.messenger.network.restful.model.request.register.InviteCodeRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmRegisterResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import app.login.otp.LoginOtpPresenter;
import app.network.api.MessengerApi;
import app.ui.util.CryptoUtils;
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
        MessengerApi api = MainApplication.appComponent.messengerApi();
        InviteCodeRequest invite = new InviteCodeRequest();
        invite.code = "WELCOME";
        String token = api.checkInviteCode(invite).blockingGet().data.token;
        CheckUserNameAndPasswordRequest names = new CheckUserNameAndPasswordRequest();
        names.userName = username;
        names.password = DeviceUtils.encodePassword(password);
        assertEquals(148200, api.checkUserNameAndPassword(token, names).blockingGet().code);
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair keys = gen.genKeyPair();
        RegisterAccountRequest account = new RegisterAccountRequest();
        account.verify = verify;
        account.publicKey = DeviceUtils.encodeToString(keys.getPublic().getEncoded());
        account.privateKey = CryptoUtils.encrypt(keys.getPrivate(), password);
        assertEquals(149200, api.registerAccount(token, account).blockingGet().code);
        ConfirmRegisterRequest confirm = new ConfirmRegisterRequest();
        confirm.code = server.otpFor(verify);
        ConfirmRegisterResponse done = api.confirmRegister(token, confirm).blockingGet();
        assertEquals(151201, done.code);
        return new Registered(username, password, done.data, DeviceUtils.encodeToString(keys.getPrivate().getEncoded()));
    }

    /** Saves the account as this device's signed-in account, as the OTP step of registration does. */
    void saveOnDevice() {
        MainApplication app = MainApplication.instance;
        LoginOtpPresenter<?> presenter = new LoginOtpPresenter<>(MainApplication.appComponent.schedulerProvider(),
                MainApplication.appComponent.localStore(), MainApplication.appComponent.messengerApi());
        assertTrue("the account is saved on the device", presenter.saveLoginAccount(data, password));
    }
}

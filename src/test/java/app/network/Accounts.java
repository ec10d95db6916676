package app.network;

import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.RegisterAccountRequest;
import com.galdarel.messenger.network.restful.model.request.register.CheckUserNameAndPasswordRequest;
import com.galdarel.messenger.network.restful.model.request.register.ConfirmRegisterRequest;
import com.galdarel.messenger.network.restful.model.request.register.InviteCodeRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmRegisterResponse;

import app.network.api.MessengerApi;
import app.ui.util.DeviceUtils;

/** Registers an account the way the register screens send it: invite code, name+password, verify, OTP. */
final class Accounts {
    private Accounts() {
    }

    static ConfirmRegisterResponse register(AppHost host, MessengerApi api, String user, String password, String verify) {
        InviteCodeRequest invite = new InviteCodeRequest();
        invite.code = "WELCOME";
        String token = api.checkInviteCode(invite).blockingGet().data.token;

        CheckUserNameAndPasswordRequest names = new CheckUserNameAndPasswordRequest();
        names.userName = user;
        names.password = DeviceUtils.encodePassword(password);
        assertEquals(148200, api.checkUserNameAndPassword(token, names).blockingGet().code);

        RegisterAccountRequest account = new RegisterAccountRequest();
        account.verify = verify;
        account.publicKey = "public-key-of-" + user;
        assertEquals(149200, api.registerAccount(token, account).blockingGet().code);

        ConfirmRegisterRequest confirm = new ConfirmRegisterRequest();
        confirm.code = host.server.otpFor(verify);
        return api.confirmRegister(token, confirm).blockingGet();
    }
}

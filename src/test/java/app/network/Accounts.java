package app.network;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmRegisterResponse;

import app.network.api.MessengerApi;

/** Registers an account the way the register screens send it: invite code, name+password, verify, OTP. */
final class Accounts {
    private Accounts() {
    }

    static ConfirmRegisterResponse register(AppHost host, MessengerApi api, String user, String password, String verify) {
        return AppHost.register(host.server, api, user, password, verify, null).reply;
    }
}

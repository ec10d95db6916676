package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginRequest;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.ConfirmRegisterResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.api.MessengerApi;
import app.ui.util.DeviceUtils;
import app.util.AppState;

/** Jobs 7 and 2 over the app's own MessengerApi: register, confirm with the issued OTP, log in. */
@RunWith(RobolectricTestRunner.class)
public class Job07RegisterAndLoginApiTest {

    private AppHost host;
    private MessengerApi api;

    @Before
    public void setUp() {
        host = AppHost.start().online(true);
        api = MainApplication.appComponent.messengerApi();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job07_registersConfirmsWithIssuedOtpAndLogsIn() {
        ConfirmRegisterResponse confirmed = Accounts.register(host, api, "alice", "s3cret!", "+84900000001");
        assertEquals(151201, confirmed.code);
        assertNotNull(confirmed.data.sipID);

        AppState.sessionId = "alice";
        LoginRequest login = new LoginRequest();
        login.password = DeviceUtils.toMd5("s3cret!");
        LoginResponse1 answer = api.login(login).blockingGet();
        assertEquals(26200, answer.code);
        assertEquals(confirmed.data.sipID, answer.data.sipID);
        assertEquals("+84900000001", answer.data.verify);
    }
}

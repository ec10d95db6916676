package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginRequest;
import com.galdarel.messenger.network.restful.model.response.settings.UpdateSettingsRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.api.MessengerApi;
import app.ui.util.DeviceUtils;
import app.util.AppState;

/**
 * The bearer token rule the signed-in REST jobs rest on, through job 47's settings call: a token
 * the server refuses (HTTP 401) is replaced by a new one and the call is sent once more.
 */
@RunWith(RobolectricTestRunner.class)
public class Job47TokenRefreshApiTest {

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
    public void job47_refusedTokenIsReplacedAndTheCallSentAgain() {
        Accounts.register(host, api, "erin", "pass-e", "erin@example.com");
        AppState.sessionId = "erin";
        LoginRequest login = new LoginRequest();
        login.password = DeviceUtils.toMd5("pass-e");
        assertEquals(26200, api.login(login).blockingGet().code);
        // A token the app still holds as fresh, but that the server does not know.
        AppState.lastLogUrl = "token-of-a-session-the-server-dropped";
        AppState.lastLogTime = AppState.getNetworkTime();

        UpdateSettingsRequest settings = new UpdateSettingsRequest();
        settings.autoAddFriend = true;
        assertEquals(158200, api.updateSettings(settings).blockingGet().code);

        assertNotEquals("token-of-a-session-the-server-dropped", AppState.lastLogUrl);
        assertTrue(host.server.state.accounts.values().iterator().next().autoAddFriend);
    }
}

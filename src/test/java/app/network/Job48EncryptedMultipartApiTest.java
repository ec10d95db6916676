package app.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginRequest;
import com.galdarel.messenger.network.restful.model.response.conversation.ConversationResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.network.api.MessengerApi;
import app.ui.util.DeviceUtils;
import app.util.AppState;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Job 48 (create a group) over the app's own MessengerApi: the "data" part, gzipped and encrypted by
 * EncryptedMultipartInterceptor with the endpoint's key, and the avatar file part are both read by
 * the server.
 */
@RunWith(RobolectricTestRunner.class)
public class Job48EncryptedMultipartApiTest {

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
    public void job48_serverReadsEncryptedDataPartAndAvatar() throws Exception {
        String carol = Accounts.register(host, api, "carol", "pass-c", "carol@example.com").data.sipID;
        Accounts.register(host, api, "dan", "pass-d", "dan@example.com");
        AppState.sessionId = "dan";
        LoginRequest login = new LoginRequest();
        login.password = DeviceUtils.toMd5("pass-d");
        assertEquals(26200, api.login(login).blockingGet().code);

        // As ContactsPresenter.createGroup builds it.
        JSONObject json = new JSONObject().put("participants", carol).put("conv_type", "1").put("alias", "Hikers")
                .put("avatar_checksum", "c0ffee");
        Map<String, RequestBody> data = new HashMap<>();
        data.put("data", RequestBody.create(json.toString(), MediaType.parse("text/plain")));
        byte[] png = "avatar-bytes".getBytes(StandardCharsets.UTF_8);
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("avatar_file", "a.png", RequestBody.create(png, MediaType.parse("image/png")));

        ConversationResponse created = api.createConversation(data, avatar).blockingGet();

        assertEquals(11201, created.code);
        assertEquals("Hikers", created.conversationApi.alias);
        assertEquals("c0ffee", created.conversationApi.convAvatarChecksum);
        assertEquals(carol, created.conversationApi.participants.get(0).sipId);
        try (InputStream in = new URL(created.conversationApi.convAvatarUrl).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
    }
}

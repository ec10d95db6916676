package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.LoginRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.login.signin.LoginPresenter;
import app.login.signin.LoginView;
import app.network.api.MessengerApi;
import app.scheduler.DefaultSchedulerProvider;
import app.ui.util.DeviceUtils;
import app.util.AppState;

/**
 * Job 2's error paths over the app's own MessengerApi and LoginPresenter: the server's refusal of a
 * wrong password, and no network, each reach the screen as the message the presenter picks.
 */
@RunWith(RobolectricTestRunner.class)
public class Job02LoginApiTest {

    private AppHost host;
    private MessengerApi api;
    private final List<String> shown = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        host = AppHost.start().online(true);
        api = MainApplication.appComponent.messengerApi();
        Accounts.register(host, api, "bob", "right-pass", "bob@example.com");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** One method: the interceptors' static clients keep the first app's context, so the cases share one app. */
    @Test
    public void job02_wrongPasswordAndNoNetworkReachTheScreenAsTheirMessages() {
        LoginRequest wrong = new LoginRequest();
        wrong.password = DeviceUtils.toMd5("wrong-pass");
        AppState.sessionId = "bob";
        assertEquals("the server refuses the password itself", 26401, api.login(wrong).blockingGet().code);
        login("bob", "wrong-pass");
        assertEquals("showToastId " + R.string.invalid_username_password, awaitMessage());

        shown.clear();
        host.online(false);
        login("bob", "right-pass");
        assertEquals("showToastId " + R.string.please_check_connection, awaitMessage());
    }

    /** The login screen's presenter, built from the app's component, on a view that records what it is told. */
    private void login(String user, String password) {
        LoginView view = (LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(), new Class<?>[]{LoginView.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("show") && args != null && args.length == 1) shown.add(method.getName() + " " + args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        LoginPresenter<LoginView> presenter = new LoginPresenter<>(new DefaultSchedulerProvider(),
                MainApplication.appComponent.getConfig(), api);
        presenter.attachView(view);
        presenter.login(user, password);
    }

    private String awaitMessage() {
        long end = System.currentTimeMillis() + 60_000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("the presenter told the screen something", !shown.isEmpty());
        return shown.get(0);
    }
}

package app.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.ui.main.MainActivity;

import app.sync.CallManager;
import app.util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 92: after a login, the app's start brings the messaging service up and the account registers. */
@RunWith(RobolectricTestRunner.class)
public class Job92ServiceRegistersTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = SipTestKit.startHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job92_appStartRegistersTheLoggedInAccount() throws Exception {
        SipTestKit.register(host, "alice", "Secret-pass1", "alice@example.com");
        Account account = SipTestKit.login("alice", "Secret-pass1");
        assertNotNull("the login stored the account's SIP credentials", account.passwordSip);

        Activity splash = host.launch(host.launchIntent());
        SipTestKit.await("SIP registration", () -> AppState.registryState == AppState.RegistryState.REGISTRY_SUCCESS);
        assertEquals(account.sipId, CallManager.sipControl.sipUser);
        Intent next = AppHost.nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}

package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 46: upload the phone book from More → Profile → Phone book → sync. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job46PhoneBookSyncTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job46_uploadsThePhoneBookOnManualSync() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        PhoneBook.install("Bob Tran", "+84901000002", "Grace", "+84909999999");
        Activity main = SignedIn.main(host, me);
        Activity settings = PhoneBookSettings.open(host, main);
        TextView lastSync = settings.findViewById(R.id.tv_last_sync_time);
        String before = lastSync.getText().toString();

        Screen.tap(settings.findViewById(R.id.tv_auto_sync_contacts_desc));
        SignedIn.waitFor(() -> Peer.phoneBook(host, me).contains(Peer.sha256("+84909999999")), "the phone book on the server");
        SignedIn.waitFor(() -> !lastSync.getText().toString().equals(before), "the last sync time on the screen");
        assertNotEquals(settings.getString(R.string.not_sync_contact_yet), lastSync.getText().toString());
    }
}

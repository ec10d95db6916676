package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.list.ContactsAdapter;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Job 41: the contacts tab lists the friends the server holds, sorted under letter headers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job41ContactsListTest {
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
    public void job41_listsFriendsSortedUnderLetters() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        for (String name : new String[]{"zoe", "bob", "mia"}) {
            Peer friend = Peer.register(host.server, name, "secret12", "+8490100010" + name.length() + name.charAt(0));
            friend.as("POST", "/api/contacts/crud/", "sip_id", "alice");
            me.as("POST", "/api/contacts/crud/", "sip_id", name);
        }
        Peer.register(host.server, "erin", "secret12", "+84901000005").as("POST", "/api/contacts/crud/", "sip_id", "alice");

        Activity main = SignedIn.main(host, me);
        Screen.tap(main.findViewById(R.id.tab_contact));
        View list = main.findViewById(R.id.rv_contacts);
        SignedIn.waitFor(() -> Screen.texts(list).contains("zoe"), "the friends on the contacts tab");

        List<String> shown = Screen.texts(list);
        // the full list comes last (a "new contacts" section may show recent friends above it)
        int b = shown.lastIndexOf("bob"), m = shown.lastIndexOf("mia"), z = shown.lastIndexOf("zoe");
        assertTrue("sorted under letter headers: " + shown, shown.lastIndexOf("B") < b && b < shown.lastIndexOf("M")
                && shown.lastIndexOf("M") < m && m < shown.lastIndexOf("Z") && shown.lastIndexOf("Z") < z);
        assertTrue("the waiting request has its own row: " + shown,
                shown.contains(main.getString(R.string.contacts_request)) && !shown.contains("erin"));
        // the list's own filter: a query narrows the shown rows to the friends whose name holds it
        ((ContactsAdapter) ((RecyclerView) list).getAdapter()).getFilter().filter("mi");
        SignedIn.waitFor(() -> Screen.texts(list).contains("mia") && !Screen.texts(list).contains("zoe"), "only mia shown " + Screen.texts(list));
    }
}

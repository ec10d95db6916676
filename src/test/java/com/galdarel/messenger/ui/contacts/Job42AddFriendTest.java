package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.customview.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 42: add friends found by username and by phone number from the main screen's "add contact". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job42AddFriendTest {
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
    public void job42_sendsRequestsToUsersFoundByNameAndByPhone() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Peer.register(host.server, "bob", "secret12", "+84901000002");
        Peer carol = Peer.register(host.server, "carol", "secret12", "+84903000003");
        carol.as("PUT", "/api/accounts/update_info/", "enable_search_verify", true);
        Activity main = SignedIn.main(host, me);
        Screen.tap(main.findViewById(R.id.tab_contact));
        Activity add = openAddContact(main);

        // by username: the found row opens the profile, whose "add" sends the request
        SearchView search = add.findViewById(R.id.sv_contact);
        search.edtSearch.setText("bob");
        search.edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = add.findViewById(R.id.rv_search_result);
        SignedIn.waitFor(() -> Screen.withText(results, "bob") != null, "bob among the search results");
        Screen.tap(Screen.row(Screen.withText(results, "bob"), results).findViewById(R.id.ln_accept_request));
        Activity profile = host.launch(AppHost.nextStarted(add));
        Screen.tap(profile.findViewById(R.id.ll_add));
        SignedIn.waitFor(() -> Peer.relation(host, me, bob) == 0, "the request to bob on the server");
        SignedIn.waitFor(() -> profile.findViewById(R.id.ln_cancel_request).isShown(), "the profile showing the sent request");

        // by phone number (the default country's national form): an unknown number, then carol's
        add = openAddContact(main);
        Screen.tap(add.findViewById(R.id.st_title_add_by_phone));
        Activity byPhone = host.launch(AppHost.nextStarted(add));
        View found = byPhone.findViewById(R.id.rv_search_result);
        ((EditText) byPhone.findViewById(R.id.edt_search_value)).setText("0903000099");
        Screen.tap(byPhone.findViewById(R.id.btn_search));
        String notFound = byPhone.getString(R.string.txt_not_found);
        SignedIn.waitFor(() -> Screen.withText(found, notFound) != null, "the not-found message");
        assertTrue(Screen.withText(found, "carol") == null);

        ((EditText) byPhone.findViewById(R.id.edt_search_value)).setText("0903000003");
        Screen.tap(byPhone.findViewById(R.id.btn_search));
        SignedIn.waitFor(() -> Screen.withText(found, "carol") != null, "carol found by her number");
        Screen.tap(Screen.withText(found, "carol"));
        Screen.tap(host.launch(AppHost.nextStarted(byPhone)).findViewById(R.id.ll_add));
        SignedIn.waitFor(() -> Peer.relation(host, me, carol) == 0, "the request to carol on the server");
    }

    private Activity openAddContact(Activity main) {
        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(R.id.item_add_contact, 0);
        return host.launch(AppHost.nextStarted(main));
    }
}

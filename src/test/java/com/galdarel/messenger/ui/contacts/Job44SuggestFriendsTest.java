package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.bottemsheetdialog.SyncContactBottomSheetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 44: the main screen's phone-book prompt syncs, then the suggestions list the people of the
 * phone book who have accounts, by phone or by e-mail (job 46); one of them gets a friend request
 * from their profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job44SuggestFriendsTest {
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
    public void job44_suggestsPhoneBookPeopleWithAccounts() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Peer.register(host.server, "bob", "secret12", "+84901000002");
        Peer.register(host.server, "carol", "secret12", "+84901000003");
        Peer.register(host.server, "ottilie", "secret12", "ottilie@example.com");
        PhoneBook.install("Bob Tran", "+84901000002", "Carol Le", "+84901000003", "Grace", "+84909999999",
                "Ottilie Marsh", "ottilie@example.com");
        Activity main = SignedIn.main(host, me);
        SignedIn.waitFor(() -> prompt(main) != null, "the phone-book prompt");
        Screen.tap(prompt(main).getDialog().findViewById(R.id.btn_sync));
        Activity suggest = host.launch(SignedIn.awaitNext(main, "the suggestions after the sync"));
        View list = suggest.findViewById(R.id.rv_suggest_friends);
        try {
            SignedIn.waitFor(() -> Screen.withText(list, "Bob Tran") != null && Screen.withText(list, "Carol Le") != null
                    && Screen.withText(list, "Ottilie Marsh") != null, "the suggestions");
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " " + Screen.texts(suggest.getWindow().getDecorView()));
        }
        assertNull(Screen.withText(list, "Grace"));
        Screen.tap(Screen.rowOf(Screen.withText(list, "Bob Tran")));
        Activity profile = host.launch(SignedIn.awaitNext(suggest, "bob's profile"));
        Screen.tap(profile.findViewById(R.id.ll_add));
        SignedIn.waitFor(() -> Peer.relation(host, me, bob) == 0, "the request to bob on the server");
    }

    private static DialogFragment prompt(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof SyncContactBottomSheetFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        return null;
    }
}

package com.galdarel.messenger.ui.contacts;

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
 * Job 44 on the contacts tab: after the phone-book sync a suggestion card shows a person of the
 * phone book with an account; a touch on the card's dismiss control removes it, here and on the
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job44DismissSuggestionTest {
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
    public void job44_dismissesASuggestionFromTheContactsTab() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer carol = Peer.register(host.server, "carol", "secret12", "+84901000003");
        PhoneBook.install("Carol Le", "+84901000003");
        Activity main = SignedIn.main(host, me);
        SignedIn.waitFor(() -> prompt(main) != null, "the phone-book prompt");
        Screen.tap(prompt(main).getDialog().findViewById(R.id.btn_sync));
        Screen.tap(main.findViewById(R.id.tab_contact));
        View list = main.findViewById(R.id.rv_contacts);
        SignedIn.waitFor(() -> Screen.withText(list, "Carol Le") != null, "the suggestion on the contacts tab");

        AppHost.touch(Screen.rowOf(Screen.withText(list, "Carol Le")).findViewById(R.id.iv_dismiss));
        SignedIn.waitFor(() -> {
            synchronized (host.server.state) {
                return host.server.state.accounts.get(me.sipId).dismissed.contains(carol.sipId);
            }
        }, "the suggestion dismissed on the server");
        SignedIn.waitFor(() -> Screen.withText(list, "Carol Le") == null, "the suggestion gone from the tab");
    }


    private static DialogFragment prompt(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof SyncContactBottomSheetFragment && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        return null;
    }
}

package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 45: Contacts → a friend's profile: set an alias for them, then unfriend them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job45ContactProfileTest {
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
    public void job45_setsAliasThenUnfriends() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Activity main = SignedIn.main(host, me);
        Screen.tap(main.findViewById(R.id.tab_contact));
        View list = main.findViewById(R.id.rv_contacts);
        SignedIn.waitFor(() -> Screen.withText(list, "bob") != null, "bob on the contacts tab");
        Screen.tap(Screen.rowOf(Screen.withText(list, "bob")));
        Activity profile = host.launch(SignedIn.next(main));

        Screen.tap(profile.findViewById(R.id.iv_edit_alias));
        DialogFragment edit = (DialogFragment) ((FragmentActivity) profile).getSupportFragmentManager().getFragments().get(0);
        ((EditText) edit.getDialog().findViewById(R.id.edt_input_alias)).setText("Bobby");
        Screen.tap(edit.getDialog().findViewById(R.id.cpb_continue));
        SignedIn.waitFor(() -> "Bobby".equals(alias(me, bob)), "the alias on the server");
        TextView shown = profile.findViewById(R.id.tv_alias);
        SignedIn.waitFor(() -> "Bobby".contentEquals(shown.getText()), "the alias on the profile");

        Screen.tapItem(profile.findViewById(R.id.st_unfriend));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        SignedIn.waitFor(() -> Peer.relation(host, me, bob) == 4, "bob unfriended on the server");
        assertEquals(4, Peer.relation(host, bob, me));
    }

    private String alias(Peer me, Peer of) {
        synchronized (host.server.state) {
            return host.server.state.accounts.get(me.sipId).customAlias.get(of.sipId);
        }
    }
}

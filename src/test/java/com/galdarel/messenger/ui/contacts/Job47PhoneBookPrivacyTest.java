package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;

/**
 * Job 47: the phone-book privacy settings: turning auto sync on uploads the phone book, deleting
 * it clears it on the server and turns sync off, and "add friend source" sets who may find and add me.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job47PhoneBookPrivacyTest {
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
    public void job47_autoSyncDeleteAndAddFriendSource() {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        PhoneBook.install("Bob Tran", "+84901000002");
        Activity main = SignedIn.main(host, me);
        Activity settings = PhoneBookSettings.open(host, main);

        CompoundButton autoSync = settings.findViewById(R.id.st_auto_sync).findViewById(R.id.tb_enable);
        Screen.tap(autoSync);
        SignedIn.waitFor(() -> Peer.phoneBook(host, me).contains(Peer.sha256("+84901000002")), "the phone book uploaded by auto sync");

        Screen.tapItem(settings.findViewById(R.id.st_delete_sync_contacts));
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        SignedIn.waitFor(() -> Peer.phoneBook(host, me).isEmpty(), "the phone book deleted on the server");
        SignedIn.waitFor(() -> !autoSync.isChecked(), "auto sync switched off");

        Screen.tapItem(settings.findViewById(R.id.st_search_and_add_friends));
        Activity source = host.launch(AppHost.nextStarted(settings));
        State.Account account = host.server.state.accounts.get(me.sipId);
        Screen.tap(source.findViewById(R.id.tg_auto_add_friends));
        SignedIn.waitFor(() -> account.autoAddFriend, "auto add friends on the server");
        assertFalse(account.enableSearchVerify);
        Screen.tap(source.findViewById(R.id.tb_enable));
        SignedIn.waitFor(() -> account.enableSearchVerify, "search by phone allowed on the server");
    }
}

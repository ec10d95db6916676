package com.galdarel.messenger.ui.contacts;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.pjsua2;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.sip.SipControl;
import app.sync.CallManager;

/** Job 41: a friend who has just sent something shows as online on the contacts tab and on his row of the chats tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Job41OnlineStateTest {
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
    public void job41_showsAFriendWhoSentSomethingAsOnline() throws Exception {
        Peer me = Peer.register(host.server, "alice", "secret12", "+84901000001");
        Peer bob = Groups.friend(host, me, "bob", "+84901000002");
        Peer carol = Groups.friend(host, me, "carol", "+84901000003");
        // each has left alice a text on the server, so each has a row on the chats tab
        for (Peer p : new Peer[]{bob, carol})
            MainKit.sendOffline(host, p.login, me.login, MainKit.createConversation(host, p.login, 2, "", me.sipId), 1, "hi");
        Activity main = SignedIn.main(host, me);
        SignedIn.waitFor(() -> CallManager.registered, "the app's SIP registration");
        Screen.tap(main.findViewById(R.id.tab_contact));
        View list = main.findViewById(R.id.rv_contacts);
        SignedIn.waitFor(() -> Screen.withText(list, "bob") != null, "bob on the contacts tab");

        // bob's device sends a SIP MESSAGE to alice (its content aside)
        Account device = new Account();
        AccountConfig cfg = new AccountConfig();
        cfg.setIdUri("sip:" + bob.sipId + "@" + SipControl.SIP_DOMAIN);
        cfg.getRegConfig().setRegistrarUri("sip:" + SipControl.SIP_DOMAIN + ";transport=tls");
        cfg.getSipConfig().getAuthCreds().add(new AuthCredInfo("Digest", "*", bob.sipId, 0, host.server.state.accounts.get(bob.sipId).sipPass));
        device.create(cfg);
        BuddyConfig to = new BuddyConfig();
        to.setUri("sip:" + me.sipId + "@" + SipControl.SIP_DOMAIN + ";transport=tls");
        Buddy alice = new Buddy();
        alice.create(device, to);
        SendInstantMessageParam prm = new SendInstantMessageParam();
        prm.setContent(pjsua2.pj_byte_copy(new byte[0]));
        alice.sendInstantMessage(prm);

        SignedIn.waitFor(() -> Screen.rowOf(Screen.withText(list, "bob")).findViewById(R.id.v_avatar_online).isShown(), "bob online on the contacts tab");
        Screen.tap(main.findViewById(R.id.tab_messages));
        View chats = main.findViewById(R.id.rv_conversations);
        SignedIn.waitFor(() -> Screen.withText(chats, "carol") != null && Screen.withText(chats, "bob") != null
                && Screen.rowOf(Screen.withText(chats, "bob")).findViewById(R.id.v_avatar_online).isShown(), "bob online on the chats tab");
        assertFalse(Screen.rowOf(Screen.withText(chats, "carol")).findViewById(R.id.v_avatar_online).isShown());
    }
}

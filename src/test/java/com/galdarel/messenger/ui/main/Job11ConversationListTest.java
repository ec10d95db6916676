package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;

import com.galdarel.messenger.ui.conversation.ConversationFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.conversation.ui.ConversationListPresenter;
import app.database.AppHelper;

/**
 * Job 11: from the launcher, the Chats tab lists the conversations kept on this device (one made by
 * a message fetched from the offline store) and those the server lists, with the last message and
 * the unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class Job11ConversationListTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = MainKit.host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job11_chatsTabListsStoredAndServerConversations() throws Exception {
        LoginResponse1 bob = MainKit.register(host, "bob");
        LoginResponse1 alice = MainKit.signIn(host, "alice");
        String direct = MainKit.createConversation(host, bob, 2, "", alice.data.sipID);
        MainKit.createConversation(host, bob, 1, "Weekend trip", alice.data.sipID);
        MainKit.sendOffline(host, bob, alice, direct, 1, "See you at 8");
        MainKit.sendOffline(host, bob, alice, direct, 1, "Bring the map");

        MainActivity main = MainKit.openMain(host);
        assertEquals(4, main.tabLayout.getTabCount());
        MainKit.await("both conversations listed", () -> MainKit.chatRow(main, "bob") != null
                && MainKit.chatRow(main, "Weekend trip") != null
                && "2".contentEquals(((TextView) MainKit.chatRow(main, "bob").findViewById(R.id.tv_unread)).getText()));

        View direct1 = MainKit.chatRow(main, "bob");
        assertEquals("Bring the map", ((TextView) direct1.findViewById(R.id.tv_last_message)).getText().toString());
        assertEquals(View.VISIBLE, direct1.findViewById(R.id.tv_unread).getVisibility());
        View group = MainKit.chatRow(main, "Weekend trip");
        assertTrue(group.findViewById(R.id.tv_unread).getVisibility() != View.VISIBLE);

        // bob, unknown before his texts, is stored now; a rebuild that fetches him as well (several
        // run together when texts arrive together) gets the stored contact, not a failed insert
        ConversationListPresenter<?> chats = (ConversationListPresenter<?>)
                ((ConversationFragment) main.pagerAdapter.fragments.get(0)).presenter;
        assertEquals(AppHelper.getContactStore().getContactBySipId(bob.data.sipID).id, chats.fetchContactBySip(bob.data.sipID).id);

        // the other three tabs open their pages (contacts, calls, more) and the Chats tab comes back
        int[] pageViews = {R.id.rv_conversations, R.id.rv_contacts, R.id.rv_recent_call, R.id.rv_utilities};
        for (int tab : new int[]{1, 2, 3, 0}) {
            main.tabLayout.getTabAt(tab).view.performClick();
            MainKit.await("tab " + tab, () -> main.mViewPager.getCurrentItem() == tab
                    && main.pagerAdapter.fragments.get(tab).isResumed());
            assertTrue(main.pagerAdapter.fragments.get(tab).requireView().findViewById(pageViews[tab]).isShown());
        }
    }
}

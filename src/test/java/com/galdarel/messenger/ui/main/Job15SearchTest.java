package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.filterSearchAll.FilterSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 15: the Chats toolbar's search opens the search screen; a word typed there finds the message
 * that holds it (full-text index) and the group named by it (the Groups and Bots tabs list the
 * group and the bot found), and a tap on the message row opens its chat at that message.
 */
@RunWith(RobolectricTestRunner.class)
public class Job15SearchTest {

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
    public void job15_searchFindsMessagesAndGroupsAndOpensTheChat() throws Exception {
        LoginResponse1 bob = MainKit.register(host, "bob");
        LoginResponse1 alice = MainKit.signIn(host, "alice");
        String direct = MainKit.createConversation(host, bob, 2, "", alice.data.sipID);
        MainKit.createConversation(host, bob, 1, "Weekend trip", alice.data.sipID);
        MainKit.sendOffline(host, bob, alice, direct, 1, "Bring the lantern tonight");
        MainActivity main = MainKit.openMain(host);
        MainKit.await("the conversations listed", () -> MainKit.chatRow(main, "bob") != null
                && MainKit.chatRow(main, "Weekend trip") != null && MainKit.chatRow(main, "Feedback") != null);

        main.mToolBar.getMenu().performIdentifierAction(R.id.item_conversation_search, 0);
        Intent next = AppHost.nextStarted(main);
        assertEquals(FilterSearchActivity.class.getName(), next.getComponent().getClassName());
        FilterSearchActivity search = host.launch(next);
        RecyclerView results = search.findViewById(R.id.rv_search_item);

        search.binding.searchBar.edtSearch.setText("weekend");
        MainKit.await("the group found", () -> MainKit.rowContaining(results, "Weekend trip") != null);
        assertEquals(null, MainKit.rowContaining(results, "lantern"));
        search.binding.tabGroup.performClick();
        MainKit.await("the group on the Groups tab", () -> search.adapter.items.size() == 1 && MainKit.rowContaining(results, "Weekend trip") != null);
        search.binding.searchBar.edtSearch.setText("feedb");
        search.binding.tabBot.performClick();
        MainKit.await("the bot on the Bots tab", () -> search.adapter.items.size() == 1 && MainKit.rowContaining(results, "Feedback") != null);
        search.binding.tabAll.performClick();

        search.binding.searchBar.edtSearch.setText("lantern");
        MainKit.await("the message found", () -> MainKit.rowContaining(results, "lantern") != null);
        assertEquals(null, MainKit.rowContaining(results, "Weekend trip"));

        MainKit.rowContaining(results, "lantern").performClick();
        Intent[] chat = new Intent[1];
        MainKit.await("the chat opened", () -> (chat[0] = AppHost.nextStarted(search)) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
        Conversation opened = chat[0].getParcelableExtra("CNZG2");
        assertNotNull(opened);
        assertEquals(direct, opened.identity);
    }
}

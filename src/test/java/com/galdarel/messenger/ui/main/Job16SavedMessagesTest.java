package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;
import com.galdarel.messenger.ui.chat.ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;
import net.sqlcipher.Cursor;

/**
 * Job 16: a message saved from its chat (message menu → save) is copied into the personal
 * saved-messages conversation, which More → Saved messages opens, the copy listed there; deleted
 * there (message menu → delete → confirm), the copy leaves the store and the list.
 */
@RunWith(RobolectricTestRunner.class)
public class Job16SavedMessagesTest {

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
    public void job16_saveOpenFromMoreAndDelete() throws Exception {
        LoginResponse1 bob = MainKit.register(host, "bob");
        LoginResponse1 alice = MainKit.signIn(host, "alice");
        String direct = MainKit.createConversation(host, bob, 2, "", alice.data.sipID);
        MainKit.sendOffline(host, bob, alice, direct, 1, "Keep this recipe");
        MainActivity main = MainKit.openMain(host);
        MainKit.await("the conversation listed", () -> MainKit.chatRow(main, "bob") != null);

        MainKit.chatRow(main, "bob").performClick();
        ChatActivity chat = host.launch(AppHost.nextStarted(main));
        RecyclerView messages = chat.findViewById(R.id.rv_messages);
        MainKit.await("the message shown", () -> MainKit.rowContaining(messages, "Keep this recipe") != null);
        menu(messages, "Keep this recipe", chat.getString(R.string.chat_save));
        MessageDao dao = (MessageDao) AppHelper.getConversationStore();
        MainKit.await("the saved copy stored", () -> dao.getConversationByType(9).id >= 0);
        Conversation saved = dao.getConversationByType(9);
        MainKit.await("the copy stored", () -> savedCount(saved.id) == 1);

        main.tabLayout.getTabAt(3).view.performClick();
        MainKit.await("the More tab", () -> main.pagerAdapter.fragments.get(3).isResumed());
        RecyclerView utilities = main.pagerAdapter.fragments.get(3).requireView().findViewById(R.id.rv_utilities);
        MainKit.rowContaining(utilities, main.getString(R.string.saved_messages_tab_more)).performClick();
        Intent[] next = new Intent[1];
        MainKit.await("the saved messages opened", () -> (next[0] = AppHost.nextStarted(main)) != null);
        Conversation opened = next[0].getParcelableExtra("CNZG2");
        assertEquals(saved.id, opened.id);
        assertEquals(9, opened.type);
        ChatActivity savedChat = host.launch(next[0]);
        RecyclerView savedList = savedChat.findViewById(R.id.rv_messages);
        MainKit.await("the copy listed", () -> MainKit.rowContaining(savedList, "Keep this recipe") != null);

        menu(savedList, "Keep this recipe", savedChat.getString(R.string.txt_delete)).findViewById(R.id.tv_delete).performClick();
        MainKit.await("the copy deleted", () -> savedCount(saved.id) == 0);
        MainKit.await("the copy gone from the list", () -> MainKit.rowContaining(savedList, "Keep this recipe") == null);
    }

    private static int savedCount(long convId) {
        try (Cursor c = MessageDao.readDatabase.rawQuery("SELECT COUNT(*) FROM Message WHERE conv_id = ?", new String[]{String.valueOf(convId)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Long-presses the message's text and taps the entry of the message menu it opens; the menu. */
    private static Dialog menu(RecyclerView list, String text, String label) {
        MainKit.rowContaining(list, text).findViewById(R.id.txt_text_content).performLongClick();
        MainKit.await("the message menu", () -> MainKit.shownDialogWithText(label) != null);
        Dialog menu = MainKit.shownDialogWithText(label);
        View entry = MainKit.withText(menu.getWindow().getDecorView(), label);
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        return menu;
    }
}

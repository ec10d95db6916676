package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 32: from the chat's header, the conversation's details open its message search; a typed
 * word lists the messages holding it, a tapped hit opens the chat at that message with the
 * search bar, and the bar steps to the other hit.
 */
@RunWith(RobolectricTestRunner.class)
public class Job32SearchInChatTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job32_findsMessagesAndStepsBetweenHits() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        List<Messages> earlier = new ArrayList<>();
        earlier.add(screen.textFromOther(conv, 1, "pizza on friday"));
        for (int i = 1; i <= 5; i++) earlier.add(screen.textFromOther(conv, 1, "other news " + i));
        // the row shows the last message stored: let the others be stored first
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> earlier.stream().allMatch(m -> dao.getMessageByIdentity(m.messageIdentity).messageId >= 0), "the earlier texts");
        screen.textFromOther(conv, 1, "more pizza tonight");
        screen.open("more pizza tonight");

        screen.chat.findViewById(R.id.iv_search).performClick();
        Activity details = started(screen.chat, "the conversation's details");
        View search = details.findViewById(R.id.st_search);
        assertEquals("the details offer the search", View.VISIBLE, search.getVisibility());
        search.findViewById(R.id.rl_setting_item).performClick();
        Activity searchScreen = started(details, "the message search");

        EditText field = searchScreen.findViewById(R.id.edt_search);
        field.setText("pizza");
        RecyclerView hits = searchScreen.findViewById(R.id.rv_messages);
        ChatScreen.waitFor(() -> hits.getChildCount() == 2, "the two hits");
        assertEquals("more pizza tonight", ((TextView) hits.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        hits.getChildAt(0).performClick();

        Intent back = AppHost.nextStarted(searchScreen);
        assertNotNull("the hit opens the chat", back);
        screen.chat = screen.host.launch(back);
        TextView count = screen.chat.findViewById(R.id.tv_desc_search_msg);
        ChatScreen.waitFor(() -> count.isShown() && count.getText().toString().equals(searchText(1)), "the search bar at the first hit");

        screen.chat.findViewById(R.id.iv_up).performClick();
        ChatScreen.waitFor(() -> count.getText().toString().equals(searchText(2)), "the search bar at the second hit");
        ChatScreen.waitFor(() -> screen.texts().contains("pizza on friday"), "the older hit in the list");

        // at its newest row, the search-opened chat shows a message that arrives, as any chat does
        ChatScreen.waitFor(() -> {
            screen.list().scrollBy(0, 2000);
            return screen.texts().contains("more pizza tonight");
        }, "the newest row");
        screen.textFromOther(conv, 1, "Row 61");
        ChatScreen.waitFor(() -> screen.texts().contains("Row 61"), "the arriving message in the chat");
    }

    private String searchText(int index) {
        return screen.chat.getString(R.string.desc_search_msg, index, 2);
    }

    private Activity started(Activity from, String what) {
        ChatScreen.waitFor(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null, what);
        return screen.host.launch(AppHost.nextStarted(from));
    }
}

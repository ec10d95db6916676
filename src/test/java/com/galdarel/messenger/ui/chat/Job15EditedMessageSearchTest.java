package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.filterSearchAll.FilterSearchActivity;
import com.galdarel.messenger.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 15, 20: a message the other person edits is found by the search under its new words, also
 * when its old text holds a '%' that its new text keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class Job15EditedMessageSearchTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job15_searchFindsTheNewWordsOfAnEditedMessage() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages sale = screen.textFromOther(conv, 1, "Discount 50% today");
        screen.chatRow("Discount 50% today");
        sale.body = "Discount 50% on shoes today";
        screen.peer.send(screen.me.data, 14, sale, conv, 1);
        screen.chatRow("Discount 50% on shoes today");

        ((MainActivity) screen.main).mToolBar.getMenu().performIdentifierAction(R.id.item_conversation_search, 0);
        Intent next = AppHost.nextStarted(screen.main);
        assertEquals(FilterSearchActivity.class.getName(), next.getComponent().getClassName());
        FilterSearchActivity search = screen.host.launch(next);
        RecyclerView results = search.findViewById(R.id.rv_search_item);
        search.binding.searchBar.edtSearch.setText("shoes");
        ChatScreen.waitFor(() -> containing(results, "on shoes"), "the edited message found by its new word");
    }

    private static boolean containing(View v, String part) {
        if (!v.isShown()) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (containing(((ViewGroup) v).getChildAt(i), part)) return true;
        return false;
    }
}

package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.ui.bottemsheetdialog.bottomsheetReaction.ListReactionBottomDialogFragment;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.AppHelper;
import app.database.MessageDao;

/**
 * Job 22: a tap on a message's reactions in its row opens the list of who reacted: this account's
 * reaction (picked on the long-press bar) as "You", the other person's (received as command 19)
 * under their name, with a tab for all and one for each kind.
 */
@RunWith(RobolectricTestRunner.class)
public class Job22ReactionListTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job22_reactionSummaryListsBothSides() throws Exception {
        screen = MediaChat.startAsFriends();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages target = screen.textFromOther(conv, 1, "React to me");
        screen.open("React to me");
        ChatScreen.waitFor(() -> screen.texts().contains("React to me"), "the text in the list");

        // this account: the third reaction (type 3) on the long-press bar
        screen.react("React to me", 2);
        ChatScreen.waitFor(() -> summary().isShown() && summary().getChildCount() == 1, "the own reaction in its row");

        // the other side answers with its own reaction (type 2) in the same form
        Messages back = new Gson().fromJson(screen.peer.received(19).get(0).toString(), Messages.class);
        back.time = System.currentTimeMillis();
        back.cmdBody = "2";
        screen.peer.send(screen.me.data, 19, back, conv, 1);
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> dao.getMessageReaction(target.messageIdentity, screen.other.data.sipID).type == 2, "the other's reaction stored");

        // the row's reaction summary, once it shows both
        ChatScreen.waitFor(() -> summary().isShown() && summary().getChildCount() == 2, "the row's two reactions");
        summary().getChildAt(0).performClick();
        ChatScreen.idle();

        ChatScreen.waitFor(() -> screen.fragment.reactionDialog != null && screen.fragment.reactionDialog.getDialog() != null
                && screen.fragment.reactionDialog.getDialog().isShowing(), "the reaction list");
        ListReactionBottomDialogFragment list = screen.fragment.reactionDialog;
        assertEquals("the list is of the tapped message", target.messageIdentity, list.getMessage().messageIdentity);
        View sheet = list.getDialog().getWindow().getDecorView();
        ChatScreen.waitFor(() -> ChatScreen.find(sheet, "bob") != null, "the other person's row");
        assertNotNull("this account's row", ChatScreen.find(sheet, list.getString(R.string.txt_you)));
        assertNotNull("the tab of all", ChatScreen.find(sheet, "All 2"));
        RecyclerView tabs = sheet.findViewById(R.id.rv_header);
        assertEquals("tabs: all, and one per kind", 3, tabs.getChildCount());
        assertNotNull("one reaction of the first kind", ChatScreen.find(tabs.getChildAt(1), "1"));
        assertNotNull("one reaction of the second kind", ChatScreen.find(tabs.getChildAt(2), "1"));

        // a touch on this account's row takes its reaction back, here and at the other side
        View own = ChatScreen.find(sheet, list.getString(R.string.txt_you));
        while (!own.isClickable()) own = (View) own.getParent();
        ChatScreen.touch(own);
        ChatScreen.waitFor(() -> screen.peer.received(19).size() == 2, "the removal at the other side");
        assertEquals("type 0: taken back", "0", screen.peer.received(19).get(1).getString("cmdBody"));
        ChatScreen.waitFor(() -> summary().getChildCount() == 1, "only the other's reaction in the row");
    }

    private RecyclerView summary() {
        return screen.row("React to me").findViewById(R.id.rv_reaction);
    }
}

package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 20: the user replies (hold, Reply, type, send) to a name card the other person shared; the
 * reply row's quote shows the name-card icon beside the card's name, as the other side's reply
 * rows do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job20OwnNameCardReplyTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_ownReplyToANameCardShowsTheCardIcon() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages card = new Messages();
        card.type = 13;
        card.body = screen.other.data.sipID;
        card.cmdBody = "Bob's card";
        card.time = System.currentTimeMillis();
        card.messageIdentity = "other-card";
        screen.peer.send(screen.me.data, 10, card, conv, 1, null);
        screen.textFromOther(conv, 1, "That's all");
        screen.open("That's all");
        ChatScreen.waitFor(() -> screen.fragment.adapter.getItemCount() == 2, "the card and the text");
        int at = 0;
        while (!(screen.fragment.adapter.getItem(at) instanceof app.chat.item.dto.ChatContentBaseDto)
                || ((app.chat.item.dto.ChatContentBaseDto) screen.fragment.adapter.getItem(at)).message.type != 13) at++;
        // the adapter holds the rows before the list has laid them out
        int cardAt = at;
        ChatScreen.waitFor(() -> screen.list().findViewHolderForAdapterPosition(cardAt) != null && !screen.list().isAnimating(), "the card's row laid out");
        View row = screen.list().findViewHolderForAdapterPosition(at).itemView;
        ChatScreen.hold(row.findViewById(R.id.ll_share_contact_message));
        String reply = screen.chat.getString(R.string.reply);
        ChatScreen.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reply) != null, "the menu's Reply");
        ChatScreen.touch(ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reply));
        screen.type("Thanks for Bob");
        screen.pressSend();
        ChatScreen.waitFor(() -> screen.texts().contains("Thanks for Bob"), "the own reply");

        assertTrue("the own reply's quote shows the name-card icon",
                screen.row("Thanks for Bob").findViewById(R.id.img_name_card).isShown());
    }
}

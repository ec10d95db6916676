package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat.item.dto.ChatContentBaseDto;

/**
 * Job 20: the other person sends two photos and recalls the second. The list hands the row that
 * showed the first photo to the recalled one, as it does when rows scroll: the recalled row shows
 * no photo of the first message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job20RecalledPhotoRowTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_aRecalledPhotoDrawnInARowThatShowedAPhotoShowsNoPhoto() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        long time = System.currentTimeMillis() - 60_000;
        Messages first = Job25OpenPhotoTest.photoFromOther(screen, conv, time);
        Messages second = Job25OpenPhotoTest.photoFromOther(screen, conv, time + 1_000);
        screen.textFromOther(conv, 1, "Two photos");
        screen.open("Two photos");
        ChatScreen.waitFor(() -> position(first) >= 0 && position(second) >= 0, "the two photos");

        second.body = "";
        screen.peer.send(screen.me.data, 15, second, conv, 1);
        String recalled = screen.chat.getString(R.string.chat_recall_state);
        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), recalled) != null, "the recalled row");

        RecyclerView list = screen.list();
        list.scrollToPosition(position(first));
        ChatScreen.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position(first));
        RecyclerView grid = holder.itemView.findViewById(R.id.rv_content);
        ChatScreen.waitFor(() -> grid.getChildCount() > 0, "the first photo's tile");
        bind(list, holder, position(second));
        ChatScreen.idle();
        assertFalse("the recalled row shows the first message's photo", grid.isShown() && grid.getChildCount() > 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(RecyclerView list, RecyclerView.ViewHolder holder, int position) {
        list.getAdapter().bindViewHolder(holder, position);
    }

    private int position(Messages m) {
        for (int i = 0; i < screen.fragment.adapter.getItemCount(); i++)
            if (screen.fragment.adapter.getItem(i) instanceof ChatContentBaseDto
                    && m.messageIdentity.equals(((ChatContentBaseDto) screen.fragment.adapter.getItem(i)).message.messageIdentity)) return i;
        return -1;
    }
}

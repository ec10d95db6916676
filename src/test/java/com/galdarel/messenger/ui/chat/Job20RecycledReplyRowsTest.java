package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import app.chat.item.dto.ChatContentBaseDto;

/**
 * Job 20: the user replies to the other person's voice note, photo and PDF, and the other person
 * replies to the photo and the PDF. The list draws replies to all of these in the same kind of
 * row, its own for each side, and hands a row that scrolls away to the next reply scrolling in: a
 * row that showed the reply to the voice note or to the photo, drawn again for a reply to the
 * PDF, shows the quote's file header with the PDF's icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job20RecycledReplyRowsTest {
    private ChatScreen screen;
    private long time = System.currentTimeMillis() - 30_000;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_aReplyToAFileDrawnInARowThatShowedAPhotosReplyShowsTheFileIcon() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.voiceFromOther(conv, "voice".getBytes(StandardCharsets.UTF_8));
        Messages photo = Job25OpenPhotoTest.photoFromOther(screen, conv, ++time);
        Messages pdf = message(4, "notes.pdf");
        screen.peer.send(screen.me.data, 10, pdf, conv, 1, new JSONArray().put(screen.peer.upload("notes.pdf",
                "%PDF-1.4".getBytes(StandardCharsets.UTF_8), "key-notes", 2)));
        screen.textFromOther(conv, 1, "Start");
        screen.open("Start");
        ChatScreen.waitFor(() -> screen.fragment.adapter.getItemCount() == 4, "the four messages");

        Job20ReplyTest.reply(screen, 11, R.id.ln_top_content, "Call me back");
        Job20ReplyTest.reply(screen, 2, R.id.ln_top_content, "Nice hill");
        Job20ReplyTest.reply(screen, 4, R.id.ln_top_content, "Page two it is");
        replyFromOther(conv, photo, "Greener now");
        replyFromOther(conv, pdf, "See page two");

        showsFileIcon("Nice hill", "Page two it is");
        showsFileIcon("Greener now", "See page two");
        showsFileIcon("Call me back", "Page two it is");
    }

    /** The other side's reply with these words, as its SendReplyMessage builds it. */
    private void replyFromOther(String conv, Messages quoted, String words) throws Exception {
        Messages m = message(quoted.type, words);
        m.cmdBody = quoted.body;
        m.cmdAuthor = screen.other.data.sipID;
        m.cmdIdentity = quoted.messageIdentity;
        m.time = System.currentTimeMillis();
        screen.peer.send(screen.me.data, 17, m, conv, 1, null);
        ChatScreen.waitFor(() -> screen.fragment.adapter.getItemCount() > 0 && position(words) >= 0, "the reply \"" + words + "\"");
    }

    private Messages message(int type, String body) {
        Messages m = new Messages();
        m.type = type;
        m.body = body;
        m.time = ++time;
        m.messageIdentity = "other-" + type + "-" + m.time;
        return m;
    }

    private int position(String words) {
        for (int i = 0; i < screen.fragment.adapter.getItemCount(); i++)
            if (screen.fragment.adapter.getItem(i) instanceof ChatContentBaseDto
                    && words.equals(((ChatContentBaseDto) screen.fragment.adapter.getItem(i)).message.body)) return i;
        return -1;
    }

    /**
     * The row that shows the first reply is drawn for the second, as the list does when that row
     * scrolls away and the second scrolls in; its quote shows the file header with the PDF's icon.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void showsFileIcon(String shown, String drawn) {
        RecyclerView list = screen.list();
        list.scrollToPosition(position(shown));
        ChatScreen.idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position(shown));
        list.getAdapter().bindViewHolder(holder, position(drawn));
        ChatScreen.idle();
        View row = holder.itemView;
        assertEquals("notes.pdf", ((TextView) row.findViewById(R.id.tv_content_reply)).getText().toString());
        ImageView icon = row.findViewById(R.id.iv_file_thumb);
        assertTrue("the quote of \"" + drawn + "\" in the row of \"" + shown + "\" shows its file header",
                row.findViewById(R.id.rl_header_reply_file).isShown());
        assertTrue("the quote of \"" + drawn + "\" in the row of \"" + shown + "\" shows the PDF's icon",
                icon.isShown() && icon.getDrawable() != null);
    }
}

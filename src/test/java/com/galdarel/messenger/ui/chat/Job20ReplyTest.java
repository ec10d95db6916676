package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import app.util.AppState;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * Job 20: the other person replies with words to their sticker, name card, PDF and voice note (a
 * reply keeps the quoted message's type, as SendReplyMessage stores it); each reply shows in the
 * reply row drawn for its type, the quote above the reply's words. The user's own replies (hold,
 * Reply, type, send) to the photo, sticker, name card and PDF show their quotes as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job20ReplyTest {
    private ChatScreen screen;
    private long time = System.currentTimeMillis();

    @After
    public void tearDown() {
        AppState.fontSize = -1f;
        screen.stop();
    }

    @Test
    public void job20_showsRepliesToAStickerANameCardAFileAndAVoiceNote() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        Messages voice = screen.voiceFromOther(conv, "voice".getBytes(StandardCharsets.UTF_8));
        Messages sticker = message(9, "popo_01.png");
        sticker.typeEmoticon = 1;
        send(conv, 10, sticker, null);
        Messages card = message(13, screen.other.data.sipID);
        card.cmdBody = "Bob's card";
        send(conv, 10, card, null);
        Messages pdf = send(conv, 10, message(4, "notes.pdf"), new JSONArray().put(screen.peer.upload("notes.pdf",
                "%PDF-1.4".getBytes(StandardCharsets.UTF_8), "key-notes", 2)));
        replyTo(conv, sticker, "Ha, that otter is me");
        replyTo(conv, card, "Add him");
        replyTo(conv, pdf, "Read page two");
        replyTo(conv, voice, "Call me back");
        Job25OpenPhotoTest.photoFromOther(screen, conv, ++time);
        screen.textFromOther(conv, 1, "That's all");
        AppState.fontSize = 1f; // the user's "large" font size: 1 sp more on every text
        screen.open("That's all");
        ChatScreen.waitFor(() -> screen.fragment.adapter.getItemCount() == 10, "the ten messages");

        shows("Ha, that otter is me", R.id.tv_content_reply, screen.chat.getString(R.string.sticker_default_text));
        shows("Add him", R.id.txt_content_reply, "Bob's card");
        assertEquals(View.VISIBLE, screen.row("Add him").findViewById(R.id.iv_name_card).getVisibility());
        shows("Read page two", R.id.tv_content_reply, "notes.pdf");
        shows("Call me back", R.id.tv_content_reply, screen.chat.getString(R.string.voice_message_default_text));

        // the user's own replies, by the message menu's Reply: rows 7 (media) and 5 (text)
        reply(screen, 2, 0, "Nice hill");
        shows("Nice hill", R.id.tv_content_reply, screen.chat.getString(R.string.txt_image));
        assertEquals("15 sp plus the user's 1 sp", TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                screen.chat.getResources().getDisplayMetrics()), ((TextView) screen.row("Nice hill").findViewById(R.id.txt_text_content)).getTextSize(), 0.01f);
        reply(screen, 9, R.id.sticker, "Cute otter");
        shows("Cute otter", R.id.tv_content_reply, screen.chat.getString(R.string.sticker_default_text));
        reply(screen, 13, R.id.ll_share_contact_message, "Thanks for Bob");
        shows("Thanks for Bob", R.id.txt_content_reply, "Bob's card");
        reply(screen, 4, R.id.ln_top_content, "Page two it is");
        shows("Page two it is", R.id.tv_content_reply, "notes.pdf");
    }

    /** Holds a finger on the other side's message of this type, picks Reply, types the words and sends. */
    static void reply(ChatScreen screen, int type, int bubble, String words) {
        int at = 0;
        while (!(screen.fragment.adapter.getItem(at) instanceof app.chat.item.dto.ChatContentBaseDto)
                || ((app.chat.item.dto.ChatContentBaseDto) screen.fragment.adapter.getItem(at)).message.type != type) at++;
        screen.list().scrollToPosition(at);
        ChatScreen.idle();
        View row = screen.list().findViewHolderForAdapterPosition(at).itemView;
        ChatScreen.hold(type == 2 ? Job25OpenPhotoTest.photoTile(screen.list()) : row.findViewById(bubble));
        String reply = screen.chat.getString(R.string.reply);
        ChatScreen.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reply) != null, "the menu's Reply");
        ChatScreen.touch(ChatScreen.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), reply));
        screen.type(words);
        screen.pressSend();
        ChatScreen.waitFor(() -> screen.texts().contains(words), "the own reply \"" + words + "\"");
    }

    private Messages message(int type, String body) {
        Messages m = new Messages();
        m.type = type;
        m.body = body;
        m.time = ++time;
        m.messageIdentity = "other-" + type + "-" + m.time;
        return m;
    }

    private Messages send(String conv, int cmd, Messages m, JSONArray files) throws Exception {
        screen.peer.send(screen.me.data, cmd, m, conv, 1, files);
        return m;
    }

    /** The other side's reply with these words, as its SendReplyMessage builds it. */
    private void replyTo(String conv, Messages quoted, String words) throws Exception {
        Messages m = message(quoted.type, words);
        m.cmdBody = quoted.type == 9 ? quoted.typeEmoticon + "/" + quoted.body : quoted.type == 13 ? quoted.cmdBody : quoted.body;
        if (quoted.type == 13) m.cmdAnswer = quoted.body;
        m.cmdAuthor = screen.other.data.sipID;
        m.cmdIdentity = quoted.messageIdentity;
        send(conv, 17, m, null);
    }

    /** The row with the reply's words shows the quote in this view. */
    private void shows(String words, int quoteView, String quote) {
        ChatScreen.waitFor(() -> {
            if (ChatScreen.find(screen.list(), words) != null || !screen.list().canScrollVertically(1)) return true;
            screen.list().scrollBy(0, 400);
            return false;
        }, "the reply \"" + words + "\"");
        TextView shown = screen.row(words).findViewById(quoteView);
        assertTrue("the quote of \"" + words + "\" is shown", shown != null && shown.isShown());
        assertEquals(quote, shown.getText().toString());
    }
}

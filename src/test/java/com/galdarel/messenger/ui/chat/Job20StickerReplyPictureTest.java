package com.galdarel.messenger.ui.chat;

import android.widget.ImageView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 20: the other person replies to their own sticker (a picture sticker of the app's packs);
 * the reply row's quote shows the sticker's picture beside "Sticker".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job20StickerReplyPictureTest {
    private ChatScreen screen;

    @After
    public void tearDown() {
        screen.stop();
    }

    @Test
    public void job20_receivedReplyToAStickerShowsItsPicture() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        long time = System.currentTimeMillis();
        Messages sticker = new Messages();
        sticker.type = 9;
        sticker.typeEmoticon = 1;
        sticker.body = "popo_01.png";
        sticker.time = ++time;
        sticker.messageIdentity = "other-sticker";
        screen.peer.send(screen.me.data, 10, sticker, conv, 1, null);
        // the reply as the other side's SendReplyMessage builds it: cmdBody is "pack/file"
        Messages reply = new Messages();
        reply.type = 9;
        reply.body = "Ha, that otter is me";
        reply.cmdBody = "1/popo_01.png";
        reply.cmdAuthor = screen.other.data.sipID;
        reply.cmdIdentity = sticker.messageIdentity;
        reply.time = ++time;
        reply.messageIdentity = "other-reply";
        screen.peer.send(screen.me.data, 17, reply, conv, 1, null);
        screen.textFromOther(conv, 1, "That's all");
        screen.open("That's all");

        ChatScreen.waitFor(() -> ChatScreen.find(screen.list(), "Ha, that otter is me") != null, "the reply row");
        ImageView picture = screen.row("Ha, that otter is me").findViewById(R.id.iv_image_reply);
        ChatScreen.waitFor(() -> picture.isShown() && picture.getDrawable() != null, "the quoted sticker's picture");
    }
}

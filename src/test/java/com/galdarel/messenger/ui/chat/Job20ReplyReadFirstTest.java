package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;


import com.galdarel.messenger.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Semaphore;

import app.database.AppHelper;
import app.database.MessageDao;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * Job 20 on a busy device: the chat builds the row of the user's own reply on the IO threads, and
 * these are taken from when the reply is stored until it is delivered and read. The row its
 * delivery listed keeps the read receipt: the reply stays shown as seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class Job20ReplyReadFirstTest {
    private ChatScreen screen;
    /** Each permit lets one of the tasks that hold the IO threads end. */
    private final Semaphore busy = new Semaphore(0);
    private final int threads = Math.max(64, Runtime.getRuntime().availableProcessors());

    @After
    public void tearDown() {
        busy.release(threads + 2);
        screen.stop();
    }

    @Test
    public void job20_ownReplyReadBeforeItsRowIsBuilt() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Lunch at noon?");
        screen.open("Lunch at noon?");

        // every IO thread busy but one; that one runs the chat's work until the reply is stored,
        // and is taken before the chat builds the reply's row
        for (int i = 0; i < threads; i++) assertTrue("an IO thread taken", Job31TimedMessageDeliveredFirstTest.holdIoThread(busy));
        long before = screen.fragment.messageViewModel.lastSentMessageId;
        Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, new Runnable() {
            @Override
            public void run() {
                if (screen.fragment.messageViewModel.lastSentMessageId != before) {
                    busy.acquireUninterruptibly();
                    return;
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
                Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, this);
            }
        });
        busy.release();
        Job20ReplyTest.reply(screen, 1, R.id.ln_top_content, "Noon is fine");

        String identity = screen.peer.received(17).get(0).getString("messageIdentity");
        Job31TimedMessageTest.readByOther(screen, conv, identity);
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        long id = dao.getMessageByIdentity(identity).messageId;
        ChatScreen.waitFor(() -> screen.status(id) == 5, "the open chat told the reply was read");

        // the IO threads free again; once all of them are taken anew, the row built from the reply
        // as it was sent has come
        busy.release(threads + 1);
        Semaphore after = new Semaphore(0);
        for (int i = 0; i < threads; i++) assertTrue("an IO thread taken again", Job31TimedMessageDeliveredFirstTest.holdIoThread(after));
        after.release(threads);
        ChatScreen.waitFor(() -> screen.status(id) == 5 && screen.statusIcon("Noon is fine") == R.drawable.ic_green_seen_msg,
                "the reply still shown as seen");
    }
}

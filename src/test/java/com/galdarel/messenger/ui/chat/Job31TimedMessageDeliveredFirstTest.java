package com.galdarel.messenger.ui.chat;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.database.AppHelper;
import app.database.MessageDao;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;

/**
 * Job 31 on a busy device: the chat builds the row of the timed text it sends on the IO threads,
 * and these are taken while the text goes out, is delivered and read. The row its delivery listed
 * keeps the countdown, and once the time is up the text leaves the row and the database.
 */
@RunWith(RobolectricTestRunner.class)
public class Job31TimedMessageDeliveredFirstTest {
    private ChatScreen screen;
    /** Each permit lets one of the tasks that hold the IO threads end. */
    private final Semaphore busy = new Semaphore(0);
    private final int threads = Math.max(64, Runtime.getRuntime().availableProcessors());

    @After
    public void tearDown() {
        busy.release(threads + 1);
        screen.stop();
    }

    /** Takes one IO thread until a permit of busy lets it go; true once it runs. */
    static boolean holdIoThread(Semaphore busy) throws InterruptedException {
        Semaphore started = new Semaphore(0);
        Dispatchers.getIO().dispatch(EmptyCoroutineContext.INSTANCE, () -> {
            started.release();
            busy.acquireUninterruptibly();
        });
        return started.tryAcquire(20, TimeUnit.SECONDS);
    }

    @Test
    public void job31_timedMessageDeliveredBeforeItsRowIsBuilt() throws Exception {
        screen = new ChatScreen().start();
        String conv = screen.peer.createConversation(2, "", screen.me.data.sipID);
        screen.textFromOther(conv, 1, "Hello Alice");
        screen.open("Hello Alice");

        Job31TimedMessageTest.chooseFiveSeconds(screen);

        // every IO thread busy; one is let go for the text to be stored, then taken again before
        // the chat hands the text out and builds its row
        for (int i = 0; i < threads; i++) assertTrue("an IO thread taken", holdIoThread(busy));
        screen.type("self destruct");
        screen.pressSend();
        busy.release();
        long end = System.currentTimeMillis() + 20_000;
        while (screen.fragment.messageViewModel.lastSentMessageId < 0 && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue("the text stored", screen.fragment.messageViewModel.lastSentMessageId >= 0);
        assertTrue("the IO thread taken again", holdIoThread(busy));

        ChatScreen.waitFor(() -> !screen.peer.received(10).isEmpty(), "the text at the other side");
        String identity = screen.peer.received(10).get(0).getString("messageIdentity");
        Job31TimedMessageTest.readByOther(screen, conv, identity);
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        ChatScreen.waitFor(() -> screen.status(dao.getMessageByIdentity(identity).messageId) == 5, "the open chat told the text was read");

        // the IO threads free again: the row built from the text as it was sent comes late
        busy.release(threads + 1);
        Job31TimedMessageTest.goneWhenTimeIsUp(screen, identity);
    }
}

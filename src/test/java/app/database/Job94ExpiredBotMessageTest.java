package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.testing.TestWorkerBuilder;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.service.AppWorker.DeleteMessageInitAppWorker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

/** Job 94: the cleanup pass removes bot messages older than the message expiry. */
@RunWith(RobolectricTestRunner.class)
public class Job94ExpiredBotMessageTest {

    @Test
    public void job31_cleanupRemovesExpiredBotMessage() throws Exception {
        DataSession.open("alice");
        BotMessage old = new BotMessage();
        old.convIdentity = "bot-news";
        old.messageIdentity = "b1";
        old.author = "news";
        old.body = "yesterday's headline";
        old.time = 1000L;
        old.status = 4;
        assertTrue(AppHelper.getBotMessageStore().insertBotMessage(old) > 0);

        Context context = RuntimeEnvironment.getApplication();
        DeleteMessageInitAppWorker worker = TestWorkerBuilder
                .from(context, DeleteMessageInitAppWorker.class, Executors.newSingleThreadExecutor()).build();
        worker.doWork();

        assertEquals("the expired bot message is still stored", 0, countBotMessages());
    }

    private static long countBotMessages() {
        net.sqlcipher.Cursor cursor = MessageDao.readDatabase.rawQuery("SELECT COUNT(*) FROM BotMessage", null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }
}

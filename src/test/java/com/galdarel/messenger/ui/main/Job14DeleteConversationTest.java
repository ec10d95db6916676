package com.galdarel.messenger.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.LoginResponse1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import app.database.AppHelper;
import app.database.MessageDao;
import net.sqlcipher.Cursor;

/**
 * Job 14: long-press a conversation, delete it and confirm; the row leaves the Chats list, the
 * conversation and its messages leave this device's store and its search index is cleaned by the
 * worker the delete enqueues.
 */
@RunWith(RobolectricTestRunner.class)
public class Job14DeleteConversationTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = MainKit.host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job14_deleteConversationAfterConfirming() throws Exception {
        LoginResponse1 bob = MainKit.register(host, "bob");
        LoginResponse1 alice = MainKit.signIn(host, "alice");
        String direct = MainKit.createConversation(host, bob, 2, "", alice.data.sipID);
        MainKit.sendOffline(host, bob, alice, direct, 1, "Delete me later");
        MainActivity main = MainKit.openMain(host);
        MainKit.await("the conversation listed", () -> MainKit.chatRow(main, "bob") != null);
        Conversation conversation = AppHelper.getConversationStore().getConversationByIdentity(direct);
        assertEquals(1, count("SELECT COUNT(*) FROM Message WHERE conv_id = ?", conversation.id));
        assertEquals(1, count("SELECT COUNT(*) FROM MessagesFts5 WHERE conv_id MATCH ?", conversation.id));
        // a file of the chat kept on this device (its row and its copy on disk)
        RecentFile file = new RecentFile();
        file.convId = conversation.id;
        file.fileStatus = 8;
        file.localPath = new File(host.app.getFilesDir(), "kept.txt.enc").getPath();
        Files.write(Paths.get(file.localPath), new byte[]{1, 2, 3});
        ((MessageDao) AppHelper.getRecentFileStore()).insertRecentFile(file, false);

        MainKit.rowOption(main, "bob", R.id.ll_delete_conv);
        Dialog confirm = MainKit.lastDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_confirm).performClick();
        MainKit.await("the row removed", () -> MainKit.chatRow(main, "bob") == null);
        // the file's copy goes with it, and no chat named after this account appears
        MainKit.await("the file's copy deleted", () -> !new File(file.localPath).exists());
        for (Conversation c : AppHelper.getConversationStore().getAllConversations()) assertNotEquals(alice.data.sipID, c.identity);
        assertNull(MainKit.chatRow(main, "alice"));

        assertTrue(AppHelper.getConversationStore().getConversationByIdentity(direct).id < 0);
        assertEquals(0, count("SELECT COUNT(*) FROM Message WHERE conv_id = ?", conversation.id));
        List<WorkInfo> work = WorkManager.getInstance(host.app).getWorkInfosByTag("delete" + conversation.id).get();
        assertEquals(1, work.size());
        MainKit.await("the index cleaned", () -> {
            try {
                return WorkManager.getInstance(host.app).getWorkInfosByTag("delete" + conversation.id).get().get(0).getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(0, count("SELECT COUNT(*) FROM MessagesFts5 WHERE conv_id MATCH ?", conversation.id));
    }

    private static int count(String sql, long convId) {
        try (Cursor c = MessageDao.readDatabase.rawQuery(sql, new String[]{String.valueOf(convId)})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}

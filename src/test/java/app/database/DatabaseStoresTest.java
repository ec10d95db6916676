package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.Messages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The per-user database opened as login opens it, with the schema DatabaseHelper writes,
 * stores and reads back through the stores AppHelper hands out (jobs 11, 18, 38, 41, 15/32).
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseStoresTest {

    @Test
    public void storesReadBackAndSearch() throws Exception {
        DataSession.open("alice");

        // the account, inserted the way login inserts it
        Account account = AppHelper.getAccountStore().getAccountBySipId("alice");
        account.sipId = "alice";
        account.phone = "+1555";
        account.alias = "Alice";
        account.accountId = MessageDao.database.insert("Account", null, account.toContentValues());
        assertTrue(account.accountId > 0);
        assertEquals("Alice", AppHelper.getAccountStore().getAccountBySipId("alice").alias);

        Contacts bob = new Contacts();
        bob.sipId = "bob";
        bob.alias = "Bob Builder";
        bob.relationStatus = 1;
        assertTrue(AppHelper.getContactStore().saveContact(bob) > 0);
        Contacts storedBob = AppHelper.getContactStore().getContactBySipId("bob");
        assertEquals("Bob Builder", storedBob.alias);

        Conversation conv = new Conversation();
        conv.identity = "conv-bob";
        conv.alias = "Bob";
        conv.type = 1;
        conv.owner = "bob";
        long convId = AppHelper.getConversationStore().saveConversation(conv);
        assertTrue(convId > 0);
        String[] bodies = {"hello there", "see you tomorrow", "hello again"};
        for (int i = 0; i < bodies.length; i++) {
            Messages m = new Messages();
            m.convId = convId;
            m.convIdentity = "conv-bob";
            m.messageIdentity = "m" + i;
            m.author = "bob";
            m.body = bodies[i];
            m.type = 1;
            m.time = 1000 + i;
            assertTrue(AppHelper.getMessageStore().insertMessage(m) > 0);
        }
        List<Messages> page = AppHelper.getMessageStore().getMessagesByConv(convId, 0, 20);
        assertEquals(3, page.size());
        assertEquals("hello there", page.get(0).body);
        assertEquals("hello again", AppHelper.getConversationStore().getConversation(convId).lastMessage);

        List<Messages> found = AppHelper.getMessageStore().searchMessages(convId, "hello");
        assertEquals(2, found.size());
        assertEquals("m2", found.get(0).messageIdentity);

        // a missed call from bob, as the SIP layer records it
        DetailCall.createMissCall(true, Collections.singletonList(storedBob), 5000L);
        List<HistoryCall> calls = AppHelper.getHistoryCallStore().getHistoryCalls(0, 10);
        assertEquals(1, calls.size());
        assertEquals("bob", calls.get(0).author);
        assertEquals(3, calls.get(0).status);
        assertEquals(1, AppHelper.getHistoryCallStore().listDetailCallsByCallId(calls.get(0).identity).size());
    }
}

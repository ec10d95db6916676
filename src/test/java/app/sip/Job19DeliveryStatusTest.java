package app.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import app.IServiceControl;
import app.database.AppHelper;
import app.database.MessageDao;
import app.sync.CallManager;
import app.util.AppState;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The delivery rules job 19 rests on: the SIP answer to a MESSAGE decides the message's status (3
 * sent, 2 failed with its packet kept), an unreachable addressee's packet goes to the offline
 * store, and kept packets are sent again when the account registers again.
 */
@RunWith(RobolectricTestRunner.class)
public class Job19DeliveryStatusTest {

    private AppHost host;
    private MessageDao dao;

    @Before
    public void setUp() {
        host = SipTestKit.startHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job19_sipAnswerDecidesStatusOfflineStoreAndResend() throws Exception {
        DataLoginRespone bob = SipTestKit.register(host, "bob", "Bob-pass1", "bob@example.com");
        SipTestKit.startLoggedIn(host, "alice", "Alice-pass1", "alice@example.com");
        dao = (MessageDao) AppHelper.getMessageStore();
        IServiceControl service = SipTestKit.service(host);
        Contacts contact = CallManager.fetchContactBySipId(bob.sipID);

        // 404: bob has no device online, so the packet waits for him in the offline store
        Messages first = text("first");
        service.sendToUsers(Collections.singletonList(contact), first);
        SipTestKit.await("sent through the offline store", () -> dao.getMessage(first.messageId).status == 3);
        assertEquals(0, pendingPackets(first.messageId));
        List<String> stored = offlineFor(bob.sipID);
        assertEquals(1, stored.size());
        assertEquals("first", PacketCodec.parsePacket(Base64.decode(stored.get(0), Base64.DEFAULT), bob.privateKey)
                .getString("body"));

        // the registrar lost this device (answer 403): the message fails and its packet is kept
        CallManager.sipControl.account.setRegistration(false);
        SipTestKit.await("unregistered", () -> !CallManager.registered);
        Messages second = text("second");
        service.sendToUsers(Collections.singletonList(contact), second);
        SipTestKit.await("failed", () -> dao.getMessage(second.messageId).status == 2);
        assertEquals(1, pendingPackets(second.messageId));

        // registered again (bob's device is online now): the kept packet goes out and is delivered
        SipTestKit.Peer bobDevice = new SipTestKit.Peer(bob.sipID, bob.sipPass);
        service.start();
        SipTestKit.await("resent and delivered", () -> dao.getMessage(second.messageId).status == 3);
        assertEquals("second", PacketCodec.parsePacket(bobDevice.received.get(0), bob.privateKey).getString("body"));
        assertEquals(0, pendingPackets(second.messageId));
        assertEquals(1, offlineFor(bob.sipID).size());
    }

    /** A text message of this account, stored as the chat stores it before sending. */
    private Messages text(String body) {
        Messages text = new Messages();
        text.cmd = 10;
        text.type = 1;
        text.status = 1;
        text.author = AppState.getAccountName();
        text.time = AppState.getNetworkTime();
        text.messageIdentity = AppState.getAesKey() + text.time + text.author;
        text.body = body;
        text.messageId = dao.insertMessage(text);
        assertTrue(text.messageId >= 0);
        return text;
    }

    /** Packets of this message still waiting in MessageSend. */
    private static int pendingPackets(long messageId) {
        try (Cursor cursor = MessageDao.readDatabase.rawQuery("SELECT COUNT(*) FROM MessageSend WHERE message_id = ?",
                new String[]{String.valueOf(messageId)})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /** The data (Base64 packets) the server stand-in keeps in its offline store for a receiver. */
    private List<String> offlineFor(String receiver) throws Exception {
        Field offline = host.server.state.getClass().getDeclaredField("offline");
        offline.setAccessible(true);
        List<String> out = new java.util.ArrayList<>();
        synchronized (host.server.state) {
            for (Object m : (List<?>) offline.get(host.server.state)) {
                if (receiver.equals(field(m, "receiver"))) {
                    out.add((String) field(m, "data"));
                }
            }
        }
        return out;
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}

package app.sip;

import static org.junit.Assert.assertEquals;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.google.gson.Gson;

import app.common.utils.crypto.ByteFileWriter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.sync.CallManager;
import app.util.AppState;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 19's transport: a text the app sends reaches another account registered with the pjsua2
 * stand-in, and a text that account sends is stored in the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class Job19TextTransportTest {

    private AppHost host;

    @Before
    public void setUp() {
        host = SipTestKit.startHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job19_textTravelsBothWays() throws Exception {
        DataLoginRespone bob = SipTestKit.register(host, "bob", "Bob-pass1", "bob@example.com");
        Account alice = SipTestKit.startLoggedIn(host, "alice", "Alice-pass1", "alice@example.com");
        SipTestKit.Peer bobDevice = new SipTestKit.Peer(bob.sipID, bob.sipPass);

        // alice writes to bob: the message is stored and handed to the service as the chat does
        Contacts contact = CallManager.fetchContactBySipId(bob.sipID);
        MessageDao dao = (MessageDao) AppHelper.getMessageStore();
        Messages text = new Messages();
        text.cmd = 10;
        text.type = 1;
        text.status = 1;
        text.author = AppState.getAccountName();
        text.time = AppState.getNetworkTime();
        text.messageIdentity = AppState.getAesKey() + text.time + text.author;
        text.body = "hello bob";
        text.messageId = dao.insertMessage(text);
        SipTestKit.service(host).sendToUsers(Collections.singletonList(contact), text);

        SipTestKit.await("bob's device got the MESSAGE", () -> !bobDevice.received.isEmpty());
        assertEquals(alice.sipId, bobDevice.senders.get(0));
        JSONObject got = PacketCodec.parsePacket(bobDevice.received.get(0), bob.privateKey);
        assertEquals("hello bob", got.getString("body"));
        assertEquals(alice.sipId, got.getString("author"));
        assertEquals(10, got.getInt("cmd"));
        SipTestKit.await("sent status", () -> dao.getMessage(text.messageId).status == 3);

        // bob answers from his device
        Messages reply = new Messages();
        reply.cmd = 10;
        reply.type = 1;
        reply.author = bob.sipID;
        reply.time = AppState.getNetworkTime();
        reply.messageIdentity = "bob-device-" + reply.time;
        reply.body = "hi alice";
        bobDevice.send(alice.sipId, textPacket(reply, alice.publicKey));

        SipTestKit.await("reply stored", () -> dao.getMessageByIdentity(reply.messageIdentity).messageId >= 0);
        Messages stored = dao.getMessageByIdentity(reply.messageIdentity);
        assertEquals("hi alice", stored.body);
        assertEquals(bob.sipID, stored.author);
        Conversation conversation = dao.getConversationByIdentity(bob.sipID);
        assertEquals(conversation.id, stored.convId);
        SipTestKit.await("bob's MESSAGE answered 200", () -> bobDevice.statuses.contains(200));
    }

    /** A type-1 text packet as another device writes it (PacketCodec's layout, key sealed for the receiver). */
    static byte[] textPacket(Messages message, String receiverPublicKey) throws Exception {
        JSONObject json = new JSONObject(new Gson().toJson(message));
        byte[] key = new byte[32];
        new java.security.SecureRandom().nextBytes(key);
        PacketCodec.PacketWriter writer = new PacketCodec.PacketWriter();
        writer.buffer.put((byte) 1);
        writer.buffer.put(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(message.time).array());
        writer.writeInt(7);
        writer.writeBytes(ByteFileWriter.encodeWithPassword(receiverPublicKey, key));
        writer.writeInt(message.cmd);
        writer.writeBytes(PacketCodec.buildJsonPacket(key, json));
        ((Buffer) writer.buffer).flip();
        byte[] packet = new byte[writer.buffer.limit()];
        writer.buffer.get(packet);
        return packet;
    }
}

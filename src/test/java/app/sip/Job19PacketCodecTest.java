package app.sip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;

import app.database.MessageDao;
import app.ui.util.DeviceUtils;

import java.security.KeyPairGenerator;
import java.security.SecureRandom;

import net.sqlcipher.Cursor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * PacketCodec with the app's crypto, the rules job 19's packets rest on: a packet opens to the
 * JSON it was built from (type 1 only with the receiver's private key, type 2 with the key carried
 * under the send time), and each send keeps one MessageSend row until its delivery result.
 */
@RunWith(RobolectricTestRunner.class)
public class Job19PacketCodecTest {

    private AppHost host;
    private DataLoginRespone bob;

    @Before
    public void setUp() throws Exception {
        host = SipTestKit.startHost();
        bob = SipTestKit.register(host, "bob", "Bob-pass1", "bob@example.com");
        SipTestKit.register(host, "alice", "Alice-pass1", "alice@example.com");
        SipTestKit.login("alice", "Alice-pass1");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void job19_packetsOpenToTheirJsonWithTheRightKey() throws Exception {
        JSONObject json = new JSONObject().put("body", "hello bob").put("type", 1);
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        long time = 1_700_000_000_123L;

        byte[] text = PacketCodec.encodeMessage(10, time, 41, key, bob.sipID, bob.publicKey,
                PacketCodec.buildJsonPacket(key, json), "conv-1", "10", false);
        JSONObject opened = PacketCodec.parsePacket(text, bob.privateKey);
        assertEquals("hello bob", opened.getString("body"));
        assertEquals(time, opened.getLong("send_id"));
        assertEquals(41, opened.getInt("my_message"));
        assertEquals(10, opened.getInt("cmd"));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String otherKey = DeviceUtils.encodeToString(generator.genKeyPair().getPrivate().getEncoded());
        assertThrows(Exception.class, () -> PacketCodec.parsePacket(text, otherKey));

        byte[] status = PacketCodec.encodeMessage(11, time, 42, key, bob.sipID, null,
                PacketCodec.buildJsonPacket(key, json), "conv-1", "11", false);
        assertEquals(2, status[0]);
        assertEquals(time, PacketCodec.readSendId(status));
        assertEquals(42, PacketCodec.readPayloadLength(status));
        assertEquals("hello bob", PacketCodec.parsePacket(status, null).getString("body"));
    }

    @Test
    public void job19_eachSendKeepsOneMessageSendRow() throws Exception {
        byte[] key = new byte[32];
        byte[] body = PacketCodec.buildJsonPacket(key, new JSONObject().put("body", "x"));
        PacketCodec.encodeMessage(10, 5L, 7, key, bob.sipID, bob.publicKey, body, "conv-1", "10", false);
        byte[] again = PacketCodec.encodeMessage(10, 5L, 7, key, bob.sipID, bob.publicKey, body, "conv-1", "10", false);
        PacketCodec.encodeMessage(10, 6L, 7, key, bob.sipID, bob.publicKey, body, "conv-1", "10", false);
        PacketCodec.encodeMessage(52, 5L, 7, key, bob.sipID, null, body, "conv-1", "52", false);

        try (Cursor rows = MessageDao.readDatabase.rawQuery("SELECT time, data, cmd FROM MessageSend WHERE message_id = 7 ORDER BY time", null)) {
            assertEquals("a resend replaces its row; another send time adds one; calls (51-53) keep none", 2, rows.getCount());
            rows.moveToFirst();
            assertEquals(5L, rows.getLong(0));
            assertArrayEquals(again, rows.getBlob(1));
        }
    }
}

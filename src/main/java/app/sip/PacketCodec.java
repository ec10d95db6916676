/*
 * Builds and parses little-endian binary message packets, and stores outgoing ones in the
 * MessageSend table. encodeMessage and encodeMessageForSave build a packet through PacketWriter
 * and pick the key encoding from packetTypeOf(cmd), then store the result. parsePacket reads the
 * same layout back with PacketReader, recovers the key, and returns the decrypted JSON body with
 * header fields added. readSendId and readPayloadLength each pull one fixed-offset field from a
 * packet without a full parse. The other helpers encrypt UTF-8 JSON payloads with a key passed in
 * by the caller.
 */
package app.sip;

import androidx.annotation.Nullable;

import lib.ui.display.util.DisplayUtils;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.common.utils.crypto.ByteFileWriter;

import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.MessageSend;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import net.sqlcipher.Cursor;

import org.json.JSONObject;

/*
 * Packet layout: type byte, 8-byte send id (time), int message id,
 * length-prefixed key block, int cmd, length-prefixed body block.
 * All numbers are little-endian.
 */
public class PacketCodec {
    static {
        System.currentTimeMillis();
    }

    /**
     * Writes the header, key block, cmd and body, then copies the bytes out. For cmd 51, 52 and 53
     * it returns right away, without storing anything. Otherwise it replaces any stored
     * MessageSend row that has the same message id, receiver, time and cmd with a row holding the
     * new packet.
     */
    public static byte[] encodeMessage(int cmd, long time, int messageId, byte[] key, String receiver, @Nullable String password, byte[] body, String convIdentity, String notificationType, boolean sendToMe) throws Exception {
        PacketWriter packetWriter = new PacketWriter();
        byte packetType = packetTypeOf(cmd);
        packetWriter.buffer.put(packetType);
        // These 8 little-endian time bytes go into the header and are also the input for type-2
        // key encoding. parsePacket rebuilds them from the send id it reads back.
        byte[] timeBytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(time).array();
        packetWriter.buffer.put(timeBytes);
        packetWriter.writeInt(messageId);
        Cursor cursor = null;
        // Type 1 encodes the key with the password and type 2 encodes it with the time bytes.
        // writeBytes then puts the result's 4-byte length in front of it.
        packetWriter.writeBytes(packetType == 2 ? ByteFileWriter.encodeWithKey(timeBytes, key) : packetType == 1 ? ByteFileWriter.encodeWithPassword(password, key) : null);
        packetWriter.writeInt(cmd);
        packetWriter.writeBytes(body);
        ((Buffer) packetWriter.buffer).flip();
        // flip() sets the limit to the number of bytes written, so the array holds exactly the
        // packet. For example, a 16-byte encoded key and a 32-byte body give 1 + 8 + 4 + 4 + 16 +
        // 4 + 4 + 32 = 73 bytes.
        byte[] packet = new byte[packetWriter.buffer.limit()];
        packetWriter.buffer.get(packet);

        if (cmd == 51 || cmd == 52 || cmd == 53) {
            return packet;
        }

        MessageDao messageSendStore = AppHelper.getMessageSendStore();
        Long messageIdValue = Long.valueOf(messageId);
        MessageDao messageDao = messageSendStore;
        if (messageDao == null) {
            // throw null raises a NullPointerException when the store is not available.
            throw null;
        }
        MessageSend messageSend = new MessageSend();
        try {
            // Looks up at most one row that matches message id, receiver, time and cmd, with all
            // values bound as strings. If the query fails, messageSend stays unloaded, so no row
            // is deleted.
            cursor = MessageDao.readDatabase.query("MessageSend", null, "message_id=? AND receiver =? AND time =? AND cmd =? ", new String[]{String.valueOf(messageIdValue), receiver, String.valueOf(time), String.valueOf(cmd)}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                messageSend.loadFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An earlier row for the same message is replaced by the new one
        if (messageSend.id > -1) {
            long existingId = messageSend.id;
            ((MessageDao) AppHelper.getMessageSendStore()).deleteMessageSend(existingId);
        }
        MessageSend newMessageSend = new MessageSend();
        newMessageSend.receiver = receiver;
        newMessageSend.data = packet;
        newMessageSend.time = time;
        newMessageSend.convIdentity = convIdentity;
        newMessageSend.notificationType = notificationType;
        newMessageSend.sendToMe = sendToMe ? 1 : 0;
        newMessageSend.cmd = cmd;
        newMessageSend.messageId = messageId;
        // A negative insert result becomes an exception, so the caller gets no packet when nothing
        // was stored.
        if (((MessageDao) AppHelper.getMessageSendStore()).insertMessageSend(newMessageSend) < 0) {
            throw new Exception("insert MessageSend table error: something wrong");
        }
        // For these five type-1 commands, the message id is added to AppState.selectedIndices; the
        // indexOf check keeps repeats out.
        if ((cmd == 10 || cmd == 14 || cmd == 15 || cmd == 17 || cmd == 18) && AppState.selectedIndices.indexOf(messageId) < 0) {
            AppState.selectedIndices.add(messageId);
        }
        return packet;
    }

    /**
     * Fixed 65536-byte buffer that packet fields are appended to in order. Writing past its
     * capacity throws BufferOverflowException, and callers flip() it before copying the bytes out.
     */
    public static class PacketWriter {
        public ByteBuffer buffer;

        public PacketWriter() {
            ByteBuffer allocated = ByteBuffer.allocate(65536);
            this.buffer = allocated;
            // This byte order only affects multi-byte puts made on the buffer itself; writeInt and
            // writeBytes already build little-endian arrays.
            allocated.order(ByteOrder.LITTLE_ENDIAN);
            ((Buffer) this.buffer).clear();
        }

        /**
         * Writes a 4-byte little-endian length and then the bytes, which is the block form
         * readBlock expects. An empty array yields just the 4 length bytes.
         */
        public void writeBytes(byte[] bytes) {
            this.buffer.put(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(bytes.length).array());
            this.buffer.put(bytes);
        }

        public void writeInt(int value) {
            this.buffer.put(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
        }
    }

    /**
     * Loads the account for the current session id and throws if its accountId is negative. The
     * JSON holds phone (also under "verify"), sip_id and alias, plus body only for cmd 25. It is
     * encrypted as UTF-8 with the given key.
     */
    public static byte[] encryptAccountInfo(int cmd, byte[] key, String body) throws Exception {
        Account account = ((MessageDao) AppHelper.getAccountStore()).getAccountBySipId(AppState.getSessionId());
        if (account.accountId < 0) {
            throw new Exception("Error account");
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", account.phone);
        jsonObject.put("verify", account.phone);
        jsonObject.put("sip_id", account.sipId);
        jsonObject.put("alias", account.alias);
        if (cmd == 25) {
            jsonObject.put("body", body);
        }
        return DisplayUtils.DensityUtils.encrypt(key, jsonObject.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Builds the same layout as encodeMessage but always stores the packet, with messageSaveId set
     * and no receiver. It never looks up or deletes earlier rows, so repeated calls add repeated
     * rows.
     */
    public static byte[] encodeMessageForSave(int cmd, long time, int messageId, String convIdentity, byte[] key, @Nullable String password, byte[] body, String messageSaveId) throws Exception {
        PacketWriter packetWriter = new PacketWriter();
        byte packetType = packetTypeOf(cmd);
        packetWriter.buffer.put(packetType);
        byte[] timeBytes = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(time).array();
        packetWriter.buffer.put(timeBytes);
        packetWriter.writeInt(messageId);
        packetWriter.writeBytes(packetType == 2 ? ByteFileWriter.encodeWithKey(timeBytes, key) : packetType == 1 ? ByteFileWriter.encodeWithPassword(password, key) : null);
        packetWriter.writeInt(cmd);
        packetWriter.writeBytes(body);
        ((Buffer) packetWriter.buffer).flip();
        byte[] packet = new byte[packetWriter.buffer.limit()];
        packetWriter.buffer.get(packet);
        MessageSend messageSend = new MessageSend();
        messageSend.data = packet;
        messageSend.time = time;
        messageSend.convIdentity = convIdentity;
        messageSend.cmd = cmd;
        messageSend.messageSaveId = messageSaveId;
        if (((MessageDao) AppHelper.getMessageSendStore()).insertMessageSend(messageSend) < 0) {
            throw new Exception("insert MessageSend table error: something wrong");
        }
        return packet;
    }

    /**
     * Reads fields in the order the encoders write them: type, 8-byte send id, message id, key
     * block, cmd, body block. A type-1 key is decoded with password, and any type other than 1 or
     * 2 returns null. The body is decrypted with the key and parsed as JSON, then send_id,
     * my_message (the message id field) and cmd are added to it.
     */
    public static JSONObject parsePacket(byte[] packet, String password) throws Exception {
        PacketReader reader = new PacketReader(packet);
        byte[] data = reader.data;
        int length = data.length;
        int position = reader.position;
        if (length < position + 1) {
            throw new Exception("Invalid data");
        }
        byte[] typeBytes = reader.copyRange(data, position, 1);
        int afterType = reader.position + 1;
        reader.position = afterType;
        byte packetType = typeBytes[0];
        byte[] remaining = reader.data;
        // The send id needs 8 bytes after the type byte, so any input shorter than 9 bytes fails
        // here.
        if (remaining.length < afterType + 8) {
            throw new Exception();
        }
        byte[] sendIdBytes = reader.copyRange(remaining, afterType, 8);
        reader.position += 8;
        ByteBuffer sendIdBuffer = ByteBuffer.wrap(sendIdBytes);
        sendIdBuffer.order(ByteOrder.LITTLE_ENDIAN);
        long sendId = sendIdBuffer.getLong();
        int myMessage = reader.readInt();
        byte[] encodedKey = reader.readBlock();
        byte[] key;
        if (packetType != 1) {
            if (packetType != 2) {
                return null;
            }
            // Type 2 keys are XOR-ed with the little-endian send id
            byte[] sendIdKey = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(sendId).array();
            int sendIdKeyLength = sendIdKey.length;
            key = new byte[encodedKey.length];
            int keyIndex = 0;
            for (int i = 0; i < encodedKey.length; i++) {
                // keyIndex cycles through the 8 send-id bytes, so the key byte at index 8 uses
                // send-id byte 0 again.
                key[i] = (byte) (encodedKey[i] ^ sendIdKey[keyIndex % sendIdKeyLength]);
                keyIndex++;
            }
        } else {
            key = ByteFileWriter.decodeWithPassword(password, encodedKey);
        }
        int cmd = reader.readInt();
        byte[] body = reader.readBlock();
        new String(key);
        StringBuilder builder = new StringBuilder();
        builder.append("[ ");
        int count = 0;
        for (byte value : body) {
            if (++count > 100) {
                break;
            }
            builder.append(String.format("0x%02X ", value));
        }
        builder.append("]").toString();
        // The decrypted body must be UTF-8 JSON text; otherwise the JSONObject constructor below
        // throws.
        byte[] decrypted = DisplayUtils.DensityUtils.decrypt(key, body);
        new String(decrypted, StandardCharsets.UTF_8);
        JSONObject jsonObject = new JSONObject(new String(decrypted, StandardCharsets.UTF_8));
        jsonObject.put("send_id", sendId);
        jsonObject.put("my_message", myMessage);
        jsonObject.put("cmd", cmd);
        String dump = "data js: " + jsonObject;
        return jsonObject;
    }

    /**
     * Cursor over a byte array whose position moves past each field it reads, so reads must follow
     * the packet's field order.
     */
    public static class PacketReader {
        public byte[] data;
        public int position;

        public PacketReader(byte[] bytes) {
            this.data = bytes;
            this.position = 0;
        }

        /**
         * Throws when fewer than 4 bytes remain; otherwise returns the next little-endian int. For
         * example, bytes 01 00 00 00 give 1.
         */
        public int readInt() throws Exception {
            if (this.data.length < this.position + 4) {
                throw new Exception();
            }
            byte[] intBytes = copyRange(this.data, this.position, 4);
            this.position += 4;
            ByteBuffer intBuffer = ByteBuffer.wrap(intBytes);
            intBuffer.order(ByteOrder.LITTLE_ENDIAN);
            return intBuffer.getInt();
        }

        public byte[] readBlock() throws Exception {
            int blockLength = readInt();
            // A length larger than the bytes left throws here. A negative length passes this
            // check, and copyRange then throws NegativeArraySizeException.
            if (this.data.length - this.position < blockLength) {
                throw new Exception("Invalid data");
            }
            byte[] block = copyRange(this.data, this.position, blockLength);
            this.position += blockLength;
            return block;
        }

        /**
         * Copies count bytes starting at start. Callers check the bounds first, because an
         * out-of-range index throws ArrayIndexOutOfBoundsException.
         */
        public byte[] copyRange(byte[] source, int start, int count) {
            byte[] result = new byte[count];
            int target = 0;
            for (int i = start; i < start + count; i++) {
                result[target] = source[i];
                target++;
            }
            return result;
        }
    }

    public static byte[] buildJsonPacket(byte[] key, JSONObject jsonObject) throws Exception {
        return DisplayUtils.DensityUtils.encrypt(key, jsonObject.toString().getBytes("UTF-8"));
    }

    /**
     * The JSON holds call_id and the current AppState network time; it is UTF-8 encoded and then
     * encrypted with key.
     */
    public static byte[] encryptCallInfo(int cmd, byte[] key, String callId) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("call_id", callId);
        jsonObject.put("time", AppState.getNetworkTime());
        return DisplayUtils.DensityUtils.encrypt(key, jsonObject.toString().getBytes("UTF-8"));
    }

    /**
     * Reads the little-endian int at offsets 9 to 12, which in the encoders' layout is the message
     * id after the type byte and the 8 send-id bytes. Returns -1 for null or for packets shorter
     * than 13 bytes.
     */
    public static int readPayloadLength(byte[] packet) {
        if (packet == null || packet.length < 13) {
            return -1;
        }
        byte[] intBytes = new byte[4];
        int target = 0;
        int source = 9;
        while (source < 13) {
            intBytes[target] = packet[source];
            source++;
            target++;
        }
        ByteBuffer intBuffer = ByteBuffer.wrap(intBytes);
        intBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return intBuffer.getInt();
    }

    /**
     * Commands 10, 14, 15, 17, 18, 21, 22 and 23 give type 1; any other value, such as 30, gives
     * 2.
     */
    public static byte packetTypeOf(int cmd) {
        if (cmd != 10 && cmd != 14 && cmd != 15 && cmd != 17 && cmd != 18) {
            if (cmd != 21 && cmd != 22 && cmd != 23) {
                return 2;
            }
        }
        return 1;
    }

    /**
     * Reads the 8 little-endian bytes after the type byte, which hold the time the encoders wrote.
     * Returns -1 for null or for packets shorter than 9 bytes.
     */
    public static long readSendId(byte[] packet) {
        if (packet == null || packet.length < 9) {
            return -1L;
        }
        byte[] longBytes = new byte[8];
        int target = 0;
        int source = 1;
        while (source < 9) {
            longBytes[target] = packet[source];
            source++;
            target++;
        }
        ByteBuffer longBuffer = ByteBuffer.wrap(longBytes);
        longBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return longBuffer.getLong();
    }
}

package com.galdarel.messenger.ui.chat;

import com.galdarel.messenger.AppHost;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataLoginRespone;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.SendInstantMessageParam;
import org.pjsip.pjsua2.pjsua2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.utils.crypto.ByteFileWriter;
import app.sip.PacketCodec;
import app.sip.SipControl;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import stubs.server.FakeServer;

/**
 * The other person's device: its SIP account registered in the same in-process SIP network as the
 * app, reading the packets the app sends it with its own private key and sending packets framed
 * as the app frames them (PacketCodec's layout, the AES key sealed with the addressee's public key).
 */
final class OtherSide extends Account {
    final Registered who;
    /** Every packet received, decoded (JSON with cmd, send_id...). */
    final List<JSONObject> received = new CopyOnWriteArrayList<>();

    private final FakeServer server;
    private String token;
    /** The names of the conversations this device created, by conv_id. */
    private final Map<String, String> aliases = new ConcurrentHashMap<>();

    private OtherSide(FakeServer server, Registered who) {
        this.server = server;
        this.who = who;
    }

    /** Registers the account's SIP id; the app's SIP stack must be up (it creates the library). */
    static OtherSide online(FakeServer server, Registered who) throws Exception {
        OtherSide side = new OtherSide(server, who);
        AccountConfig cfg = new AccountConfig();
        cfg.setIdUri("sip:" + who.data.sipID + "@" + SipControl.SIP_DOMAIN);
        cfg.getRegConfig().setRegistrarUri("sip:" + SipControl.SIP_DOMAIN + ";transport=tls");
        cfg.getSipConfig().getAuthCreds().add(new AuthCredInfo("Digest", "*", who.data.sipID, 0, who.data.sipPass));
        side.create(cfg);
        return side;
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        try {
            received.add(PacketCodec.parsePacket(AppUtils.toByteArray(prm.getMsgBody()), who.privateKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The received packets with this cmd. */
    List<JSONObject> received(int cmd) {
        List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject o : received) if (o.optInt("cmd") == cmd) out.add(o);
        return out;
    }

    /** A call to the server stand-in from the other device, signed in as this account. */
    JsonObject rest(String path, Object... kv) throws Exception {
        if (token == null) {
            token = "";
            token = call("/api/accounts/v2/login/", "password", DeviceUtils.toMd5(who.password)).get("token").getAsString();
        }
        return call(path, kv);
    }

    private JsonObject call(String path, Object... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        c.setRequestProperty("hash", "other-device");
        c.setRequestProperty("username", who.username);
        c.setRequestProperty("uuid", "other-device-" + who.username);
        if (!token.isEmpty()) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /**
     * A file this device sends: encrypted under its file key, uploaded to the server stand-in, and
     * described as the sender's upload describes it (an entry of UploadFileWorker's JSON_ARRAY_FILE).
     */
    JSONObject upload(String name, byte[] plain, String fileKey, int fileExtension) throws Exception {
        rest("/api/accounts/v2/login/", "password", DeviceUtils.toMd5(who.password));
        return new JSONObject().put("file_name", name).put("file_key", fileKey).put("file_size", plain.length)
                .put("file_extension", fileExtension)
                .put("file_path", AppHost.upload(server, token, name, plain, fileKey));
    }

    /** Creates a conversation with the other accounts on the server (conv_type 2: one-to-one, 1: group); its conv_id. */
    String createConversation(int convType, String alias, String... participants) throws Exception {
        String id = rest("/api/conversation-api/v1/conversation/create/", "conv_type", convType, "alias", alias,
                "participants", participants).getAsJsonObject("data").get("conv_id").getAsString();
        aliases.put(id, alias);
        return id;
    }

    /** Renames the group on the server, as the owner's group info does; later packets carry the new name. */
    void rename(String convIdentity, String alias) throws Exception {
        rest("/api/conversation-api/v1/conversation/update/", "conv_id", convIdentity, "alias", alias);
        aliases.put(convIdentity, alias);
    }

    /** Sets the group's photo on the server, as the owner's group info does (avatar_file); the photo's URL. */
    String changePhoto(String convIdentity, byte[] image) throws Exception {
        rest("/api/accounts/v2/login/", "password", DeviceUtils.toMd5(who.password));
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", new JSONObject().put("conv_id", convIdentity).toString())
                .addFormDataPart("avatar_file", "group.png", RequestBody.create(image, MediaType.get("image/png"))).build();
        try (Response res = new OkHttpClient().newCall(new Request.Builder().post(body).header("Authorization", "Bearer " + token)
                .url(server.baseUrl() + "/api/conversation-api/v1/conversation/update/").build()).execute()) {
            return new Gson().fromJson(res.body().string(), JsonObject.class).getAsJsonObject("data")
                    .getAsJsonObject("data").get("conv_avatar_url").getAsString();
        }
    }

    /** Sends the message or command (as JSON, with cmd and its conversation) to the app's account. */
    void send(DataLoginRespone to, int cmd, Messages message, String convIdentity, int convType) throws Exception {
        send(to, cmd, message, convIdentity, convType, null);
    }

    /** The same, with the message's files as the sender's upload describes them (UploadFileWorker's JSON_ARRAY_FILE). */
    void send(DataLoginRespone to, int cmd, Messages message, String convIdentity, int convType, JSONArray files) throws Exception {
        JSONObject json = new JSONObject(new Gson().toJson(message));
        if (files != null) json.put("files", files);
        json.put("cmd", cmd);
        json.put("convIdentity", convIdentity);
        json.put("convType", convType);
        // the conversation's name, as the app's CallManager.messageJson sends it
        json.put("conv_alias", aliases.getOrDefault(convIdentity, ""));
        json.put("author", who.data.sipID);
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        PacketCodec.PacketWriter w = new PacketCodec.PacketWriter();
        byte type = PacketCodec.packetTypeOf(cmd);
        byte[] time = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(message.time).array();
        w.buffer.put(type);
        w.buffer.put(time);
        w.writeInt(-1);
        // commands of packet type 2 carry the key masked with the send time, messages (type 1) sealed
        w.writeBytes(type == 2 ? ByteFileWriter.encodeWithKey(time, key) : ByteFileWriter.encodeWithPassword(to.publicKey, key));
        w.writeInt(cmd);
        w.writeBytes(PacketCodec.buildJsonPacket(key, json));
        byte[] packet = new byte[w.buffer.position()];
        w.buffer.flip();
        w.buffer.get(packet);
        BuddyConfig bc = new BuddyConfig();
        bc.setUri("sip:" + to.sipID + "@" + SipControl.SIP_DOMAIN + ";transport=tls");
        Buddy buddy = new Buddy();
        buddy.create(this, bc);
        SendInstantMessageParam prm = new SendInstantMessageParam();
        prm.setContent(pjsua2.pj_byte_copy(packet));
        buddy.sendInstantMessage(prm);
        buddy.delete();
    }
}

// Stand-in for the app's REST server (used by the tests, the README start command and CI).
// In-memory state of the fake server: accounts, devices, OTP transactions, contacts, conversations,
// calls, files, polls, bots, messages and the app configuration. Every handler works on one
// instance under one lock (FakeServer.dispatch synchronises on it).
package stubs.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.*;

public final class State {
    final SecureRandom rnd = new SecureRandom();
    long seq = 100000;

    // ---- accounts and devices -------------------------------------------------------------
    public final Map<String, Account> accounts = new LinkedHashMap<>();      // by sip id
    final Map<String, Account> sessions = new HashMap<>();                   // bearer token -> account
    final Map<String, Otp> otps = new HashMap<>();                           // transaction token -> OTP
    final Map<String, RegSession> regSessions = new HashMap<>();             // invite token -> registration
    public final Map<String, Integer> inviteCodes = new LinkedHashMap<>();   // code -> uses left
    public final Map<String, DeviceAuth> deviceAuths = new LinkedHashMap<>();// user code -> QR login request
    /** When true, a login from a device uuid the account has not used yet answers 26460 (OTP). */
    public boolean otpOnNewDevice = false;
    /** Last OTP sent to each verify target (phone or e-mail); tests read it through FakeServer.otpFor. */
    final Map<String, String> lastOtp = new HashMap<>();

    // ---- data --------------------------------------------------------------------------------
    final Map<String, Conv> convs = new LinkedHashMap<>();
    final Map<String, Room> rooms = new LinkedHashMap<>();
    final Map<String, FileRec> files = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Poll> polls = new LinkedHashMap<>();
    public final Map<String, Bot> bots = new LinkedHashMap<>();
    final List<OfflineMsg> offline = new ArrayList<>();
    long nextOffline = 1;
    final Map<String, SavedMsg> saved = new LinkedHashMap<>();
    public final List<JsonObject> channels = new ArrayList<>();   // portal channels (PortalChannelApi JSON)
    public final List<JsonObject> posts = new ArrayList<>();      // portal posts (PostOfChannelApi JSON + "content")
    public final List<JsonObject> callStats = new ArrayList<>();  // finish-call statistics received
    public final List<JsonObject> ratings = new ArrayList<>();    // call ratings received
    public final List<JsonObject> actionLogs = new ArrayList<>(); // stats-api actions received
    public final List<String> deviceLogs = new ArrayList<>();     // file ids of posted device logs

    // ---- configuration (updater-api) ----------------------------------------------------------
    /** Minimum version code the updater reports; above 517 (the app's own) the app asks to update. */
    public int minVersionCode = 500;
    public int newestVersionCode = 517;
    public String newestVersionName = "5.1.7";
    /** Feature switches served by configure/get (the keys the app reads). */
    public final JsonObject appConfig = new JsonObject();

    State() {
        inviteCodes.put("WELCOME", 1000);
        JsonObject interval = new JsonObject();
        interval.addProperty("enable", true);
        interval.addProperty("interval_value", 3600);
        appConfig.add("interval", interval);
        for (String k : new String[]{"active_group_management", "show_sticker_popo", "show_sticker_ami_animated", "show_sticker_ami_static"}) {
            JsonObject f = new JsonObject();
            f.addProperty("enable", true);
            f.addProperty("min_version_code", 1);
            f.addProperty("start_time", 0);
            f.addProperty("end_time", 0);
            appConfig.add(k, f);
        }
        Bot fb = new Bot("90585679-b97c-4649-b854-e79643593033-347a802f-7288-4ba6-9ed9-245d5c3bedac", "Feedback", "Send feedback about the app");
        bots.put(fb.id, fb);
    }

    String newId() { return Long.toString(++seq); }

    String token() {
        byte[] b = new byte[18];
        rnd.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String code6() { return String.format("%06d", rnd.nextInt(1_000_000)); }

    Account byUsername(String name) {
        if (name == null || name.isEmpty()) return null;
        for (Account a : accounts.values()) if (name.equalsIgnoreCase(a.username) || name.equals(a.sipId)) return a;
        return null;
    }

    Account byVerify(String verify) {
        if (verify == null || verify.isEmpty()) return null;
        for (Account a : accounts.values()) if (verify.equalsIgnoreCase(a.verify)) return a;
        return null;
    }

    /** Relation of a towards b: 1 friends, 0 request sent by a, -1 request received by a, 4 none. */
    int rel(Account a, Account b) { return a.rel.getOrDefault(b.sipId, 4); }

    void setRel(Account a, Account b, int ab, int ba) {
        a.rel.put(b.sipId, ab);
        b.rel.put(a.sipId, ba);
    }

    // ---- records -------------------------------------------------------------------------------
    public static final class Account {
        public String sipId, username, password = "", alias = "", verify = "";
        public String publicKey = "", privateKey = "", recoveryKey = "", sipPass = "", dbPass = "";
        public String masterPassword = "", avatarUrl = "", avatarChecksum = "", inviteBy = "";
        public String notifySound = "", language = "";
        public int gender, appLanguage, numChangePass;
        public long birthday = -1, created = System.currentTimeMillis();
        public boolean useMp, enableSearchVerify, autoAddFriend, disableNotify, useNotifySound = true;
        public final Map<String, Integer> rel = new LinkedHashMap<>();
        public final Map<String, String> customAlias = new HashMap<>();
        public final Set<String> phoneBook = new LinkedHashSet<>();
        public final Set<String> dismissed = new HashSet<>();
        public final List<Device> devices = new ArrayList<>();
    }

    public static final class Device {
        public String uuid = "", platform = "", os = "", app = "", name = "", ip = "", pushToken = "";
        public long created = System.currentTimeMillis();
        public boolean active = true;
    }

    /** One OTP transaction: login on a new device, forgotten password, verify-channel change. */
    static final class Otp {
        String token, code, verify, purpose, sipId, newVerify;
        long expires;
        int sends = 1, tries;
        boolean passed;
    }

    static final class RegSession {
        String token, inviteCode, uuid, alias, username, password, verify, publicKey, privateKey, recoveryKey, otp;
        long otpExpires;
        int otpSends;
        Account account;
    }

    public static final class DeviceAuth {
        public String userCode, deviceCode, name = "Desktop", osType = "windows", osVersion = "10", ip = "127.0.0.1", by;
        public long issuedAt = System.currentTimeMillis() / 1000, expireIn = 300;
        public boolean active, cancelled;
    }

    static final class Conv {
        String id, alias = "", avatarUrl = "", avatarChecksum = "", owner, hash;
        int type;               // 1 group, 2 one-to-one (conv_type as the app sends it)
        long created = System.currentTimeMillis();
        final List<String> members = new ArrayList<>();
        final Set<String> admins = new LinkedHashSet<>();
        final Map<String, String> invitedBy = new HashMap<>();
        final List<String> waiting = new ArrayList<>();                 // waiting for approval
        final Map<String, String> waitingBy = new HashMap<>();
        final Map<String, long[]> settings = new HashMap<>();          // sip -> {notify_mode, disable_notify_to, update_at}
        final Set<String> hiddenFor = new HashSet<>();                  // deleted from their list
        final JsonObject configure = new JsonObject();
    }

    static final class Room {
        String id, owner;
        long created = System.currentTimeMillis();
        final Map<String, Integer> status = new LinkedHashMap<>();     // sip -> call status
    }

    static final class FileRec {
        String id, owner, name = "file", type = "application/octet-stream", scope = "files";
        byte[] data;
    }

    static final class Upload {
        String id, path, owner;
        int type;
        final TreeMap<Integer, byte[]> parts = new TreeMap<>();
    }

    static final class Poll {
        String id, convId, owner, data;
        List<String> options = new ArrayList<>();
        long created = System.currentTimeMillis(), updated = created, timeEnd;
        int status = 1;         // 1 open, 2 finished
        boolean anonymous, multi, settingTime;
        final Map<String, List<String>> votes = new LinkedHashMap<>(); // voter -> choices
    }

    public static final class Bot {
        public final String id, alias, description;
        public String avatarUrl = "";
        public long updated = System.currentTimeMillis();
        public final Set<String> admins = new HashSet<>(), approved = new HashSet<>();
        public final Map<String, long[]> settings = new HashMap<>();      // sip -> {notify_mode, disable_notify_to, updated}
        public final List<JsonObject> inbox = new ArrayList<>();          // what users sent to the bot
        public final Map<String, String> keys = new HashMap<>();          // sip -> public key sent
        public final Map<String, String> fileKeys = new HashMap<>();      // sip -> the bot's file key sent back (Base64 of 32 bytes)
        public final Map<String, JsonObject> answers = new HashMap<>();   // command -> the schema of the message the bot answers it with
        public final List<String> events = new ArrayList<>(List.of("start", "feedback"));
        public final com.google.gson.JsonArray menu = new com.google.gson.JsonArray();  // DataMenuBot items
        public final Map<String, List<JsonObject>> searchable = new HashMap<>(); // path -> what a search there finds: components (title, desc, action) or elements (text, value)
        public final List<JsonObject> replies = new ArrayList<>();        // the bot's answers to search requests: req_id, path, results / data
        public boolean autoKey = true;                                    // settings.allow_request_key_auto: the app asks for the file key itself

        Bot(String id, String alias, String description) { this.id = id; this.alias = alias; this.description = description; }
    }

    static final class OfflineMsg {
        long id;
        String sender, receiver, convId, data;
        int msgType, cmd, kind;   // kind 0 message, 1 missed call
        long created = System.currentTimeMillis();
    }

    static final class SavedMsg {
        String id, owner, data;
        int type;
        long created = System.currentTimeMillis(), updated = created;
    }
}

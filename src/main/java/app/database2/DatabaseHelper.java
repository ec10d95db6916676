package app.database2;

import android.content.Context;
import android.database.Cursor;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.LogData;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import java.io.File;

/**
 * Extends SQLCipher's SQLiteOpenHelper, so the base class calls onCreate when the file has no
 * schema yet and onUpgrade when the stored version is lower than the version given to the
 * constructor; both receive the database handle to run statements on.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Absolute path of the database file, filled once in the constructor from the resolved
     * Context; it is a plain public field, so any code holding the helper can read or overwrite
     * it.
     */
    public String databasePath;

    /**
     * Password handed to the constructor; construction stops with an exception when it has zero
     * length, so a finished helper always holds a non-empty value here.
     */
    public String passphrase;

    /**
     * Either the Context passed in or, when that is null, MainApplication.appContext; the
     * constructor uses it for loadLibs and getDatabasePath.
     */
    public Context context;

    /**
     * Shared helper set lazily by getInstance and reset to null by close, which lets the next
     * getInstance call build a new one.
     */
    public static DatabaseHelper instance;
    /**
     * Static handle that close shuts and clears when it is set; nothing in this class assigns it.
     */
    public static SQLiteDatabase openDatabase;

    /**
     * The name and version go to the base class first with a null cursor factory, which the
     * language requires before any other statement; the password and Context checks only run
     * afterwards.
     */
    public DatabaseHelper(Context context, String databaseName, String password, int databaseVersion) throws Exception {
        super(context, databaseName, null, databaseVersion);

        this.context = context;
        this.passphrase = password;

        // A zero-length password ends construction with a bare Exception carrying no message, so
        // callers can only tell this failure apart by where it was thrown.
        if(passphrase.isEmpty()) {
            throw new Exception();
        }

        // The fallback only affects the calls below; the base constructor above has already
        // received the original argument, which may be null.
        if(this.context == null) {
            this.context = MainApplication.appContext;
        }

        // SQLCipher's native libraries have to be loaded before any encrypted database is opened,
        // so doing it here ensures every helper built through this constructor has them ready.
        SQLiteDatabase.loadLibs(this.context);

        // getDatabasePath only resolves the name to a file in the app's database directory; the
        // file does not need to exist yet.
        File database = this.context.getDatabasePath(databaseName);
        databasePath = database.getAbsolutePath();
    }

    public static void applyKey(SQLiteDatabase db, String key, String rekey) {
        // double quotes inside the keys are doubled so they stay inside the quoted literal
        String setKey = String.format("PRAGMA key = \"%s\";", key == null ? null : key.replace("\"", "\"\""));
        String setRekey = String.format("PRAGMA rekey = \"%s\";", rekey == null ? null : rekey.replace("\"", "\"\""));
        db.rawExecSQL(setKey);
        db.rawExecSQL(setRekey);
    }

    /**
     * Synchronized on the class, so two threads calling it at once cannot both build a helper.
     */
    public static synchronized DatabaseHelper getInstance(Context context, String databaseName, String password, int dbVersion) throws Exception {
        // Once a helper exists, later calls return it and ignore all of their arguments, including
        // a different name, password or version. If the constructor throws, instance stays null
        // and the next call tries again.
        if(instance == null) {
            instance = new DatabaseHelper(context, databaseName, password, dbVersion);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // phone is NOT NULL UNIQUE, so inserting a second Account row with the same phone, or one
        // with no phone, fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS Account (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "sip_id TEXT," +
                "phone  TEXT NOT NULL UNIQUE," +
                "private_key TEXT," +
                "public_key TEXT," +
                "avatar TEXT," +
                "avatar_checksum TEXT,"+
                "alias TEXT," +
                "password_sip TEXT," +
                "gender INTEGER," +
                "birthday TEXT," +
                "use_mp BOOLEAN," +
                "enable_search_verify BOOLEAN," +
                "is_trusted INTEGER," +
                "enable_auto_add_friends BOOLEAN);");

        // sip_id is UNIQUE, so a second row with the same sip_id is rejected, while SQLite still
        // allows any number of rows whose sip_id is NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS Contacts(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "sip_id TEXT UNIQUE, " +
                    "verification TEXT, " +
                    "alias TEXT, " +
                    "base_alias TEXT, " +
                    "custom_alias TEXT, "+
                    "gender INTEGER," +
                    "birthday TEXT," +
                    "status INTEGER," +
                    "relation_status INTEGER," +
                    "checksum TEXT," +
                    "avatar TEXT," +
                    "public_key TEXT," +
                    "last_time_online INTEGER,"+
                    "type_name INTEGER," +
                    "update_time INTEGER," +
                    "request_desc TEXT," +
                    "verify_hash TEXT,"+
                    "type INTEGER," +
                    "is_verified INTEGER," +
                    "is_trusted INTEGER" +
                    ");");

        // identity is both NOT NULL and UNIQUE, so each conversation identity can have at most one
        // row.
        db.execSQL("CREATE TABLE IF NOT EXISTS Conversation (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                "type INTEGER," +
                "pin_id INTEGER," +
                "identity TEXT NOT NULL UNIQUE," +
                "alias TEXT," +
                "owner TEXT," +
                "is_favorite BOOLEAN," +
                "notification_mode INTEGER," +
                "avatar TEXT," +
                "avatar_checksum TEXT," +
                "time INTEGER, " +
                "hash TEXT," +
                "public_key TEXT,"+
                "access_token TEXT,"+
                "approve_bot_user INTEGER," +
                "type_bot_user INTEGER," +
                "timer_value INTEGER," +
                "timer_type INTEGER," +
                "last_msg_id INTEGER," +
                "last_message TEXT," +
                "last_message_type_cmd TEXT," +
                "last_message_author TEXT," +
                "time_off_notification INTEGER," +
                "is_bot_verified INTEGER," +
                "total_unread INTEGER," +
                "configure TEXT," +
                "time_pin INTEGER," +
                "is_pinned INTEGER" +
                ");");

        // message_identity carries no uniqueness constraint; lookups on it depend on index_msg and
        // index_msg_identity, which are created further down.
        db.execSQL("CREATE TABLE IF NOT EXISTS Message(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "message_identity TEXT, " +
                "receive_id INTEGER, " +
                "conv_id INTEGER, " +
                "conv_identity TEXT, "+
                "recent_file_id INTEGER, " +
                "session_id INTEGER," +
                "type INTEGER," +
                "status INTEGER," +
                "filter_type INTEGER," +
                "author TEXT," +
                "body TEXT," +
                "time INTEGER," +
                "type_emoticon INTEGER," +
                "thumbnail TEXT," +
                "md5 TEXT," +
                "cmd_id INTEGER," +
                "cmd_identity TEXT," +
                "cmd INTEGER," +
                "cmd_body TEXT," +
                "cmd_author TEXT," +
                "cmd_answer TEXT," +
                "is_timer BOOLEAN," +
                "timer_value INTEGER," +
                "link_title TEXT,"+
                "link_domain TEXT,"+
                "link_description TEXT,"+
                "call_status INTEGER," +
                "message_save_id TEXT" +
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS MessagePin(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, message_id INTEGER, message_identity TEXT, conv_id INTEGER, author TEXT, author_pin TEXT, body TEXT, time INTEGER, type INTEGER);");
        // The queued payload is stored as a BLOB in data, next to the receiver, resend count and
        // linking ids that travel with it.
        db.execSQL("CREATE TABLE IF NOT EXISTS MessageSend(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "receiver TEXT, " +
                "time INTEGER, " +
                "data BLOB, " +
                "conv_identity TEXT, "+
                "notification_type TEXT,"+
                "count_resend INTEGER,"+
                "send_to_me INTEGER,"+
                "cmd INTEGER,"+
                "message_id INTEGER,"+
                "message_save_id TEXT"+
                ");");
        db.execSQL("CREATE TABLE IF NOT EXISTS MessageStatus(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, message_id INTEGER, message_identity TEXT, type INTEGER, viewer TEXT, time_seen INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS Participant(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, conv_id TEXT, sip_id TEXT, invite_by TEXT, is_administrator INTEGER, is_member INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS RecentFile(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, conv_id INTEGER, type INTEGER, message_id INTEGER, author TEXT,time INTEGER,thumbnail TEXT," +
                "local_path TEXT," +
                "server_uri TEXT," +
                "file_name TEXT," +
                "file_key TEXT," +
                "file_size INTEGER," +
                "file_status INTEGER," +
                "file_extension INTEGER," +
                "file_md5 TEXT," +
                "file_date_modify INTEGER," +
                "image_width INTEGER," +
                "image_height INTEGER," +
                "time_duration INTEGER," +
                "save_as_path TEXT," +
                "is_save_message INTEGER," +
                "upload_id TEXT," +
                "path_save_server TEXT," +
                "top_file INTEGER," +
                "is_raw_data INTEGER," +
                "is_cancel_download INTEGER" +
                ");");

        db.execSQL("CREATE TABLE IF NOT EXISTS HistoryCall(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, identity INTEGER, status INTEGER, kind INTEGER, author TEXT, begin_time INTEGER, sync_time INTEGER,count INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailCall(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, call_id INTEGER, status INTEGER, begin_time INTEGER, duration_time INTEGER,members TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS MessageReaction(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, message_id INTEGER, message_identity TEXT, type INTEGER, viewer TEXT, time INTEGER);");

        db.execSQL("CREATE TABLE IF NOT EXISTS PhoneBookFriends(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sip_id TEXT UNIQUE, alias TEXT, contact_name TEXT, relation_status INTEGER,avatar TEXT,avatar_checksum TEXT,verify_hash TEXT,sync_contact_time INTEGER,phonebook_is_dismiss INTEGER,is_trusted INTEGER,is_dismiss INTEGER,is_unfriend INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS UserContacts(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, contact_number TEXT,contact_name TEXT,contact_phone_number TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS MessageSendChatBot(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, receiver TEXT, time INTEGER, data BLOB, conv_identity TEXT, notification_type TEXT,access_token TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS MessageOffline(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sender TEXT, data TEXT, msg_type INTEGER,id_server TEXT,count INTEGER,is_status BOOLEAN,is_online BOOLEAN);");
        db.execSQL("CREATE TABLE IF NOT EXISTS LogData(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, data TEXT,logType INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS PassCodeLockTime(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, failed_count INTEGER, time_failed INTEGER, biometric_failed_count INTEGER, can_use_biometric BOOLEAN);");
        db.execSQL("CREATE TABLE IF NOT EXISTS ChunksUpload(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, recent_file_id INTEGER,chunk_path TEXT,begin INTEGER,end INTEGER,etag TEXT,number INTEGER);");
        db.execSQL("CREATE TABLE IF NOT EXISTS BotDetail(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, conv_identity TEXT, version INTEGER,active INTEGER,schema TEXT,is_first_open INTEGER,secret_key TEXT,can_download INTEGER,can_upload INTEGER,file_limit INTEGER,mime_type_allow TEXT,can_auto_request_key INTEGER,temp_secret_key TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS BotMessage(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, message_identity TEXT, conv_identity TEXT, version INTEGER,time INTEGER,cmd INTEGER,type INTEGER,author TEXT,body TEXT,status INTEGER,schema TEXT,type_post_message INTEGER);");

        // Fresh files get MessageReceive here, and onUpgrade creates the same column set when a
        // file lacks the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS MessageReceive(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "cmd INTEGER, " +
                "sip_id TEXT, " +
                "public_key TEXT,  "+
                "message_id INTEGER, " +
                "message_identity TEXT " +
                ");");
        // PollMessage keeps created_at and updated_at as integers; the version-79 rewrite in
        // onUpgrade scales both of them together.
        db.execSQL("CREATE TABLE IF NOT EXISTS PollMessage(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "poll_identity TEXT, " +
                "conv_id TEXT, " +
                "status INTEGER, " +
                "data TEXT, " +
                "is_setting_time INTEGER, " +
                "is_anonymous INTEGER, " +
                "is_multi_answer INTEGER, " +
                "voting TEXT, " +
                "time_end INTEGER, " +
                "created_at INTEGER, " +
                "updated_at INTEGER, " +
                "key_aes TEXT, " +
                "message_identity TEXT, " +
                "user_choice TEXT" +
                ")"
        );
        // settingTable holds one JSON text column, setting_json, alongside the id.
        db.execSQL("CREATE TABLE IF NOT EXISTS settingTable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, setting_json TEXT );");


        // The leading column of index_msg is message_identity, so under SQLite's index rules only
        // queries that constrain message_identity can use it; index_conversation likewise starts
        // with identity.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_msg ON Message (message_identity , time DESC , status , conv_id ASC  );");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_msg_identity ON Message (message_identity DESC );");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_conversation ON Conversation (identity , time DESC );");

        // Each full-text group runs its table statement first and then the insert, update and
        // delete trigger statements held in the matching table class, which is the same order
        // onUpgrade uses when it adds a missing group.
        db.execSQL(Contacts.FTS_TABLE_SQL);
        db.execSQL(Contacts.INSERT_TRIGGER_SQL);
        db.execSQL(Contacts.UPDATE_TRIGGER_SQL);
        db.execSQL(Contacts.DELETE_TRIGGER_SQL);

        db.execSQL(Conversation.FTS_TABLE_SQL);
        db.execSQL(Conversation.INSERT_TRIGGER_SQL);
        db.execSQL(Conversation.UPDATE_TRIGGER_SQL);
        db.execSQL(Conversation.DELETE_TRIGGER_SQL);

        db.execSQL(Messages.FTS_TABLE_SQL);
        db.execSQL(Messages.INSERT_TRIGGER_SQL);
        db.execSQL(Messages.UPDATE_TRIGGER_SQL);
        db.execSQL(Messages.DELETE_TRIGGER_SQL);

        // RecentFile gets only its FTS5 table here and no trigger statements, unlike the three
        // groups above.
        db.execSQL(RecentFile.CREATE_FTS5_TABLE);

        // DocumentFile is created after the full-text tables; onUpgrade creates the same
        // definition when a file lacks it.
        db.execSQL("CREATE TABLE IF NOT EXISTS DocumentFile(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "name TEXT, " +
                "path TEXT, " +
                "created_at INTEGER, " +
                "page_number INTEGER, " +
                "updated_at INTEGER, " +
                "file_extension INTEGER, " +
                "file_password TEXT, " +
                "cropped_points TEXT" +
                ");");

        // index_msg_status covers message_identity, type and viewer on MessageStatus, in that
        // order.
        db.execSQL("CREATE INDEX IF NOT EXISTS index_msg_status ON MessageStatus (message_identity , type , viewer );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returns without changes unless the stored version is strictly lower than the target.
        if (oldVersion >= newVersion) {
            return;
        }

        // Pattern used throughout: a table is created only when hasTable finds no row for it in
        // sqlite_master, and IF NOT EXISTS makes the statement harmless even when the check and
        // the schema disagree.
        if(!hasTable(db, "MessageReaction")) {
            db.execSQL("CREATE TABLE IF NOT EXISTS MessageReaction(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, message_id INTEGER, message_identity TEXT, type INTEGER, viewer TEXT, time INTEGER);");
        }

        if (!hasColumn(db, "Message", "link_title")) {
            // ADD COLUMN with a DEFAULT makes every existing row read '' for link_title, while
            // rows written afterwards get whatever value they insert.
            db.execSQL("ALTER TABLE Message ADD COLUMN link_title TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "Message", "link_domain")) {
            db.execSQL("ALTER TABLE Message ADD COLUMN link_domain TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "MessageSend", "conv_identity")) {
            db.execSQL("ALTER TABLE MessageSend ADD COLUMN conv_identity TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "MessageSend", "notification_type")) {
            db.execSQL("ALTER TABLE MessageSend ADD COLUMN notification_type TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "RecentFile", "time_duration")) {
            db.execSQL("ALTER TABLE RecentFile ADD COLUMN time_duration INTEGER DEFAULT 0");
        }

        if (!hasColumn(db, "RecentFile", "save_as_path")) {
            db.execSQL("ALTER TABLE RecentFile ADD COLUMN save_as_path TEXT DEFAULT ''");
        }

        if (!hasTable(db, "PhoneBookFriends")) {
            db.execSQL("CREATE TABLE IF NOT EXISTS PhoneBookFriends(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sip_id TEXT UNIQUE, alias TEXT, contact_name TEXT, relation_status INTEGER,avatar TEXT,avatar_checksum TEXT,verify_hash TEXT,sync_contact_time INTEGER,phonebook_is_dismiss INTEGER,is_trusted INTEGER,is_dismiss INTEGER,is_unfriend INTEGER);");
        }

        if(!hasTable(db, "UserContacts")) {
            db.execSQL("CREATE TABLE IF NOT EXISTS UserContacts(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, contact_number TEXT,contact_name TEXT,contact_phone_number TEXT);");
        }

        if (!hasColumn(db, "Contacts", "type_name")) {
            db.execSQL("ALTER TABLE Contacts ADD COLUMN type_name INTEGER DEFAULT 0");
        }

        if (!hasColumn(db, "UserContacts", "contact_phone_number")) {
            db.execSQL("ALTER TABLE UserContacts ADD COLUMN contact_phone_number TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "Conversation", "public_key")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN public_key TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "Conversation", "access_token")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN access_token TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "Conversation", "approve_bot_user")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN approve_bot_user INTEGER DEFAULT 0");
        }

        if (!hasColumn(db, "Conversation", "type_bot_user")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN type_bot_user INTEGER DEFAULT 0");
        }

        if(!hasTable(db, "MessageSendChatBot")) {
            db.execSQL("CREATE TABLE IF NOT EXISTS MessageSendChatBot(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, receiver TEXT, time INTEGER, data BLOB, conv_identity TEXT, notification_type TEXT,access_token TEXT);");
        }

        if (!hasColumn(db, "Message", "call_status")) {
            db.execSQL("ALTER TABLE Message ADD COLUMN call_status INTEGER DEFAULT 0");
        }

        if (!hasColumn(db, "MessageSend", "count_resend")) {
            db.execSQL("ALTER TABLE MessageSend ADD COLUMN count_resend INTEGER DEFAULT 0");
        }
        if (!hasColumn(db, "MessageSend", "send_to_me")) {
            db.execSQL("ALTER TABLE MessageSend ADD COLUMN send_to_me INTEGER DEFAULT 0");
        }

        if (!hasColumn(db, "Message", "message_identity")) {
            db.execSQL("ALTER TABLE Message ADD COLUMN message_identity TEXT DEFAULT ''");
        }
        if (!hasColumn(db, "MessageStatus", "message_identity")) {
            db.execSQL("ALTER TABLE MessageStatus ADD COLUMN message_identity TEXT DEFAULT ''");
        }
        if (!hasColumn(db, "MessagePin", "message_identity")) {
            db.execSQL("ALTER TABLE MessagePin ADD COLUMN message_identity TEXT DEFAULT ''");
        }
        if(!hasColumn(db, "MessageReaction", "message_identity")) {
            db.execSQL("ALTER TABLE MessageReaction ADD COLUMN message_identity TEXT DEFAULT ''");
        }

        if(!hasColumn(db, "Message", "cmd_identity"))
        {
            db.execSQL("ALTER TABLE Message ADD COLUMN cmd_identity TEXT DEFAULT ''");
        }
        if (!hasColumn(db, "MessageSend", "cmd")) {
            db.execSQL("ALTER TABLE MessageSend ADD COLUMN cmd INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "Message", "message_save_id"))
        {
            db.execSQL("ALTER TABLE Message ADD COLUMN message_save_id TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "RecentFile", "is_save_message")) {
            db.execSQL("ALTER TABLE RecentFile ADD COLUMN is_save_message INTEGER DEFAULT 0");
        }

        if(!hasTable(db, "MessageOffline"))
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS MessageOffline(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, sender TEXT, data TEXT, msg_type INTEGER,id_server TEXT,count INTEGER,is_status BOOLEAN,is_online BOOLEAN);");
        }

        if(!hasColumn(db, "Message", "conv_identity"))
        {
            db.execSQL("ALTER TABLE Message ADD COLUMN conv_identity TEXT DEFAULT ''");
        }

        if(!hasTable(db, "LogData"))
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS LogData(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, data TEXT,logType INTEGER);");
        }

        if(!hasColumn(db, "LogData", "isRatingData"))
        {
            db.execSQL("ALTER TABLE LogData ADD COLUMN isRatingData INTEGER DEFAULT 0");
        }

        if(!hasTable(db, "PassCodeLockTime"))
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS PassCodeLockTime(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, failed_count INTEGER, time_failed INTEGER, biometric_failed_count INTEGER, can_use_biometric BOOLEAN);");
        }

        if (!hasColumn(db, "PassCodeLockTime", "biometric_failed_count")) {
            db.execSQL("ALTER TABLE PassCodeLockTime ADD COLUMN biometric_failed_count INTEGER DEFAULT 0");
        }

        if (!hasColumn(db, "Contacts", "request_desc")) {
            db.execSQL("ALTER TABLE Contacts ADD COLUMN request_desc TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "Contacts", "update_time")) {
            db.execSQL("ALTER TABLE Contacts ADD COLUMN update_time INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "Contacts", "verify_hash")) {
            db.execSQL("ALTER TABLE Contacts ADD COLUMN verify_hash TEXT DEFAULT ''");
        }
        if (!hasColumn(db, "Account", "enable_search_verify")) {
            // Existing Account rows read 1 for enable_search_verify after this runs, and the same
            // applies to enable_auto_add_friends just below.
            db.execSQL("ALTER TABLE Account ADD COLUMN enable_search_verify INTEGER DEFAULT 1");
        }

        if (!hasColumn(db, "Account", "enable_auto_add_friends")) {
            db.execSQL("ALTER TABLE Account ADD COLUMN enable_auto_add_friends INTEGER DEFAULT 1");
        }

        if (!hasColumn(db, "Message", "link_description")) {
            db.execSQL("ALTER TABLE Message ADD COLUMN link_description TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "RecentFile", "upload_id")) {
            db.execSQL("ALTER TABLE RecentFile ADD COLUMN upload_id TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "RecentFile", "path_save_server")) {
            db.execSQL("ALTER TABLE RecentFile ADD COLUMN path_save_server TEXT DEFAULT ''");
        }

        if(!hasTable(db, "ChunksUpload"))
        {
            db.execSQL("CREATE TABLE IF NOT EXISTS ChunksUpload(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, recent_file_id INTEGER,chunk_path TEXT,begin INTEGER,end INTEGER,etag TEXT,number INTEGER);");
        }

        if(!hasColumn(db, "PhoneBookFriends", "avatar_checksum")) {
            db.execSQL("ALTER TABLE PhoneBookFriends ADD COLUMN avatar_checksum TEXT DEFAULT ''");
        }

        if(!hasColumn(db, "PhoneBookFriends", "is_unfriend")) {
            // Existing PhoneBookFriends rows get -1 for is_unfriend rather than 0; the same -1
            // default is used for MessageSend.message_id, Conversation.timer_value,
            // Conversation.time_off_notification and Contacts.type.
            db.execSQL("ALTER TABLE PhoneBookFriends ADD COLUMN is_unfriend INTEGER DEFAULT -1");
        }

        if(!hasColumn(db, "Contacts", "base_alias")) {
            db.execSQL("ALTER TABLE Contacts ADD COLUMN base_alias TEXT DEFAULT ''");
        }

        if(!hasColumn(db, "Contacts", "custom_alias")) {
            db.execSQL("ALTER TABLE Contacts ADD COLUMN custom_alias TEXT DEFAULT ''");
        }

        if(!hasColumn(db, "MessageSend", "message_id")){
            db.execSQL("ALTER TABLE MessageSend ADD COLUMN message_id INTEGER DEFAULT -1");
        }

        if(!hasColumn(db, "Conversation", "timer_value")){
            db.execSQL("ALTER TABLE Conversation ADD COLUMN timer_value INTEGER DEFAULT -1");
        }

        if(!hasColumn(db, "Conversation", "timer_type")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN timer_type INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "Conversation", "last_msg_id")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN last_msg_id TEXT DEFAULT ''");
        }

        if(!hasTable(db, "BotDetail")){
            db.execSQL("CREATE TABLE IF NOT EXISTS BotDetail(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, conv_identity TEXT, version INTEGER,active INTEGER,schema TEXT,is_first_open INTEGER,secret_key TEXT,can_download INTEGER,can_upload INTEGER,file_limit INTEGER,mime_type_allow TEXT,can_auto_request_key INTEGER,temp_secret_key TEXT);");
        }

        if(!hasTable(db, "BotMessage")){
            db.execSQL("CREATE TABLE IF NOT EXISTS BotMessage(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, message_identity TEXT, conv_identity TEXT, version INTEGER,time INTEGER,cmd INTEGER,type INTEGER,author TEXT,body TEXT,status INTEGER,schema TEXT,type_post_message INTEGER);");
        }

        if(!hasColumn(db, "RecentFile", "top_file")){
            db.execSQL("ALTER TABLE RecentFile ADD COLUMN top_file INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "Conversation", "time_off_notification"))
        {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN time_off_notification INTEGER DEFAULT -1");
        }

        if(!hasColumn(db, "Conversation", "is_bot_verified"))
        {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN is_bot_verified INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "Contacts", "type"))
        {
            db.execSQL("ALTER TABLE Contacts ADD COLUMN type INTEGER DEFAULT -1");
        }

        if(!hasColumn(db, "Contacts", "is_verified"))
        {
            db.execSQL("ALTER TABLE Contacts ADD COLUMN is_verified INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "BotDetail", "is_first_open"))
        {
            db.execSQL("ALTER TABLE BotDetail ADD COLUMN is_first_open INTEGER DEFAULT 1");
        }

        if (!hasTable(db, "MessageReceive")) {
            db.execSQL("CREATE TABLE IF NOT EXISTS MessageReceive(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, cmd INTEGER, sip_id TEXT, public_key TEXT,  message_id INTEGER, message_identity TEXT );");
        }

        if(!hasColumn(db, "MessageOffline", "is_status")) {
            db.execSQL("ALTER TABLE MessageOffline ADD COLUMN is_status INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "PhoneBookFriends", "sync_contact_time"))
        {
            db.execSQL("ALTER TABLE PhoneBookFriends ADD COLUMN sync_contact_time INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "PhoneBookFriends", "phonebook_is_dismiss"))
        {
            db.execSQL("ALTER TABLE PhoneBookFriends ADD COLUMN phonebook_is_dismiss INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "BotMessage", "type_post_message"))
        {
            db.execSQL("ALTER TABLE BotMessage ADD COLUMN type_post_message INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "Conversation", "total_unread")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN total_unread INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "Conversation", "last_message")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN last_message TEXT DEFAULT ''");
        }

        if(!hasColumn(db, "Conversation", "last_message_type_cmd")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN last_message_type_cmd TEXT DEFAULT ''");
        }

        if(!hasColumn(db, "Conversation", "last_message_author")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN last_message_author TEXT DEFAULT ''");
        }

        if(!hasTable(db, "PollMessage")) {
            db.execSQL("CREATE TABLE IF NOT EXISTS PollMessage(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "poll_identity TEXT, " +
                    "conv_id TEXT, " +
                    "status INTEGER, " +
                    "data TEXT, " +
                    "is_setting_time INTEGER, " +
                    "is_anonymous INTEGER, " +
                    "is_multi_answer INTEGER, " +
                    "voting TEXT, " +
                    "time_end INTEGER, " +
                    "created_at INTEGER, " +
                    "updated_at INTEGER, " +
                    "key_aes TEXT, " +
                    "message_identity TEXT, " +
                    "user_choice TEXT" +
                    ")"
            );
        }

        if(!hasTable(db, "settingTable")) {
            db.execSQL("CREATE TABLE IF NOT EXISTS settingTable(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, setting_json TEXT );");
        }

        if(!hasColumn(db, "Contacts", "is_trusted")) {
            db.execSQL("ALTER TABLE Contacts ADD COLUMN is_trusted INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "Account", "is_trusted")) {
            db.execSQL("ALTER TABLE Account ADD COLUMN is_trusted INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "MessageSend", "message_save_id")) {
            db.execSQL("ALTER TABLE MessageSend ADD COLUMN message_save_id TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "Conversation", "configure")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN configure TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "Participant", "invite_by")) {
            db.execSQL("ALTER TABLE Participant ADD COLUMN invite_by TEXT DEFAULT ''");
        }

        if (!hasColumn(db, "Participant", "is_administrator")) {
            db.execSQL("ALTER TABLE Participant ADD COLUMN is_administrator INTEGER DEFAULT 0");
        }

        if (!hasColumn(db, "Participant", "is_member")) {
            // Existing Participant rows read 1 for is_member after this runs, while
            // is_administrator above defaults to 0.
            db.execSQL("ALTER TABLE Participant ADD COLUMN is_member INTEGER DEFAULT 1");
        }

        if(!hasColumn(db, "Conversation", "time_pin")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN time_pin INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "Conversation", "is_pinned")) {
            db.execSQL("ALTER TABLE Conversation ADD COLUMN is_pinned INTEGER DEFAULT 0");
        }

        // For files older than version 75, index_msg is dropped so that the block below creates it
        // again with the column list shown there.
        if(oldVersion < 75) {
            if (hasIndex(db, "index_msg")) {
                db.execSQL("DROP INDEX IF EXISTS index_msg");
            }
        }

        // The index steps are wrapped so that a failure is only printed and the remaining upgrade
        // steps still run.
        try {
            if (!hasIndex(db,"index_msg")) {
                db.execSQL("CREATE INDEX IF NOT EXISTS index_msg ON Message (message_identity , time DESC , status , conv_id ASC  );");
            }

            if (!hasTable(db,"index_msg_identity")) {
                // CREATE INDEX IF NOT EXISTS turns this into a no-op when index_msg_identity
                // already exists.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_msg_identity ON Message (message_identity DESC );");
            }

            if (!hasIndex(db,"index_conversation")) {
                db.execSQL("CREATE INDEX IF NOT EXISTS index_conversation ON Conversation (identity , time DESC );");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        if(!hasColumn(db, "PhoneBookFriends", "is_trusted")) {
            db.execSQL("ALTER TABLE PhoneBookFriends ADD COLUMN is_trusted INTEGER DEFAULT 0");
        }

        if(!hasColumn(db,"DocumentFile", "cropped_points")) {
            db.execSQL("ALTER TABLE DocumentFile ADD COLUMN cropped_points TEXT DEFAULT ''");
        }

        // Virtual FTS5 tables are listed in sqlite_master with type 'table', so hasTable detects
        // them. When ContactsFts5 is missing it is created, filled from the existing Contacts rows
        // with đ and Đ replaced by d and D in the alias, and only then are its three triggers
        // installed.
        if(!hasTable(db, "ContactsFts5")) {
            db.execSQL(Contacts.FTS_TABLE_SQL);
            db.execSQL("INSERT INTO ContactsFts5 SELECT id, sip_id, REPLACE(REPLACE(alias,'đ','d'),'Đ','D') FROM Contacts");
            db.execSQL(Contacts.INSERT_TRIGGER_SQL);
            db.execSQL(Contacts.UPDATE_TRIGGER_SQL);
            db.execSQL(Contacts.DELETE_TRIGGER_SQL);
        }

        if(!hasTable(db, "ConversationFts5")) {
            db.execSQL(Conversation.FTS_TABLE_SQL);
            // Only id and alias are copied into ConversationFts5, with the same đ/Đ to d/D
            // replacement.
            db.execSQL("INSERT INTO ConversationFts5 SELECT id, REPLACE(REPLACE(alias,'đ','d'),'Đ','D') FROM Conversation");
            db.execSQL(Conversation.INSERT_TRIGGER_SQL);
            db.execSQL(Conversation.UPDATE_TRIGGER_SQL);
            db.execSQL(Conversation.DELETE_TRIGGER_SQL);
        }

        // True when MessagesFts5 is absent and is being created and filled in this call; the
        // version-70 step further down reads it so the same messages are not inserted twice.
        boolean messagesFtsCreated = !hasTable(db, "MessagesFts5");
        if(messagesFtsCreated) {
            db.execSQL(Messages.FTS_TABLE_SQL);
            // Copies messages that are type 1, type 2 or 3 with a non-empty body, or cmd 17 or 18,
            // leaving out any with cmd 15 or with is_timer not equal to 0.
            db.execSQL("INSERT INTO MessagesFts5 SELECT id,conv_id, REPLACE(REPLACE(body,'đ','d'),'Đ','D'),time,author,type,message_identity FROM Message WHERE (type LIKE 1 OR (type LIKE 2 AND body IS NOT NULL AND body <> '') OR (type LIKE 3 AND body IS NOT NULL AND body <> '') OR cmd = 17 OR cmd = 18) AND (cmd NOT LIKE 15)  AND (is_timer = 0)");
            db.execSQL(Messages.INSERT_TRIGGER_SQL);
            db.execSQL(Messages.UPDATE_TRIGGER_SQL);
            db.execSQL(Messages.DELETE_TRIGGER_SQL);
        }

        // True when RecentFileFts5 is absent and is being built here; the step for versions below
        // 71 checks it to skip a second fill.
        boolean recentFileFtsCreated = !hasTable(db, "RecentFileFts5");
        if(recentFileFtsCreated) {
            db.execSQL(RecentFile.CREATE_FTS5_TABLE);
            // The inner join drops any RecentFile row whose message_id matches no Message row. It
            // also leaves out rows with file_extension 4 and rows belonging to timer messages.
            db.execSQL("INSERT INTO RecentFileFts5 SELECT a.id, REPLACE(REPLACE(a.file_name,'đ','d'),'Đ','D'),a.conv_id FROM RecentFile as a INNER JOIN Message as b ON a.message_id = b.id WHERE a.file_extension <> 4 AND b.is_timer = 0");
        }

        // Files that never had DocumentFile get it here with cropped_points already included.
        if(!hasTable(db, "DocumentFile")) {
            db.execSQL("CREATE TABLE IF NOT EXISTS DocumentFile(" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "name TEXT, " +
                    "path TEXT, " +
                    "created_at INTEGER, " +
                    "page_number INTEGER, " +
                    "updated_at INTEGER, " +
                    "file_extension INTEGER, " +
                    "file_password TEXT, " +
                    "cropped_points TEXT" +
                    ");");
        }

        // For version 70 and earlier: the after_insert_msg trigger is dropped, and type 3 messages
        // with a body are copied into MessagesFts5, except those with cmd 15, 17 or 18, unless that
        // table was filled just above. The insert trigger is then installed again from
        // Messages.INSERT_TRIGGER_SQL.
        if(oldVersion <= 70) {
            db.execSQL("DROP TRIGGER IF EXISTS after_insert_msg");
            if(!messagesFtsCreated) {
                db.execSQL("INSERT INTO MessagesFts5 SELECT id,conv_id, REPLACE(REPLACE(body,'đ','d'),'Đ','D'),time,author,type,message_identity FROM Message WHERE (type LIKE 3 AND body IS NOT NULL AND body <> '' "+
                        "AND (cmd NOT LIKE 17 AND cmd NOT LIKE 18 AND cmd NOT LIKE 15))");
            }
            db.execSQL(Messages.INSERT_TRIGGER_SQL);
        }

        // Before version 71, RecentFile rows with file_extension 0, 1 or 3 from non-timer messages
        // are added to RecentFileFts5, unless that table was filled just above.
        if(oldVersion < 71 && !recentFileFtsCreated) {
            db.execSQL("INSERT INTO RecentFileFts5 SELECT a.id, REPLACE(REPLACE(a.file_name,'đ','d'),'Đ','D'),a.conv_id FROM RecentFile as a INNER JOIN Message as b ON a.message_id = b.id WHERE (a.file_extension = 1 OR a.file_extension = 3 OR a.file_extension = 0) AND b.is_timer = 0");
        }

        // For files below version 79 the two Message indexes are dropped first, the time columns
        // across eight tables are rewritten, and the indexes are then created again from the
        // rewritten values.
        if(oldVersion < 79) {
            db.execSQL("DROP INDEX IF EXISTS index_msg");
            db.execSQL("DROP INDEX IF EXISTS index_msg_identity");

            // Values below 1,000,000,000,000 are multiplied by 1000. For example, 1,600,000,000
            // becomes 1,600,000,000,000, which sits above the threshold. Values already at or
            // above it are left unchanged.
            db.execSQL("UPDATE Message SET time = time*1000 WHERE time < 1000000000000");
            db.execSQL("UPDATE BotMessage SET time = time*1000 WHERE time < 1000000000000");
            db.execSQL("UPDATE Conversation SET time = time*1000 WHERE time < 1000000000000");
            db.execSQL("UPDATE RecentFile SET time = time*1000 WHERE time < 1000000000000");
            db.execSQL("UPDATE DetailCall SET begin_time = begin_time*1000 WHERE begin_time < 1000000000000");
            db.execSQL("UPDATE HistoryCall SET begin_time = begin_time*1000 WHERE begin_time < 1000000000000");
            db.execSQL("UPDATE MessagePin SET time = time*1000 WHERE time < 1000000000000");
            // Both created_at and updated_at are scaled, but only the created_at value decides
            // whether a row is touched, so a row whose created_at is already large keeps its
            // updated_at as it was.
            db.execSQL("UPDATE PollMessage SET created_at = created_at*1000 ,updated_at = updated_at*1000  WHERE created_at < 1000000000000");

            // The indexes are rebuilt here with the same definitions onCreate uses.
            db.execSQL("CREATE INDEX IF NOT EXISTS index_msg ON Message (message_identity , time DESC , status , conv_id ASC  );");
            db.execSQL("CREATE INDEX IF NOT EXISTS index_msg_identity ON Message (message_identity DESC );");
        }

        if(!hasColumn(db,"RecentFile", "is_raw_data")) {
            db.execSQL("ALTER TABLE RecentFile ADD COLUMN is_raw_data INTEGER DEFAULT 0");
        }

        if (!hasColumn(db, "MessageOffline", "is_online")) {
            db.execSQL("ALTER TABLE MessageOffline ADD COLUMN is_online INTEGER DEFAULT 0");
        }

        if (!hasColumn(db, "BotDetail", "secret_key")) {
            db.execSQL("ALTER TABLE BotDetail ADD COLUMN secret_key TEXT DEFAULT ''");
        }

        if(!hasColumn(db, "BotDetail", "can_download")){
            db.execSQL("ALTER TABLE BotDetail ADD COLUMN can_download INTEGER DEFAULT 0");
        }
        if(!hasColumn(db, "BotDetail", "can_upload")){
            db.execSQL("ALTER TABLE BotDetail ADD COLUMN can_upload INTEGER DEFAULT 0");
        }
        if(!hasColumn(db, "BotDetail", "mime_type_allow")){
            db.execSQL("ALTER TABLE BotDetail ADD COLUMN mime_type_allow TEXT DEFAULT ''");
        }
        if(!hasColumn(db, "BotDetail", "file_limit")){
            db.execSQL("ALTER TABLE BotDetail ADD COLUMN file_limit INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "RecentFile", "is_cancel_download")) {
            db.execSQL("ALTER TABLE RecentFile ADD COLUMN is_cancel_download INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "BotDetail", "can_auto_request_key")) {
            db.execSQL("ALTER TABLE BotDetail ADD COLUMN can_auto_request_key INTEGER DEFAULT 0");
        }

        if(!hasColumn(db, "BotDetail", "temp_secret_key")) {
            db.execSQL("ALTER TABLE BotDetail ADD COLUMN temp_secret_key TEXT DEFAULT ''");
        }

        // logType is filled from isRatingData only in the call that adds the column. Rows with
        // isRatingData = 1 receive LogData.LogType.RATING_CALL.code, and every other row keeps the
        // default 0.
        if (!hasColumn(db, "LogData", "logType")) {
            db.execSQL("ALTER TABLE LogData ADD COLUMN logType INTEGER DEFAULT 0");
            db.execSQL("UPDATE LogData SET logType = " + LogData.LogType.RATING_CALL.code + " WHERE isRatingData = 1");
        }

        // rebuild LogData without the obsolete isRatingData column
        if (hasColumn(db, "LogData", "isRatingData")) {
            // The rows are copied into LogData_temp, the old table is dropped and recreated with
            // only id, data and logType, and the rows are copied back. Ids are copied explicitly,
            // so each row keeps its id. This runs after the logType backfill above, so the rating
            // flag has already been moved into logType before isRatingData disappears.
            db.execSQL("CREATE TABLE IF NOT EXISTS LogData_temp(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, data TEXT,logType INTEGER);");
            db.execSQL("INSERT INTO LogData_temp SELECT id,data,logType FROM LogData");
            db.execSQL("DROP TABLE LogData");
            db.execSQL("CREATE TABLE IF NOT EXISTS LogData(id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, data TEXT,logType INTEGER);");
            db.execSQL("INSERT INTO LogData SELECT id,data,logType FROM LogData_temp");
            db.execSQL("DROP TABLE LogData_temp");
        }
        // Like the earlier index block, a failure here is printed and then ignored, so onUpgrade
        // still returns normally.
        try {
            if(!hasIndex(db,"index_msg_status")) {
                db.execSQL("CREATE INDEX IF NOT EXISTS index_msg_status ON MessageStatus (message_identity , type , viewer );");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasColumn(SQLiteDatabase database, String tableName, String columnToCheck) {
        // table_info returns one row per column and no rows for a table that does not exist, so a
        // missing table makes this method return false.
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameIndex);
                // String.equals is case-sensitive, so asking for "Link_Title" does not match a
                // column named link_title.
                if (name.equals(columnToCheck)) {
                    return true;
                }
            }
        }
        finally {
            // The finally block closes the cursor on every path, including the early return when a
            // match is found.
            cursor.close();
        }
        return false;
    }

    /**
     * Returns false without querying when the name or handle is null or the handle is closed.
     * Otherwise it counts sqlite_master entries of type 'index' with the given name, passed as
     * bound arguments.
     */
    public boolean hasIndex(SQLiteDatabase db, String name) {
        if (name == null || db == null || !db.isOpen()) {
            return false;
        }

        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"index", name});
        // A COUNT(*) query without GROUP BY yields a single row, holding 0 when nothing matched.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    /**
     * Same lookup as hasIndex, but for entries of type 'table', which also covers the FTS5 virtual
     * tables checked in onUpgrade.
     */
    public boolean hasTable(SQLiteDatabase db, String name) {
        if (name == null || db == null || !db.isOpen()) {
            return false;
        }

        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?", new String[] {"table", name});
        if (!cursor.moveToFirst()) {
            cursor.close();
            return false;
        }

        int count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }

    @Override
    public synchronized void close() {
        // The static openDatabase handle is closed and set to null when it is set; otherwise this
        // step does nothing.
        if (openDatabase != null) {
            openDatabase.close();
            openDatabase = null;
        }
        // Clearing instance makes the next getInstance call construct a new helper, which again
        // takes the name, password and version given to that call.
        if (instance != null) {
            instance = null;
        }

        // The base class then closes any database it opened itself.
        super.close();
    }

}

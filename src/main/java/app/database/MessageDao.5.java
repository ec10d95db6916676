package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import app.data.db.contract.Builder;
import app.data.db.contract.Callback;
import app.data.db.contract.Converter;
import app.data.db.contract.Dispatcher;
import app.data.db.contract.Exporter;
import app.data.db.contract.Factory;
import app.data.db.contract.Filter2;
import app.data.db.contract.Importer;
import app.data.db.contract.Listener;
import app.data.db.contract.Loader;
import app.data.db.contract.Mapper;
import app.data.db.contract.Notifier;
import app.data.db.contract.Observer2;
import app.data.db.contract.Parser;
import app.data.db.contract.Provider2;
import app.data.db.contract.Publisher;
import app.data.db.contract.Reporter;
import app.data.db.contract.Resolver;
import app.data.db.contract.Serializer;
import app.data.db.contract.Sorter;
import app.data.db.contract.Tracker;
import app.data.db.contract.Transformer;
import app.data.db.contract.Validator;
import app.util.AppState;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.data.db.table.UserContacts;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * All data access goes through the two static handles below. Query methods never return null: a
 * missing row or any Exception yields a fresh empty object or an empty list, so callers cannot
 * tell "not found" from "failed".
 */
public class MessageDao implements Callback, Validator, Mapper, Filter2, Publisher, Observer2, Transformer, Converter, Exporter, Dispatcher, Serializer, Reporter, Builder, Notifier, Loader, Parser, Factory, Listener, Provider2, Tracker, Sorter, Importer, Resolver {
    /**
     * Both handles must be assigned before any method runs. A null handle inside a query's try is
     * caught and gives an empty result, but the delete and update methods call it outside any try,
     * so the NullPointerException reaches the caller.
     */
    public static SQLiteDatabase readDatabase;
    public static SQLiteDatabase writeDatabase;

    public List<RecentFile> listRecentFilesByMessageType() {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<RecentFile> arrayList = new ArrayList<>();
        try {
            // Rows with no matching Message have b.type NULL and fail the WHERE test, so only
            // RecentFile rows tied to a type 10 message are returned.
            cursor = readDatabase.rawQuery("SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE b.type = 10 ORDER BY a.time DESC ", (String[]) null);
            if (cursor.moveToFirst()) {
                do {
                    RecentFile recentFile = new RecentFile();
                    recentFile.getMessageId(cursor);
                    arrayList.add(recentFile);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.getMessage();
            // Rows read before the failure are discarded, so callers get all rows or none.
            arrayList.clear();
        } catch (Throwable th) {
            // Only Errors and other non-Exception throwables land here. The cursor is closed
            // before rethrowing because the close after the try is skipped on this path.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Returns true only when exactly one row was removed. Zero rows and several rows both give
     * false, even though every matching pin is deleted.
     */
    public boolean deletePinsByConversation(long j) {
        return writeDatabase.delete("MessagePin", "conv_id = ?", new String[]{String.valueOf(j)}) == 1;
    }

    /**
     * Returns the number of deleted rows. 0 means the message had no reactions.
     */
    public int deleteReactionsByMessage(long j) {
        return writeDatabase.delete("MessageReaction", "message_id = ?", new String[]{String.valueOf(j)});
    }

    public Contacts getContactBySipId(String str) {
        Contacts contacts = new Contacts();
        net.sqlcipher.Cursor cursor = null;
        try {
            // With LIMIT 1 and no ORDER BY, duplicate sip_id rows make the returned row
            // unspecified. With no match, the returned Contacts stays freshly constructed.
            cursor = readDatabase.query("Contacts", null, "sip_id=?", new String[]{str}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                contacts.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return contacts;
    }

    public List<RecentFile> listAllRecentFiles() {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<RecentFile> arrayList = new ArrayList<>();
        try {
            cursor = readDatabase.query("RecentFile", null, null, null, null, null, "time DESC");
            if (cursor.moveToFirst()) {
                do {
                    RecentFile recentFile = new RecentFile();
                    recentFile.getMessageId(cursor);
                    arrayList.add(recentFile);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.getMessage();
            arrayList.clear();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    public Conversation getConversationByIdentity(String str) {
        Conversation conversation = new Conversation();
        net.sqlcipher.Cursor cursor = null;
        try {
            cursor = readDatabase.query("Conversation", null, "identity=?", new String[]{str}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                conversation.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return conversation;
    }

    public List<UserContacts> listUserContacts() {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<UserContacts> arrayList = new ArrayList<>();
        try {
            // No ORDER BY, so rows come in whatever order SQLite returns them.
            cursor = readDatabase.query("UserContacts", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    UserContacts userContacts = new UserContacts();
                    userContacts.readFromCursor(cursor);
                    arrayList.add(userContacts);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.getMessage();
            arrayList.clear();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * True only for exactly one deleted row. An id with no row gives false.
     */
    public boolean deleteMessageSendById(long j) {
        return writeDatabase.delete("MessageSend", "id = ?", new String[]{String.valueOf(j)}) == 1;
    }

    public Conversation getOwnedConversation(String str) {
        Conversation conversation = new Conversation();
        net.sqlcipher.Cursor cursor = null;
        try {
            cursor = readDatabase.query("Conversation", null, "type=? AND owner=?", new String[]{String.valueOf(1), str}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                conversation.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return conversation;
    }

    public List<Contacts> listContactsByAlias() {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<Contacts> arrayList = new ArrayList<>();
        try {
            cursor = readDatabase.query("Contacts", null, "type=?", new String[]{String.valueOf(1)}, null, null, "alias ASC ");
            if (cursor.moveToFirst()) {
                do {
                    Contacts contacts = new Contacts();
                    contacts.readFromCursor(cursor);
                    arrayList.add(contacts);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.getMessage();
            arrayList.clear();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Several MessageSend rows with the same time are all deleted but make this return false,
     * because the check is == 1.
     */
    public boolean deleteMessageSendByTime(long j) {
        return writeDatabase.delete("MessageSend", "time = ?", new String[]{String.valueOf(j)}) == 1;
    }

    public int deleteStatusesByMessage(long j) {
        return writeDatabase.delete("MessageStatus", "message_id = ?", new String[]{String.valueOf(j)});
    }

    public BotMessage getBotMessageByConversation(String str) {
        BotMessage botMessage = new BotMessage();
        net.sqlcipher.Cursor cursor = null;
        try {
            // Picks the newest bot message. When time values are equal, the higher id wins.
            cursor = readDatabase.query("BotMessage", null, "conv_identity=?", new String[]{String.valueOf(str)}, null, null, "time DESC , id DESC", "1");
            if (cursor.moveToFirst()) {
                botMessage.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return botMessage;
    }

    public HistoryCall getLatestHistoryCall() {
        HistoryCall historyCall = new HistoryCall();
        net.sqlcipher.Cursor cursor = null;
        try {
            // Newest call by begin_time. An empty table returns a default HistoryCall.
            cursor = readDatabase.query("HistoryCall", null, null, null, null, null, "begin_time DESC", "1");
            if (cursor.moveToFirst()) {
                historyCall.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return historyCall;
    }

    /**
     * Removes only rows with is_member = 1. Together with deleteNonMemberParticipants, this clears
     * every participant of the conversation.
     */
    public int deleteMembersByConversation(long j) {
        return writeDatabase.delete("Participant", "conv_id = ? AND is_member = 1", new String[]{String.valueOf(j)});
    }

    public Messages getMessageByIdentity(String str) {
        Messages messages = new Messages();
        net.sqlcipher.Cursor cursor = null;
        try {
            // No ORDER BY, so duplicate message_identity values give an unspecified row.
            cursor = readDatabase.query("Message", null, "message_identity=? ", new String[]{str}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                messages.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return messages;
    }

    /* Contacts with relation status 1 updated within the last 24 hours. */
    public List<Contacts> listRecentContacts() {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<Contacts> arrayList = new ArrayList<>();
        try {
            // 86400000 ms = 24 × 60 × 60 × 1000. The window only holds if update_time uses the
            // same millisecond scale as getNetworkTime(). For example, a network time of
            // 1000000000 gives since = 913600000.
            long since = AppState.getNetworkTime() - 86400000L;
            cursor = readDatabase.query("Contacts", null, "relation_status=? AND update_time>=?", new String[]{String.valueOf(1), String.valueOf(since)}, null, null, "update_time DESC ");
            if (cursor.moveToFirst()) {
                do {
                    Contacts contacts = new Contacts();
                    contacts.readFromCursor(cursor);
                    arrayList.add(contacts);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.getMessage();
            arrayList.clear();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    public Account getAccount() {
        Account account = new Account();
        net.sqlcipher.Cursor cursor = null;
        try {
            // Reads only the first Account row. With an empty table, the default Account is
            // returned.
            cursor = readDatabase.query("Account", null, null, null, null, null, null, "1");
            if (cursor.moveToFirst()) {
                account.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return account;
    }

    public PhoneBookFriends getPhoneBookFriendBySipId(String str) {
        PhoneBookFriends phoneBookFriends = new PhoneBookFriends();
        net.sqlcipher.Cursor cursor = null;
        try {
            cursor = readDatabase.query("PhoneBookFriends", null, "sip_id=?", new String[]{str}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                phoneBookFriends.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return phoneBookFriends;
    }

    /**
     * True only when exactly one Participant row had this id.
     */
    public boolean deleteParticipantById(long j) {
        return writeDatabase.delete("Participant", "id = ?", new String[]{String.valueOf(j)}) == 1;
    }

    public int deleteNonMemberParticipants(long j) {
        return writeDatabase.delete("Participant", "conv_id = ? AND is_member = 0", new String[]{String.valueOf(j)});
    }

    public PollMessage getPollMessageByIdentity(String str) {
        PollMessage pollMessage = new PollMessage();
        net.sqlcipher.Cursor cursor = null;
        try {
            // String.valueOf turns a null str into the text "null", which is then matched
            // literally.
            cursor = readDatabase.query("PollMessage", null, "poll_identity=?", new String[]{String.valueOf(str)}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                pollMessage.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return pollMessage;
    }

    public Messages getMessageBySaveId(String str) {
        Messages messages = new Messages();
        net.sqlcipher.Cursor cursor = null;
        try {
            cursor = readDatabase.query("Message", null, "message_save_id=? ", new String[]{str}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                messages.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return messages;
    }

    public List<PhoneBookFriends> listPhoneBookFriends() {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<PhoneBookFriends> arrayList = new ArrayList<>();
        try {
            // Rows with relation_status 4 are left out. NULL relation_status rows are also
            // dropped, because <> yields NULL for them.
            cursor = readDatabase.rawQuery("SELECT * FROM PhoneBookFriends WHERE relation_status <> 4 ORDER BY alias ASC", (String[]) null);
            if (cursor.moveToFirst()) {
                do {
                    PhoneBookFriends phoneBookFriends = new PhoneBookFriends();
                    phoneBookFriends.readFromCursor(cursor);
                    arrayList.add(phoneBookFriends);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.getMessage();
            arrayList.clear();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    public int getLatestMessageStatusType(String str) {
        int type = 0;
        // try-with-resources closes the cursor on every path. The highest type value wins, not the
        // most recent row. The method returns 0 when there is no row or the query fails.
        try (Cursor cursor = readDatabase.rawQuery("SELECT type FROM MessageStatus WHERE message_identity= ?  ORDER BY type DESC LIMIT 1", new String[]{str})) {
            if (cursor.moveToFirst()) {
                type = cursor.getInt(0);
            }
        } catch (Exception exception) {
            exception.getMessage();
        }
        return type;
    }

    /**
     * Unlike the id-based deletes, any positive count counts as success here.
     */
    public boolean deleteRecentFilesByConversation(long j) {
        return writeDatabase.delete("RecentFile", "conv_id = ? ", new String[]{String.valueOf(j)}) > 0;
    }

    public UserContacts getUserContactByNumber(String str) {
        UserContacts userContacts = new UserContacts();
        net.sqlcipher.Cursor cursor = null;
        try {
            // As above, a null number is searched as the text "null".
            cursor = readDatabase.query("UserContacts", null, "contact_number=?", new String[]{String.valueOf(str)}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                userContacts.readFromCursor(cursor);
            }
        } catch (Exception exception) {
            exception.getMessage();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return userContacts;
    }

    /**
     * Only rows of this conversation whose status is 7 become 6. Returns true when at least one
     * row changed. String.valueOf on a null String yields the text "null", so a null str matches
     * that literal value rather than failing.
     */
    public boolean expireBotMessages(String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 6);
        return writeDatabase.update("BotMessage", contentValues, "conv_identity = ? AND status = ?", new String[]{String.valueOf(str), String.valueOf(7)}) > 0;
    }

    public List<RecentFile> searchRecentFiles(String str) {
        // A null str throws NullPointerException at the replace calls below, outside the try, so
        // it reaches the caller instead of producing an empty list.
        ArrayList<RecentFile> arrayList = new ArrayList<>();
        // Fold the Vietnamese letters \u0110/\u0111 to plain D/d before searching.
        String keyword = str.replace('\u0110', 'D').replace('\u0111', 'd');
        net.sqlcipher.Cursor cursor = null;
        try {
            String likeClause = " WHERE file_extension = 2 AND file_name LIKE '%" + keyword + "%'";
            // FTS5 phrase syntax: the keyword is wrapped in double quotes with inner quotes
            // doubled, and a trailing * makes it a prefix match. For example, ab"c becomes
            // "ab""c"*. It is passed as a bound argument rather than spliced into the SQL.
            String matchArgument = "\"" + keyword.replace("\"", "\"\"") + "\"*";
            // INNER JOIN keeps only RecentFile rows that have an entry in RecentFileFts5.
            // message_id DESC breaks ties between rows with equal time, so the order is stable.
            cursor = readDatabase.rawQuery(" SELECT a.* FROM RecentFile as a INNER JOIN RecentFileFts5 as b ON a.id = b.virtual_id WHERE b.file_name MATCH ? ORDER BY a.time DESC, a.message_id DESC", new String[]{matchArgument});
            if (cursor.moveToFirst()) {
                do {
                    RecentFile recentFile = new RecentFile();
                    recentFile.getMessageId(cursor);
                    arrayList.add(recentFile);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.getMessage();
            arrayList.clear();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Moves polls with status 1 and created_at at or before j to status 2. created_at is compared
     * with j as is, while time_end stores j * 1000, so the two columns differ by a factor of 1000.
     * For example, j = 1700000000 stores time_end 1700000000000. Failures are printed and
     * swallowed.
     */
    public void expirePollMessages(long j) {
        try {
            TimeUnit.DAYS.toSeconds(30);
            StringBuilder sb = new StringBuilder();
            sb.append("created_at <= ");
            sb.append(j);
            sb.append(" ");
            sb.append("AND status = 1");
            String sb2 = sb.toString();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", 2);
            contentValues.put("time_end", Long.valueOf(j * 1000));
            // The number of updated rows is discarded, so callers cannot tell whether any poll
            // changed.
            writeDatabase.update("PollMessage", contentValues, sb2, (String[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DetailCall> listDetailCallsByCallId(long j) {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<DetailCall> arrayList = new ArrayList<>();
        try {
            // Newest detail first. An unknown call_id gives an empty list.
            cursor = readDatabase.query("DetailCall", null, "call_id=?", new String[]{String.valueOf(j)}, null, null, "begin_time DESC");
            if (cursor.moveToFirst()) {
                do {
                    DetailCall detailCall = new DetailCall();
                    detailCall.readFromCursor(cursor);
                    arrayList.add(detailCall);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.getMessage();
            arrayList.clear();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    public List<Messages> listMessagesByConversationAndStatus(long j) {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<Messages> arrayList = new ArrayList<>();
        try {
            // Only messages of conversation j whose status is 7, in unspecified order.
            cursor = readDatabase.query("Message", null, "conv_id=? AND status=?", new String[]{String.valueOf(j), String.valueOf(7)}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Messages messages = new Messages();
                    messages.readFromCursor(cursor);
                    arrayList.add(messages);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.getMessage();
            arrayList.clear();
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }
}

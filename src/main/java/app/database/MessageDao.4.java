package app.database;

import android.content.ContentValues;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.data.db.table.LogData;
import com.galdarel.messenger.data.db.table.MessageReceive;
import com.galdarel.messenger.data.db.table.MessageSend;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.data.db.contract.Callback;
import app.data.db.contract.Listener;
import app.data.db.contract.Provider2;
import app.data.db.contract.Factory;
import app.data.db.contract.Validator;
import app.data.db.contract.Mapper;
import app.data.db.contract.Serializer;
import app.data.db.contract.Resolver;
import app.data.db.contract.Dispatcher;
import app.data.db.contract.Parser;
import app.data.db.contract.Loader;
import app.data.db.contract.Publisher;
import app.data.db.contract.Reporter;
import app.data.db.contract.Tracker;
import app.data.db.contract.Observer2;
import app.data.db.contract.Transformer;
import app.data.db.contract.Filter2;
import app.data.db.contract.Converter;
import app.data.db.contract.Builder;
import app.data.db.contract.Sorter;
import app.data.db.contract.Exporter;
import app.data.db.contract.Importer;
import app.data.db.contract.Notifier;
import app.util.AppState;

import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every method reads through the static readDatabase and writes through the static writeDatabase,
 * so both handles must be open before any call. The read methods catch failures inside their try
 * and return an empty list or a blank object, while the delete and update methods let exceptions
 * reach the caller.
 */
public class MessageDao implements Callback, Validator, Mapper, Filter2, Publisher, Observer2, Transformer, Converter, Exporter, Dispatcher, Serializer, Reporter, Builder, Notifier, Loader, Parser, Factory, Listener, Provider2, Tracker, Sorter, Importer, Resolver {
    public static MessageDao instance;
    public static SQLiteDatabase readDatabase;
    public static SQLiteDatabase writeDatabase;

//region Table:Contacts

    public int saveContacts(List<Contacts> data) {
        // The result starts at the list size and drops by one for each item whose save returns a
        // negative value. For example, 5 items with 2 negative results return 3, and an empty list
        // returns 0.
        int size = data.size();
        // The whole batch shares one transaction and is committed even when some items report a
        // negative result, because those results are counted rather than thrown.
        MessageDao.writeDatabase.beginTransaction();
        for (Contacts item : data) {
            if (saveContactIfChanged(item) < 0) {
                size--;
            }
        }
        MessageDao.writeDatabase.setTransactionSuccessful();
        MessageDao.writeDatabase.endTransaction();
        return size;
    }

    /**
     * The result is the sum of the row counts that updateContactByPk returns for each item. The
     * whole list is committed in one transaction.
     */
    public int deleteContacts(List<Contacts> data) {
        MessageDao.writeDatabase.beginTransaction();
        int count = 0;
        for (Contacts item : data) {
            count += updateContactByPk(item);
        }
        MessageDao.writeDatabase.setTransactionSuccessful();
        MessageDao.writeDatabase.endTransaction();
        return count;
    }

    public List<Contacts> getActiveContacts() {
        ArrayList<Contacts> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String clause = "relation_status<>? AND type <>?";
            String[] args = { String.valueOf(4), String.valueOf(1) };
            cursor = MessageDao.readDatabase.query("Contacts", null, clause, args, null, null, "alias ASC ");
            if (cursor.moveToFirst()) {
                do {
                    Contacts item = new Contacts();
                    item.a(cursor);
                    result.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // The list is cleared so a caller never gets a partial result. An empty list can mean
            // either no matching rows or a failed query.
            e.getMessage();
            result.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public List<Contacts> getContactsByStatus(int status) {
        ArrayList<Contacts> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String clause = "relation_status=? AND type <> 1";
            String[] args = { String.valueOf(status) };
            cursor = MessageDao.readDatabase.query("Contacts", null, clause, args, null, null, "alias ASC ");
            if (cursor.moveToFirst()) {
                do {
                    Contacts item = new Contacts();
                    item.a(cursor);
                    result.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            result.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public List<Contacts> searchContacts(String query) {
        ArrayList<Contacts> result = new ArrayList<>();
        // The query must not be null, because this line runs before the try and would throw before
        // the search callback is reached. Only đ and Đ are folded here, and every other character
        // passes through unchanged.
        String accentFree = query.replace('đ', 'd').replace('Đ', 'D');
        Cursor cursor = null;
        try {
            // The search text is bound as a parameter; double quotes are doubled to stay inside the FTS phrase
            String sql = "SELECT a.* FROM Contacts as a INNER JOIN ContactsFts5 as b ON a.id = b.contact_id WHERE ContactsFts5 MATCH ? And a.relation_status <> 4";
            // The match is limited to the alias and sip_id columns, and the trailing * makes it a
            // prefix match. For example, the input ab"c becomes {alias sip_id} : "ab""c"*.
            String match = "{alias sip_id} : \"" + accentFree.replace("\"", "\"\"") + "\"*";
            cursor = MessageDao.readDatabase.rawQuery(sql, new String[]{ match });
            if (cursor.moveToFirst()) {
                do {
                    Contacts item = new Contacts();
                    item.a(cursor);
                    result.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            result.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        // This runs after the cursor is closed, on both the success path and the failure path.
        AppState.onContactSearchFinished();
        return result;
    }

//endregion Table:Contacts

//region Table:Conversation

    public int saveConversations(List<Conversation> data) {
        int size = data.size();
        MessageDao.writeDatabase.beginTransaction();
        for (Conversation item : data) {
            if (saveConversation(item) < 0) {
                size--;
            }
        }
        MessageDao.writeDatabase.setTransactionSuccessful();
        MessageDao.writeDatabase.endTransaction();
        return size;
    }

    public void updateTotalUnread(long conversationId, long totalUnread) {
        ContentValues values = new ContentValues();
        values.put("total_unread", totalUnread);
        MessageDao.writeDatabase.update("Conversation", values, "id" + " = ? ", new String[]{String.valueOf(conversationId)});
    }

    public List<Conversation> getAllConversations() {
        ArrayList<Conversation> conversations = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows with type 4 are left out, and the newest rows by time come first.
            String query = "SELECT A.* FROM Conversation AS A WHERE type<>4 ORDER BY time DESC ";
            cursor = MessageDao.readDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Conversation item = new Conversation();
                    item.a(cursor);
                    item.b(cursor);
                    conversations.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            conversations.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return conversations;
    }

    public List<Conversation> getConversationsByType(int chatType) {
        ArrayList<Conversation> conversations = new ArrayList<>();
        // Any chatType other than 1 selects type 8. The value is always 2 or 8, which is why it
        // can be written straight into the SQL text.
        int type = (chatType == 1) ? 2 : 8;
        Cursor cursor = null;
        try {
            String query = "SELECT A.* FROM Conversation AS A WHERE type==" + type + " ORDER BY time DESC";
            cursor = MessageDao.readDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Conversation item = new Conversation();
                    item.a(cursor);
                    item.b(cursor);
                    conversations.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            conversations.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return conversations;
    }

    /**
     * This never returns null. When no row matches, or the query fails, the caller gets a freshly
     * constructed Conversation. With no ORDER BY, SQLite decides which row wins when several share
     * the type.
     */
    public Conversation getConversationByType(int type) {
        Conversation conversation = new Conversation();
        Cursor cursor = null;
        try {
            String clause = "type=?";
            String[] args = { String.valueOf(type) };
            cursor = MessageDao.readDatabase.query("Conversation", null, clause, args, null, null, null, "1");
            if (cursor.moveToFirst()) {
                conversation.a(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) cursor.close();
        }
        return conversation;
    }

//endregion Table:Conversation

//region Table:Participant

    public int insertParticipants(List<Participant> data) {
        // The transaction and counting rules match saveContacts. This method saves through
        // saveParticipantByIdentity, while updateParticipants uses saveParticipant.
        int size = data.size();
        MessageDao.writeDatabase.beginTransaction();
        for (Participant item : data) {
            if (saveParticipantByIdentity(item) < 0) {
                size--;
            }
        }
        MessageDao.writeDatabase.setTransactionSuccessful();
        MessageDao.writeDatabase.endTransaction();
        return size;
    }

    public int updateParticipants(List<Participant> data) {
        int size = data.size();
        MessageDao.writeDatabase.beginTransaction();
        for (Participant item : data) {
            if (saveParticipant(item) < 0) {
                size--;
            }
        }
        MessageDao.writeDatabase.setTransactionSuccessful();
        MessageDao.writeDatabase.endTransaction();
        return size;
    }

//endregion Table:Participant

//region Table:Account

    public Account getAccountBySipId(String sipId) {
        // This never returns null. An unknown sipId yields a freshly constructed Account.
        Account account = new Account();
        Cursor cursor = null;
        try {
            String clause = "sip_id=?";
            String[] args = { sipId };
            cursor = MessageDao.readDatabase.query("Account", null, clause, args, null, null, null, "1");
            if (cursor.moveToFirst()) {
                account.a(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) cursor.close();
        }
        return account;
    }

    public List<Account> getAccounts() {
        ArrayList<Account> accounts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MessageDao.readDatabase.query("Account", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Account item = new Account();
                    item.a(cursor);
                    accounts.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            accounts.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return accounts;
    }

//endregion Table:Account

//region Table:LogData

    public List<LogData> getLogDataByType(int type, int limit) {
        ArrayList<LogData> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String clause = "logType=?";
            String[] args = { String.valueOf(type) };
            // A limit of 0 or less removes the cap. Rows come back with the lowest id first.
            cursor = MessageDao.readDatabase.query("LogData", null, clause, args, null, null, "id ASC", (limit > 0) ? String.valueOf(limit) : null);
            if (cursor.moveToFirst()) {
                do {
                    LogData item = new LogData();
                    item.a(cursor);
                    result.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            result.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    public boolean deleteLogData(long id) {
        // This is true only when exactly one row was removed, so a missing id returns false.
        return MessageDao.writeDatabase.delete("LogData", "id = ?", new String[]{ String.valueOf(id) }) == 1;
    }

//endregion Table:LogData

//region Table:BotMessage

    public BotMessage getBotMessageByIdentity(String messageIdentity) {
        // This never returns null. An unknown identity yields a freshly constructed BotMessage.
        BotMessage message = new BotMessage();
        Cursor cursor = null;
        try {
            String clause = "message_identity=? ";
            String[] args = { messageIdentity };
            cursor = MessageDao.readDatabase.query("BotMessage", null, clause, args, null, null, null, "1");
            if (cursor.moveToFirst()) {
                message.a(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) cursor.close();
        }
        return message;
    }

    public int deleteBotMessage(String conversationIdentity) {
        // String.valueOf on a null String gives the text "null", so a null identity matches rows
        // holding that text, not rows where the column is NULL. The same applies to the
        // conv_identity lookups below.
        return MessageDao.writeDatabase.delete("BotMessage", "conv_identity = ?", new String[]{ String.valueOf(conversationIdentity) });
    }

//endregion Table:BotMessage

//region Table:BotDetail

    public BotDetail getBotDetailByConvIdentity(String convIdentity) {
        BotDetail message = new BotDetail();
        Cursor cursor = null;
        try {
            String clause = "conv_identity=?";
            String[] args = { String.valueOf(convIdentity) };
            cursor = MessageDao.readDatabase.query("BotDetail", null, clause, args, null, null, null, "1");
            if (cursor.moveToFirst()) {
                message.a(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) cursor.close();
        }
        return message;
    }

    public boolean deleteBotDetail(String convIdentity) {
        // This is true only when exactly one row was removed. Zero rows or several rows both give
        // false.
        return MessageDao.writeDatabase.delete("BotDetail", "conv_identity = ?", new String[]{ String.valueOf(convIdentity) }) == 1;
    }

//endregion Table:BotDetail

//region Table:PhoneBookFriends

    public List<PhoneBookFriends> getPhoneBookFriends() {
        ArrayList<PhoneBookFriends> friends = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MessageDao.readDatabase.query("PhoneBookFriends", null, null, null, null, null, "alias ASC ");
            if (cursor.moveToFirst()) {
                do {
                    PhoneBookFriends item = new PhoneBookFriends();
                    item.a(cursor);
                    friends.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            friends.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return friends;
    }

    public List<PhoneBookFriends> getPhoneBookFriendsByStatus(int status) {
        ArrayList<PhoneBookFriends> friends = new ArrayList<>();
        Cursor cursor = null;
        try {
            String clause = "relation_status=?";
            String[] args = { String.valueOf(status) };
            cursor = MessageDao.readDatabase.query("PhoneBookFriends", null, clause, args, null, null, "alias ASC ");
            if (cursor.moveToFirst()) {
                do {
                    PhoneBookFriends item = new PhoneBookFriends();
                    item.a(cursor);
                    friends.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            friends.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return friends;
    }

//endregion Table:PhoneBookFriends

//region Table:Message

    public boolean deleteMessage(long messageId) {
        // The full-text rows and the statuses are removed before the Message row. The boolean
        // reflects only the Message delete.
        deleteMessagesFtsByMessage(messageId);
        deleteStatusesByMessage(messageId);
        return MessageDao.writeDatabase.delete("Message", "id" + " = ?", new String[]{ String.valueOf(messageId) }) == 1;
    }

    public void deleteMessages(String idsWhereInClause) {
        // The argument is appended as-is, so it must already be a parenthesised list such as
        // "(1,2,3)".
        MessageDao.writeDatabase.delete("Message", "id IN " + idsWhereInClause, null);
    }

//endregion Table:Message

//region Table:MessagesFts5

    public int deleteMessagesFts(long conversationId) {
        try {
            // The id is matched against the full-text conv_id column. A return of -1 marks a
            // failure, which callers can tell apart from 0 deleted rows.
            return MessageDao.writeDatabase.delete("MessagesFts5", "conv_id MATCH " + conversationId, null);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

//endregion Table:MessagesFts5

//region Table:MessageReceive

    public List<MessageReceive> getMessageReceives() {
        ArrayList<MessageReceive> receives = new ArrayList<>();
        try {
            // The cursor is closed on the normal path after the loop. If the loop throws, the
            // cursor is closed here and any close failure is attached as suppressed before
            // rethrowing. An Error escapes the outer catch, which handles only Exception.
            Cursor cursor = MessageDao.readDatabase.query("MessageReceive", null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        MessageReceive item = new MessageReceive();
                        item.a(cursor);
                        receives.add(item);
                    } while (cursor.moveToNext());
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
            receives.clear();
        }
        return receives;
    }

//endregion Table:MessageReceive

//region Table:MessageSend

    public List<MessageSend> getMessageSends(int limit) {
        ArrayList<MessageSend> sends = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The limit goes to SQLite unchanged. A limit of 0 returns no rows, and a negative
            // limit returns every row.
            cursor = MessageDao.readDatabase.query("MessageSend", null, null, null, null, null, null, String.valueOf(limit));
            if (cursor.moveToFirst()) {
                do {
                    MessageSend item = new MessageSend();
                    item.a(cursor);
                    sends.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            sends.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return sends;
    }

//endregion Table:MessageSend

//region Table:MessageReaction

    public int deleteMessageReactions(String idsWhereInClause) {
        // The argument must be a parenthesised id list such as "(1,2,3)", matched against
        // message_id.
        return MessageDao.writeDatabase.delete("MessageReaction", "message_id IN " + idsWhereInClause, null);
    }

//endregion Table:MessageReaction

//region Table:DocumentFile

    public List<DocumentFile> getDocumentFiles() {
        ArrayList<DocumentFile> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MessageDao.readDatabase.query("DocumentFile", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    DocumentFile item = new DocumentFile();
                    item.a(cursor);
                    files.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            files.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return files;
    }

    public int deleteDocumentFile(long id) {
        try {
            // A return of -1 marks a failure, which callers can tell apart from 0 deleted rows.
            return MessageDao.writeDatabase.delete("DocumentFile", "id = ?", new String[]{ String.valueOf(id) });
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

//endregion Table:DocumentFile

//region Table:MessageOffline

    public int deleteMessageOffline(long messageId) {
        // The result is the number of rows removed, so 0 means the id was not present.
        return MessageDao.writeDatabase.delete("MessageOffline", "id = ?", new String[]{ String.valueOf(messageId) });
    }

//endregion Table:MessageOffline

//region Table:RecentFile

    public List<RecentFile> getRecentFiles(int offset, int limit) {
        ArrayList<RecentFile> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Because of the LEFT JOIN, a file with no Message row is kept only when top_file is
            // 1. Rows are ordered newest first, and offset 20 with limit 20 returns rows 21
            // through 40.
            String sqlQuery = "SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE b.type = 10 OR a.top_file = 1 ORDER BY a.time DESC " + " LIMIT " + limit + " OFFSET " + offset;
            cursor = MessageDao.readDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    RecentFile item = new RecentFile();
                    item.a(cursor);
                    files.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            files.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return files;
    }

    public List<RecentFile> getRecentFilesByExtension(int extension) {
        ArrayList<RecentFile> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            // An extension of -1 selects everything except file_extension 4, with no join. A value
            // of 1 selects extensions 3 and 1. Any other value selects that exact extension.
            String condition = (extension == -1) ? "file_extension <> 4" : ((extension == 1) ? "file_extension=3 OR file_extension=1" : "file_extension = " + extension);
            // For any value other than -1, the files are joined to Message. Files whose message
            // has type 10 are left out, and files with no message row are kept through the IS NULL
            // test.
            String filterClause = (extension != -1) ? " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + condition + " AND (b." + "type" + " <> " + 10 + " OR b." + "type" + " IS NULL)" : " WHERE " + condition;
            String sqlQuery = "SELECT a.* FROM RecentFile as a" + filterClause + " ORDER BY a.time DESC";
            cursor = MessageDao.readDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    RecentFile item = new RecentFile();
                    item.a(cursor);
                    files.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            files.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        return files;
    }

//endregion Table:RecentFile

}

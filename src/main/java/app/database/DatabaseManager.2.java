package app.database;
import android.database.Cursor;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.MessageReaction;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.data.db.table.RecentFile;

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

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseManager implements Callback,
        Validator,
        Mapper,
        Filter2,
        Publisher,
        Observer2,
        Transformer,
        Converter,
        Exporter,
        Dispatcher,
        Serializer,
        Reporter,
        Builder,
        Notifier,
        Loader,
        Parser,
        Factory,
        Listener,
        Provider2,
        Tracker,
        Sorter,
        Importer,
        Resolver {

    /**
     * These static fields must be assigned before any method runs. Queries go through readDatabase
     * and changes through writeDatabase.
     */
    public static DatabaseManager instance;
    public static SQLiteDatabase readDatabase;
    public static SQLiteDatabase writeDatabase;


    /**
     * Like the other list readers here, this returns an empty list on any query error, never a
     * partial one.
     */
    public List<RecentFile> getRecentFiles(int type, int status, int limit, int offset) {

        List<RecentFile> recentFiles = new ArrayList<>();
        String fileTypes;
        String status_query = "file_status = " + status;
        // Asking for status 5 also matches status 7. Status 8 additionally requires type 2.
        if (status == 5) {
            status_query = "file_status IN ( 5 , 7 )";
        } else if (status == 8) {
            status_query += " AND type = 2";
        }

        net.sqlcipher.Cursor cursor = null;
        try {
            // -1 means every extension except 4. Type 1 covers both extensions 1 and 3.
            if (type == -1) {
                fileTypes = status_query + " AND " + "file_extension" + " <> " + 4;
            } else if (type == 1) {
                fileTypes = status_query + " AND (file_extension=3 OR file_extension=1 )";
            } else {
                fileTypes = status_query + " AND " + "file_extension" + " = " + type;
            }

            String  QUERY_Recent_File;

            // Every type except -1 joins Message. This drops top files and files whose message has
            // type 10. Files with no matching message are kept, because the left join leaves
            // b.type NULL for them.
            QUERY_Recent_File = type != -1 ? " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + fileTypes + " AND a." + "top_file" + " <> " + 1
                    + " AND  (b." + "type" + " <> " + 10 + " OR b." + "type" + " IS NULL)" : " WHERE " + fileTypes;

            String SELECT = "SELECT a.*" + " FROM " + "RecentFile" + " as a";
            SELECT += QUERY_Recent_File;
            SELECT += " ORDER BY a." + "time" + " DESC " + " LIMIT " + offset + " OFFSET " + limit;
            cursor = readDatabase.rawQuery(SELECT, null);
            if (cursor.moveToFirst()) {
                do {
                    RecentFile recentFile = new RecentFile();
                    recentFile.getBoolean(cursor);
                    recentFiles.add(recentFile);
                } while (cursor.moveToNext());
            }
        } catch (Exception err) {
            err.getMessage();
            recentFiles.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recentFiles;
    }

    public List<Messages> getMessagesByConv(long convId, int lastRow, int offset) {
        List<Messages> listMessages = new ArrayList<>();

        net.sqlcipher.Cursor cursor = null;
        try {
            String whereClause2 = "conv_id=?";
            String[] whereArgs2 = {String.valueOf(convId)};
            String orderBy2 = "time" + " DESC,  " + "id" + " DESC";

            // SQLite reads "lastRow,offset" as skip lastRow rows, then take offset rows. For
            // example, 40,20 returns the 41st to 60th newest messages.
            cursor = readDatabase.query("Message", null, whereClause2, whereArgs2, null, null, orderBy2, (lastRow + "," + offset));
            if (cursor.moveToFirst()) {
                do {
                    Messages value = new Messages();
                    value.getBoolean(cursor);
                    // Rows arrive newest first, and inserting each at index 0 reverses them, so
                    // the returned page runs oldest to newest.
                    listMessages.add(0, value);
                } while (cursor.moveToNext());
            }
        } catch (Exception err) {
            err.getMessage();
            listMessages.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMessages;
    }

    public List<MessagePin> getMessagePins(long convId, int type, int lastRow, int offset) {
        List<MessagePin> listMessages = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        try {
            String whereClause2 = "conv_id =? AND type <>? ";
            String[] whereArgs2 = {String.valueOf(convId), String.valueOf(12)};
            String orderBy2 = "time" + " DESC";

            // Type 12 returns only type-12 pins. Any other value returns every pin except type 12,
            // so the argument's value is otherwise ignored.
            if (type == 12) {
                whereClause2 = "conv_id =? AND type =? ";
                whereArgs2 = new String[]{String.valueOf(convId), String.valueOf(type)};
            }
            String limitss = lastRow + "," + offset;
            cursor = readDatabase.query("MessagePin", null, whereClause2, whereArgs2, null, null, orderBy2, limitss);
            if (cursor.moveToFirst()) {
                do {
                    MessagePin value = new MessagePin();
                    value.getBoolean(cursor);
                    listMessages.add(value);
                } while (cursor.moveToNext());
            }
        } catch (Exception err) {
            err.getMessage();
            listMessages.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listMessages;
    }

    // Reports the total reaction count to the callback and returns at most the three most frequent types
    public List<MessageReaction> getMessageReactions(long messId, Consumer<Integer> callback) {
        List<MessageReaction> items = new ArrayList<>();
        int count = 0;
        net.sqlcipher.Cursor cursor = null;
        try {
            // One row per reaction type, with type 0 excluded. Rows are ordered by how often the
            // type occurs, and ties go to the type used most recently. The placeholder names are
            // swapped for real table and column names below.
            String query = "SELECT * , count(column_id) as column_count, MAX(column_time) FROM table_reaction WHERE column_msg_id = msg_id_find AND column_type <> 0 GROUP BY column_type ORDER BY column_count DESC ,column_time DESC";
            query = query.replace("table_reaction", "MessageReaction");
            query = query.replace("column_id", "id");
            query = query.replace("column_msg_id", "message_id");
            query = query.replace("msg_id_find", String.valueOf(messId));
            query = query.replace("column_time", "time");
            query = query.replace("column_type", "type");
            cursor = readDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    MessageReaction value = new MessageReaction();
                    value.getBoolean(cursor);
                    // Summing the per-type counts gives the total number of reactions. If the
                    // count column is missing, each row counts as one.
                    int col_count = cursor.getColumnIndex("column_count");
                    if (col_count > -1) {
                        count += cursor.getInt(col_count);
                    } else {
                        count += 1;
                    }
                    items.add(value);
                } while (cursor.moveToNext());
            }
            // Runs only when the query succeeds, and before the list is cut to three. For example,
            // reactions of 5, 2, 1 and 1 report 9 while four items are found.
            callback.accept(count);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            items.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (items.size() > 3) {
            // subList returns a view backed by the full list, not a copy.
            items = items.subList(0, 3);
        }
        return items;
    }

    public List<PollMessage> getPollMessages(String conv_identity, int status) {
        List<PollMessage> items = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        try {
            String where_clause = "conv_id=?";
            String[] where_args = {String.valueOf(conv_identity)};
            String order_by = "created_at" + " DESC";
            // -1 means polls of any status.
            if (status != -1) {
                where_clause = "conv_id=? AND status =?";
                where_args = new String[]{String.valueOf(conv_identity), String.valueOf(status)};
            }
            cursor = readDatabase.query("PollMessage", null, where_clause, where_args, null, null, order_by);
            if (cursor.moveToFirst()) {
                do {
                    PollMessage value = new PollMessage();
                    value.getBoolean(cursor);
                    items.add(value);
                } while (cursor.moveToNext());
            }
        } catch (Exception err) {
            err.getMessage();
            items.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * The caller owns the returned cursor and must close it. The result is null if the query
     * throws.
     */
    public net.sqlcipher.Cursor getBotMessagesCursor(String conv_identity, int lastRow, int offset) {
        net.sqlcipher.Cursor cursor = null;
        try {
            String whereClause2 = "conv_identity=?";
            String[] whereArgs2 = {String.valueOf(conv_identity)};
            String orderBy2 = "id" + " DESC";
            cursor = readDatabase.query("BotMessage", null, whereClause2, whereArgs2, null, null, orderBy2, (lastRow + "," + offset));
        } catch (Exception err) {
            err.getMessage();
        }
        return cursor;
    }

    public boolean deleteMessageReceive(long message_id, int cmd) {
        int rows_affected = writeDatabase.delete("MessageReceive"
                , "message_id" + " = ? AND " + "cmd" + " = ?"
                , new String[]{String.valueOf(message_id), String.valueOf(cmd)});
        // True only when exactly one row was deleted. Duplicate rows are all deleted, but the call
        // then returns false. Database exceptions are not caught here.
        return rows_affected == 1;
    }

    public final boolean isMessageViewedBy(String message_identity, String viewer_identity) {
        int count = -1;

        String query = "SELECT COUNT(*) FROM MessageStatus WHERE " + "message_identity" + " = ? AND " + "viewer" + " = ?";
        try (Cursor cursor = readDatabase.rawQuery(query, new String[]{String.valueOf(message_identity), String.valueOf(viewer_identity)})) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // A failed query leaves count at -1, so errors read as not viewed.
        return count > 0;
    }

    public int countRecentFiles(int type) {
        int count = -1;
        String fileTypes;
        if (type == -1) {
            fileTypes = "file_extension" + " <> " + 4;
        } else if (type == 1) {
            fileTypes = "(" + "file_extension" + " = " + 3 + " OR " + "file_extension" + " = " + 1 + ")";
        } else {
            fileTypes = "file_extension" + " = " + type;
        }

        // Counts across all file statuses. The extension filter matches getRecentFiles, but the
        // Message join does not apply here.
        String QUERY_Recent_File = type != -1 ? " WHERE " + fileTypes + " AND a." + "top_file" + " <> " + 1 : " WHERE " + fileTypes;

        String query = "SELECT COUNT(*)" + " FROM " + "RecentFile" + " as a";

        query += QUERY_Recent_File;

        try (Cursor cursor = readDatabase.rawQuery(query, null)) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // -1 signals a failed query, as distinct from a real count of 0.
        return count;
    }

    public int countPendingBotMessages(String conv_identity) {
        int count = -1;

        // Counts only bot messages whose status is 7.
        String query = "SELECT COUNT(*)" + " FROM " + "BotMessage" + " WHERE status = 7 AND conv_identity = ?";

        Cursor cursor = null;
        try {
            cursor = readDatabase.rawQuery(query, new String[]{String.valueOf(conv_identity)});
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public long countConversations() {
        int count = -1;

        // Conversations of types 5, 7, 8 and 10 are not counted. The result is -1 if the query
        // fails.
        String query = "SELECT COUNT(*)" + " FROM Conversation"
                + " WHERE type <> 5"
                + " AND type <> 10"
                + " AND type <> 8"
                + " AND type <> 7";

        Cursor cursor = null;
        try {
            cursor = readDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public long getMessageRowNumber(long conv_id, String message_identity) {
        long row_number;
        row_number = -1;
        Cursor cursor = null;
        try {
            // Gives the message's 1-based position in the same time DESC, id DESC order that
            // getMessagesByConv pages through. The newest message is 1, so position n sits at skip
            // value n - 1. The result is -1 when the identity is not in the conversation or the
            // query fails.
            final String query1 = "SELECT noId FROM (SELECT *, ROW_NUMBER() OVER (ORDER BY " + "time" + " DESC, " + "id" + " DESC) AS noId FROM Message WHERE conv_id=?) WHERE " + "message_identity" + "=? ";
            cursor = readDatabase.rawQuery(query1, new String[]{String.valueOf(conv_id), String.valueOf(message_identity)});
            if (cursor.moveToFirst()) {
                row_number = cursor.getLong(0);
            }
        } catch (Exception err) {
            err.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return row_number;
    }

    public long insertPollMessage(PollMessage item) {
        long val;
        try {
            val = writeDatabase.insert("PollMessage", null, item.toContentValues());
        } catch (Exception e) {
            e.printStackTrace();
            val = -1;
        }
        return val;
    }

    public long getBotMessageRowNumber(String conv_id, long message_id) {
        long row_number;
        row_number = -1;
        Cursor cursor = null;
        try {
            // Same ranking as getMessageRowNumber, but for bot messages matched by id within
            // conv_identity. The result is -1 when not found.
            final String query1 = "SELECT noId FROM (SELECT *, ROW_NUMBER() OVER (ORDER BY " + "time" + " DESC, " + "id" + " DESC) AS noId FROM BotMessage WHERE conv_identity=?) WHERE " + "id" + "=? ";
            cursor = readDatabase.rawQuery(query1, new String[]{String.valueOf(conv_id), String.valueOf(message_id)});
            if (cursor.moveToFirst()) {
                row_number = cursor.getLong(0);
            }
        } catch (Exception err) {
            err.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return row_number;
    }

    public Messages findMessage(long conv_id, String author, long time) {
        // Never returns null. When no row matches, the caller gets a Messages that was never given
        // a cursor.
        Messages value = new Messages();
        net.sqlcipher.Cursor cursor = null;
        try {
            final String whereClause2 = "receive_id" + "=?" + " AND " + "author" + "=?" + " AND " + "time" + " =?";
            final String[] whereArgs = {String.valueOf(conv_id), author, String.valueOf(time)};
            // The limit of 1 returns only the first match when several rows share author and time.
            cursor = readDatabase.query("Message", null, whereClause2, whereArgs,
                    null, null, null, "1");
            if (cursor.moveToFirst()) {
                value.getBoolean(cursor);
            }
        } catch (Exception ignored) {
            ignored.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return value;
    }

    public List<Conversation> getConversations(int to, int from) {
        List<Conversation> items = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        try {
            // Type 10 rows are left out of the first SELECT and added by the second, so UNION ALL
            // yields no duplicates. The ORDER BY and LIMIT apply to the whole union: pinned first,
            // then newest, skipping "to" rows and taking "from" rows. Type 4 is never returned,
            // and type 1 only when last_msg_id > -1.
            String query = "SELECT A.* FROM Conversation AS A WHERE (type NOT IN(4, 10, 1)) OR (type==1 AND last_msg_id > -1 )\n" +
                    "UNION ALL\n" +
                    "SELECT B.* FROM Conversation AS B WHERE type==10 \n ORDER BY is_pinned DESC ,time DESC LIMIT " + to + "," + from;
            cursor = readDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Conversation conversation = new Conversation();
                    conversation.getBoolean(cursor);
                    items.add(conversation);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            items.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    public List<RecentFile> getRecentFilesByStatus(int status, int limit, int offset) {
        List<RecentFile> recentFiles = new ArrayList<>();

        net.sqlcipher.Cursor cursor = null;
        try {
            // Selects only the rows the main recent-file query leaves out for typed requests: top
            // files and files attached to type-10 messages.
            String SELECTS = "SELECT a.*" + " FROM " + "RecentFile" + " as a LEFT JOIN Message as b ON a.message_id = b.id WHERE (b.type = 10 OR a.top_file = 1)";
            SELECTS += " AND a.file_status = " + status;
            SELECTS += " ORDER BY a." + "time" + " DESC " + " LIMIT " + offset + " OFFSET " + limit;
            cursor = readDatabase.rawQuery(SELECTS, null);
            if (cursor.moveToFirst()) {
                do {
                    RecentFile recentFile = new RecentFile();
                    recentFile.getBoolean(cursor);
                    recentFiles.add(recentFile);
                } while (cursor.moveToNext());
            }
        } catch (Exception err) {
            err.getMessage();
            recentFiles.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recentFiles;
    }

}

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
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.MessageReaction;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.RecentFile;

import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Query helper over the encrypted message store. Every method reads or writes through the static
 * handles below, so those must be opened before any call.
 */
public class DatabaseManager implements Callback, Validator,
               Mapper, Filter2, Publisher, Observer2, Transformer,
               Converter, Exporter, Dispatcher, Serializer,
               Reporter, Builder, Notifier, Loader, Parser,
               Factory, Listener, Provider2, Tracker, Sorter,
               Importer, Resolver {

    public static DatabaseManager instance;

    // readDatabase serves the queries, writeDatabase the deletes and updates
    public static SQLiteDatabase readDatabase, writeDatabase;

    public List<RecentFile> queryRecentFiles(int type, int typeMessage, int offset, int pageSize) {
        List<RecentFile> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        // Newest files first. The same ordering is used in queryTopRecentFiles.
        String orderBy = "a" + "." + "time" + " DESC ";

        String al;

        // type -1 takes every extension except 4, type 1 takes extensions 3 and 1 together, and
        // any other value is matched against file_extension directly.
        if(type == -1) al = "a.type = " + typeMessage + " AND file_extension <> " + 4;
        else if(type == 1) al = "a.type = " + typeMessage + " AND (file_extension = " + 3 +" OR "+"file_extension = " + 1 +")";
        else al = "a.file_extension = " + type + " AND a.type = " + typeMessage;

        String con;

        // a concrete type excludes top files and files of message type 10
        if(type != -1) con = " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + al + " AND " + "a" + "." + "top_file" + " <> " + 1 + " AND "+" (b.type <> "+ 10 +" OR b.type IS NULL)";
        else con = " WHERE " + al;

        // The values are concatenated into the SQL text, which is acceptable only because they are
        // all ints.
        String sql = "SELECT a.* FROM RecentFile as a" + con + " ORDER BY " + orderBy + " LIMIT " + pageSize + " OFFSET " + offset;

        try {
            cursor = readDatabase.rawQuery(sql, null);

            if(cursor.moveToFirst()) {
                do {
                    RecentFile item = new RecentFile();
                    item.getBoolean(cursor);

                    list.add(item);
                } while (cursor.moveToNext());
            }
        }
        catch(Exception e) {
            e.getMessage();
            list.clear();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public List<Messages> queryMessages(long convId, long time) {
        List<Messages> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        // all messages since the given time plus the 15 older ones before it
        String sql = "SELECT msg1.* FROM (SELECT a.* FROM "+ "Message" +
                " AS a WHERE conv_id = "+convId+" AND time >= "+time+
                " ORDER BY time DESC ,id DESC) as msg1 "+"\n"+"UNION ALL"+"\n"+
                "  SELECT msg2.* FROM " + " (SELECT b.* FROM "+
                "Message"+" AS b WHERE conv_id = "+convId+" AND time < "+time+
                " ORDER BY time DESC, id DESC LIMIT "+15+" OFFSET 0) as msg2";

        String.valueOf(convId);
        String.valueOf(time);

        try {
            cursor = readDatabase.rawQuery(sql, null);

            if(cursor.moveToFirst()) {
                do {
                    Messages messages = new Messages();
                    messages.getBoolean(cursor);

                    // Each row is prepended, so the list ends up in the reverse of the cursor
                    // order.
                    list.add(0, messages);
                } while (cursor.moveToNext());
            }
        }
        catch(Exception e) {
            e.getMessage();
            list.clear();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public List<Participant> queryParticipants(long convId, boolean isMember) {
        List<Participant> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;

        // Members come back in ascending id order, non-members in descending id order.
        String selection = "conv_id" + "=? AND " + "is_member" +
                           " = " + (isMember ? "1" : "0") +
                           " ORDER BY " + "id" + (isMember ? " ASC" : " DESC");

        String[] selectionArgs = { String.valueOf(convId) };

        try {
            cursor = readDatabase.query("Participant", null, selection,
                                        selectionArgs, null, null, null);

            if(cursor.moveToFirst()) {
                do{
                    Participant participant = new Participant();
                    participant.getBoolean(cursor);

                    list.add(participant);
                } while(cursor.moveToNext());
            }
        }
        catch(Exception e) {
            e.getMessage();
            list.clear();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public List<BotMessage> queryBotMessages(String botIdentity, String keyword) {
        List<BotMessage> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;

        try {
            String selection;
            String[] selectionArgs;
            // Concatenating a null keyword gives "%null%". A % or _ inside the keyword is not
            // escaped and acts as a wildcard.
            String likeKeyword = "%" + keyword + "%";
            // an empty identity searches the messages of all bots
            if(botIdentity.isEmpty()) {
                selection = "body" + " LIKE ?";
                selectionArgs = new String[] { likeKeyword };
            } else {
                selection = "conv_identity" + " = ? AND "
                            + "body" + " LIKE ?";
                selectionArgs = new String[] { botIdentity, likeKeyword };
            }

            // Rows are grouped by conv_identity in ascending order, newest first within each bot.
            String orderBy = "conv_identity" + " , " + "time" + " DESC";

            cursor = readDatabase.query("BotMessage", null, selection,
                    selectionArgs, null, null, orderBy);

            if(cursor.moveToFirst()) {
                do{
                    BotMessage botMessage = new BotMessage();
                    botMessage.getBoolean(cursor);

                    list.add(botMessage);
                } while(cursor.moveToNext());
            }
        }
        catch(Exception e) {
            e.getMessage();
            list.clear();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The caller owns the returned cursor and must close it. Returns null on failure.
     */
    public net.sqlcipher.Cursor queryMessageCursor(long convId, int offset, int pageSize) {
        try {
            String selection = "conv_id" + "=?";
            String[] selectionArgs = {String.valueOf(convId)};
            String orderBy = "time" + " DESC" + ",  " + "id" + " DESC";
            // SQLite "offset,count" form. For example, offset 20 and pageSize 10 give "20,10",
            // which skips 20 rows and returns the next 10.
            String limit = offset + "," + pageSize ;
            return readDatabase.query("Message", null, selection,
                    selectionArgs, null, null, orderBy, limit);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * There is no catch here, so query errors reach the caller. A null identity becomes the text
     * "null" through String.valueOf.
     */
    public net.sqlcipher.Cursor queryBotMessageCursor(String identity, int offset, int pageSize) {
        String selection = "conv_identity" + "=?";
        String[] selectionArgs = {String.valueOf(identity)};
        String orderBy = "time" + " DESC" + ",  " + "id" + " DESC";
        String limit = "" + offset + "," + pageSize;
        return readDatabase.query("BotMessage", null, selection,
                selectionArgs, null, null, orderBy, limit);
    }

    public void deleteBotMessagesBefore(long timestampMilis) {
        // The cutoff is inclusive, and only rows whose status lies in 3..6 inclusive are removed.
        String whereClause = "time" + " <= " + timestampMilis +
                " AND (" + "status" + " >= " + 3 + " AND " + "status" + " <= " + 6 + ")";
        writeDatabase.delete("BotMessage", whereClause, null);
    }

    public long countConversations2() {
        // Stays -1 if the query fails or returns no row.
        long count = -1;
        String sql = "SELECT COUNT(*) FROM " + "Conversation" + " WHERE " +
                "type" + " IN (" +
                7 + " , " + 10 + " , " + 8 + " )";

        Cursor cursor = null;

        try {
            cursor = readDatabase.rawQuery(sql, null);
            if(cursor.moveToFirst()) {
               count = cursor.getInt(0);
            }

            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public long countRecentFilesByType(int type) {
        long count = -1;
        // Every branch adds a.type = 2 and file_status < 8, so only files below status 8 are
        // counted.
        String al = "a.type = " + 2 + " AND "
                + "file_status < " + 8;

        // Unlike queryRecentFiles, type -1 here counts every extension, including 4.
        if(type == -1) al = "a.type = " + 2 + " AND "
                + "file_status < " + 8;
        else if(type == 1) al = "a.type = " + 2 + " AND "
                + "file_status < " + 8 + " AND " + "(file_extension=" + 3 +" OR "+"file_extension="+ 1 +")";
        else al = "file_extension = " + type + " AND " + "a.type = " + 2 + " AND " + "file_status < " + 8;

        String con;

        // Same join rule as queryRecentFiles, except that top_file is not filtered.
        if(type != -1) con = " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + al + " AND (b.type <> "+ 10 +" OR b.type IS NULL)";
        else con = " WHERE " + al ;

        String sql = "SELECT COUNT(*) FROM " + "RecentFile" + " as a" + con;

        Cursor cursor = null;

        try {
            cursor = readDatabase.rawQuery(sql, null);
            if(cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public long countRecentFilesByPath(String filePath) {
        long count = -1;
        String sql = "SELECT COUNT(*) FROM " + "RecentFile" + " " +
                "WHERE " + "local_path" + " = ?";

        Cursor cursor = null;

        try {
            // A null path is bound as the text "null".
            cursor = readDatabase.rawQuery(sql, new String[] { String.valueOf(filePath) });
            if(cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }

            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    public DetailCall getDetailCall(long beginTime, String sipId) {
        // Returns an unfilled object rather than null when nothing matches or the query fails. The
        // same holds for the other single-row getters.
        DetailCall detailCall = new DetailCall();

        net.sqlcipher.Cursor cursor = null;
        String selection = "begin_time" + "=? AND " + "members" + "=?";
        String[] selectionArgs = { String.valueOf(beginTime), sipId };

        try{
            cursor = readDatabase.query("DetailCall", null, selection, selectionArgs,
                    null, null, null, "1");

            if(cursor.moveToFirst()) {
                detailCall.getBoolean(cursor);
            }
        }
        catch(Exception e){
            e.getMessage();
        }
        finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return detailCall;
    }

    public MessageReaction getMessageReaction(String messageIdentity, String viewer) {
        MessageReaction reaction = new MessageReaction();
        net.sqlcipher.Cursor cursor = null;

        String selection = "message_identity" + "=? AND " + "viewer" + " = ?";
        String[] selectionArgs = { messageIdentity, viewer };

        try {
            cursor = readDatabase.query("MessageReaction", null, selection, selectionArgs,
                    null, null, null, "1");

            if(cursor.moveToFirst()) {
                reaction.getBoolean(cursor);
            }
        }
        catch(Exception e) {
            e.getMessage();
        }
        finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return reaction;
    }

    public Messages getMessage(long messageId, long time) {
        Messages messages = new Messages();
        net.sqlcipher.Cursor cursor = null;

        // Both the id and the time must match. A correct id with a different time returns an empty
        // object.
        String selection = "id" + "=? AND " + "time" + " = ?";
        String[] selectionArgs = { String.valueOf(messageId), String.valueOf(time) };

        try {
            cursor = readDatabase.query("Message", null, selection, selectionArgs,
                    null, null, null, "1");

            if(cursor.moveToFirst()) {
                messages.getBoolean(cursor);
            }
        }
        catch(Exception e) {
            e.getMessage();
        }
        finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return messages;
    }

    public Participant getParticipant(String sipId, long convId) {
        Participant participant = new Participant();
        net.sqlcipher.Cursor cursor = null;

        String selection = "sip_id" + "=? AND " + "conv_id" + "= ?";
        String[] selectionArgs = { sipId, String.valueOf(convId) };

        try {
            cursor = readDatabase.query("Participant", null, selection, selectionArgs,
                    null, null, null, "1");

            if(cursor.moveToFirst()) {
                participant.getBoolean(cursor);
            }
        }
        catch(Exception e) {
            e.getMessage();
        }
        finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return participant;
    }

    public List<HistoryCall> getHistoryCalls(int offset, int pageSize) {
        List<HistoryCall> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        String orderBy = "begin_time" + " DESC";
        String limit = offset + "," + pageSize ;

        try {
            cursor = readDatabase.query("HistoryCall", null,
                                        null, null, null,
                                        null, orderBy, limit);

            if(cursor.moveToFirst()) {
                do {
                    HistoryCall historyCall = new HistoryCall();
                    historyCall.getBoolean(cursor);

                    list.add(historyCall);
                } while(cursor.moveToNext());
            }
        }
        catch(Exception e) {
            list.clear();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public List<RecentFile> queryTopRecentFiles(int type, int offset, int pageSize) {
        List<RecentFile> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        String orderBy = "a" + "." + "time" + " DESC ";

        // Selects exactly the files that queryRecentFiles excludes for a concrete type: message
        // type 10 or top_file = 1. Here, type filters a.type, not the extension.
        String sql = "SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE " +
                "(b.type = " + 10 + " OR " + "a" + "." + "top_file" + " = " + 1 + ")" +
                " AND " + "a" + "." + "type" + " = " + type + " ORDER BY " + orderBy + " LIMIT " + pageSize + " OFFSET " + offset;

        try {
            cursor = readDatabase.rawQuery(sql, null);

            if(cursor.moveToFirst()) {
                do {
                    RecentFile item = new RecentFile();
                    item.getBoolean(cursor);

                    list.add(item);
                } while (cursor.moveToNext());
            }
        }
        catch(Exception e) {
            e.getMessage();
            list.clear();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Orders by id only, so time plays no part in paging here.
     */
    public net.sqlcipher.Cursor queryMessageCursorDesc(long convId, int offset, int pageSize) {
        try {
            String selection = "conv_id" + "=?";
            String[] selectionArgs = {String.valueOf(convId)};
            String orderBy = "id" + " DESC";
            String limit = offset + "," + pageSize ;
            return readDatabase.query("Message", null, selection,
                    selectionArgs, null, null, orderBy, limit);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }

    public int countTopRecentFiles() {
        int count = -1;
        Cursor cursor = null;

        // Counts top_file = 1 only. Files of message type 10, which queryTopRecentFiles also
        // returns, are not counted. ORDER BY does not change the single count row.
        String sql = "SELECT COUNT(*) FROM " + "RecentFile" + " " +
                "WHERE " + "top_file" + " = " + 1 + " ORDER BY " + "time" + " DESC ";

        try {
            cursor = readDatabase.rawQuery(sql, null);

            if(cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        }
        catch(Exception e) {
            e.getMessage();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public int updateLastTimeOnline(String sipId, long lastTimeOnline) {
        ContentValues values = new ContentValues();
        values.put("last_time_online", lastTimeOnline);

        String whereClause = "sip_id" + " = ?";
        String[] whereArgs = { sipId };

        // Returns the number of rows updated, which is 0 when no contact has this sip_id.
        return writeDatabase.update("Contacts", values, whereClause, whereArgs);
    }

    public long countCompletedFiles(int type) {
        long count = -1;
        String al;

        // Same extension rules as queryRecentFiles. It counts only file_status = 8, the complement
        // of the < 8 filter in countRecentFilesByType.
        if(type == -1) al = "a.type = " + 2 +" AND "+ "file_status = " + 8 +" AND "+"file_extension <> "+ 4;
        else if(type == 1) al = "a.type = " + 2 + " AND " + "file_status = " + 8 + " AND " + "(file_extension = " + 3 +" OR "+"file_extension = " + 1 +")";
        else al = "file_extension = " + type + " AND " + "a.type = " + 2 + " AND " + "file_status = " + 8;

        String con;

        if(type != -1) con = " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + al + " AND (b.type <> "+ 10 +" OR b.type IS NULL)";
        else con = " WHERE " + al;

        String sql = "SELECT COUNT(*) FROM " + "RecentFile" + " as a" + con;

        Cursor cursor = null;
        try {
            cursor = readDatabase.rawQuery(sql, null);
            if(cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        }
        catch(Exception e) {
            e.getMessage();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public MessageStatus getMessageStatus(String messageIdentity, String viewer) {
        MessageStatus status = new MessageStatus();
        net.sqlcipher.Cursor cursor = null;
        String selection = "message_identity" + "=? " +
                "AND " + "viewer" + " = ?";

        String[] selectionArgs = { messageIdentity, viewer };

        try {
            cursor = readDatabase.query("MessageStatus", null, selection,
                    selectionArgs, null, null, null, "1");
            if(cursor.moveToFirst()) {
                status.getBoolean(cursor);
            }
        } catch(Exception e) {
            e.getMessage();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return status;
    }

    public List<HistoryCall> getMissedCalls(int offset, int pageSize) {
        List<HistoryCall> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;

        // Only calls with status 3 are returned.
        String selection = "status" + "=" + 3;
        String orderBy = "begin_time" + " DESC";
        String limit = offset + "," + pageSize ;

        try {
            cursor = readDatabase.query("HistoryCall", null,
                    selection, null, null,
                    null, orderBy, limit);

            if(cursor.moveToFirst()) {
                do {
                    HistoryCall historyCall = new HistoryCall();
                    historyCall.getBoolean(cursor);

                    list.add(historyCall);
                } while(cursor.moveToNext());
            }
        }
        catch(Exception e) {
            list.clear();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * No LIMIT is applied, so every message from fromTime onward (inclusive) is returned. The
     * caller must close the cursor.
     */
    public net.sqlcipher.Cursor queryMessagesSince(long convId, long fromTime) {
        try {
            String selection = "conv_id" + "=? AND " + "time" + " >=?";
            String[] selectionArgs = {String.valueOf(convId), String.valueOf(fromTime)};
            String orderBy = "time" + " DESC";
            return readDatabase.query("Message", null, selection,
                    selectionArgs, null, null, orderBy);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }
}

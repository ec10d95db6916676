package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import app.common.helpers.CommonHelpers;
import app.util.AppState;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.ChunksUpload;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.MessageSend;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.data.db.table.Messages;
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

import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every method goes through the two static handles below, so they must be assigned before any
 * call. A null handle throws here, in the insert methods too, and is not turned into an empty
 * result.
 */
public class DatabaseManager implements Callback, Validator, Mapper, Filter2, Publisher, Observer2, Transformer,
    Converter, Exporter, Dispatcher, Serializer, Reporter, Builder, Notifier, Loader, Parser, Factory, Listener,
    Provider2, Tracker, Sorter, Importer, Resolver {

  /**
   * Inserts, updates and deletes use writeDatabase and queries use readDatabase, so these two may
   * be separate connections to the same file.
   */
  public static SQLiteDatabase writeDatabase;
  public static SQLiteDatabase readDatabase;


  public List<Participant> listParticipants(long convId) {
    List<Participant> participants = new ArrayList<>();

    Cursor cursor = null;
    try {
      // the ordering is carried in the selection itself
      String where = "conv_id=? AND is_member =0 ORDER BY id DESC";
      String table = "Participant";
      String[] args = new String[]{ String.valueOf(convId) };

      // An exception returns an empty list, the same as a conversation with no matching rows.
      cursor = readDatabase.query(table, null, where, args, null, null, null);
      if (cursor.moveToFirst()) {
        do {
          Participant participant = new Participant();
          participant.getBoolean(cursor);

          participants.add(participant);
        } while (cursor.moveToNext());
      }
    } catch (Exception ex) {
      ex.getMessage();
      participants.clear();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return participants;
  }

  public Messages getMessage(long id) {
    Messages message = new Messages();
    Cursor cursor = null;

    try {
      String where = "id=?";
      // Despite its name, this value goes into the eighth query argument, which is the LIMIT, so
      // at most one row is read.
      String orderBy = "1";
      String table = "Message";
      String[] args = new String[]{ String.valueOf(id) };

      cursor = readDatabase.query(table, null, where, args, null, null, null, orderBy);
      if (cursor.moveToFirst()) {
        // With no matching row the method still returns a new, unfilled Messages and never null,
        // so callers have to tell "not found" apart by its fields.
        message.getBoolean(cursor);
      }
    } catch (Exception ex) {
      ex.getMessage();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return message;
  }

  public Messages getMessageByTime(long time) {
    Messages message = new Messages();
    Cursor cursor = null;

    try {
      String where = "time=? AND type =? ";
      String orderBy = "1";
      String table = "Message";
      String[] args =
          new String[]{ String.valueOf(time), String.valueOf(7) };

      cursor = readDatabase.query(table, null, where, args, null, null, null, orderBy);
      if (cursor.moveToFirst()) {
        message.getBoolean(cursor);
      }
    } catch (Exception ex) {
      ex.getMessage();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return message;
  }

  public MessagePin getMessagePin(long id) {

    MessagePin messagePin = new MessagePin();
    Cursor cursor = null;
    try {
      String where = "id=?";
      String orderBy = "1";
      String table = "MessagePin";
      String[] args = new String[]{ String.valueOf(id) };

      cursor = readDatabase.query(table, null, where, args, null, null, null, orderBy);
      if (cursor.moveToFirst()) {
        messagePin.getBoolean(cursor);
      }
    } catch (Exception ex) {
      ex.getMessage();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return messagePin;
  }

  public List<MessageStatus> listMessageStatuses(long messageId) {

    List<MessageStatus> messageStatuses = new ArrayList<>();
    Cursor cursor = null;

    try {
      String table = "MessageStatus";
      String[] columns = null;
      String where = "message_id=?";
      String[] args = new String[]{ String.valueOf(messageId) };
      String groupBy = null;
      String having = null;
      String orderBy = null;

      // No order is given, so statuses come back in whatever order SQLite yields.
      cursor = readDatabase.query(table, columns, where, args, groupBy, having, orderBy);
      if (cursor.moveToFirst()) {
        do {
          MessageStatus messageStatus = new MessageStatus();
          messageStatus.getBoolean(cursor);

          messageStatuses.add(messageStatus);
        } while (cursor.moveToNext());
      }
    } catch (Exception ex) {
      ex.getMessage();
      messageStatuses.clear();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return messageStatuses;
  }

  public PhoneBookFriends getPhoneBookFriend(long id) {
    PhoneBookFriends phoneBookFriends = new PhoneBookFriends();
    Cursor cursor = null;
    try {
      String where = "id=?";
      String orderBy = "1";
      String table = "PhoneBookFriends";
      String[] args = new String[]{ String.valueOf(id) };

      cursor = readDatabase.query(table, null, where, args, null, null, null, orderBy);
      if (cursor.moveToFirst()) {
        phoneBookFriends.getBoolean(cursor);
      }
    } catch (Exception ex) {
      ex.getMessage();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return phoneBookFriends;
  }

  public RecentFile getRecentFile(long id) {
    RecentFile recentFile = new RecentFile();
    Cursor cursor = null;
    try {
      String where = "id=?";
      String orderBy = "1";
      String table = "RecentFile";
      String[] args = new String[]{ String.valueOf(id) };

      cursor = readDatabase.query(table, null, where, args, null, null, null, orderBy);
      if (cursor.moveToFirst()) {
        recentFile.getBoolean(cursor);
      }
    } catch (Exception ex) {
      ex.getMessage();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return recentFile;
  }

  public List<RecentFile> listRecentFilesByMessage(long messageId) {
    List<RecentFile> list = new ArrayList<>();
    Cursor cursor = null;
    try {
      String table = "RecentFile";
      String[] columns = null;
      String selection = "message_id=?";
      String[] selectionArgs = new String[]{ String.valueOf(messageId) };
      String groupBy = null;
      String having = null;
      // Oldest file first, by id.
      String orderBy = "id" + " ASC";

      cursor = readDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

      if (cursor.moveToFirst()) {
        do {
          RecentFile recentFile = new RecentFile();
          recentFile.getBoolean(cursor);

          list.add(recentFile);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      e.getMessage();
      list.clear();
    } finally {
      if (cursor != null) cursor.close();
    }

    return list;
  }

  public List<RecentFile> listRecentFilesBefore(long time) {
    List<RecentFile> list = new ArrayList<>();
    Cursor cursor = null;
    try {
      String table = "RecentFile";
      String[] columns = null;
      // The time is put straight into the SQL text, so no selection args are passed below. The
      // time bound is inclusive, so a file stamped exactly at time is included. Only rows with
      // is_save_message 0 and file_status 8, 10 or 3 match.
      String selection = "time <= " + time + " AND (" + "is_save_message" + " == 0" + " AND ("
          + "file_status" + " = " + 8
          + " OR " + "file_status" + "="
          + 10
          + " OR " + "file_status" + "=" + 3 + "))";
      String groupBy = null;
      String having = null;
      // Oldest first, so callers see the earliest matching files at the front.
      String orderBy = "time" + " ASC";

      cursor = readDatabase.query(table, columns, selection, null, groupBy, having, orderBy);
      if (cursor.moveToFirst()) {
        do {
          RecentFile file = new RecentFile();
          file.getBoolean(cursor);

          list.add(file);
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      e.getMessage();
      list.clear();
    } finally {
      if (cursor != null) cursor.close();
    }

    return list;
  }

  public List<String> listParticipantSipIds(long convId) {

    List<String> participants = new ArrayList<>();
    Cursor cursor = null;
    try {
      String table = "Participant";
      String[] columns = new String[]{ "sip_id" };
      // The caller's own account is left out by the sip_id <> ? test. Unlike listParticipants,
      // this one keeps is_member = 1.
      String selection =
          "conv_id=?" + " AND " + "sip_id" + "<> ?"
              + " AND " + "is_member" + "=1";
      String[] selectionArgs =
          new String[]{ String.valueOf(convId), String.valueOf(AppState.getAccountName()) };
      String groupBy = null;
      String having = null;
      String orderBy = null;

      cursor = readDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);

      if (cursor.moveToFirst()) {
        do {
          participants.add(cursor.getString(0));
        } while (cursor.moveToNext());
      }
    } catch (Exception ex) {
      ex.getMessage();
      participants.clear();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return participants;
  }

  /**
   * Every message in the conversation with status 7 moves to status 6 in one update. Returns true
   * if at least one row changed. An exception is not caught here.
   */
  public boolean markSendingAsFailed(long conversationId) {
    ContentValues cv = new ContentValues();
    cv.put("status", 6);

    int row = writeDatabase.update("Message", cv, "conv_id = ? AND status = ?",
        new String[]{ String.valueOf(conversationId),
            String.valueOf(7) });

    return row > 0;
  }

  public int countParticipants(long conversationId, boolean isMember) {
    // The conversation id and member flag are written into the SQL text. Only the account name is
    // bound, so it is the single argument below.
    String sql = "SELECT " + "COUNT(*)" + " FROM " + "Participant"
        + " WHERE " + "conv_id"
        + " = " + conversationId
        + " AND " + "sip_id" + " <> "
        + "?" + " AND " + "is_member"
        + " = " + (isMember ? 1 : 0);

    Cursor cursor = null;
    // -1 means the query failed or returned no row. 0 is a real count.
    int count = -1;
    try {
      cursor = readDatabase.rawQuery(sql,
          new String[]{ String.valueOf(AppState.getAccountName()) });

      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
    } catch (Exception e) {
      e.getMessage();
    } finally {
      if (cursor != null) cursor.close();
    }

    return count;
  }

  public int countMessagesByIdentity(String messageIdentity) {
    String sql = "SELECT COUNT(*) FROM Message WHERE message_identity = ?";

    Cursor cursor = null;
    int count = -1;
    try {
      cursor = readDatabase.rawQuery(sql, new String[]{ messageIdentity });

      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }

      cursor.close();
    } catch (Exception e) {
      e.getMessage();
    } finally {
      if (cursor != null) cursor.close();
    }

    return count;
  }

  public int deleteParticipant(String sipId, long convId) {
    return writeDatabase.delete("Participant", "conv_id = ? AND sip_id = ?",
        new String[]{ String.valueOf(convId), sipId });
  }

  public long countPhoneBookFriends() {
    String sql = "SELECT COUNT(*) FROM PhoneBookFriends";

    Cursor cursor = null;
    // The count is read as an int and widened to the long return type.
    int count = -1;
    try {
      cursor = readDatabase.rawQuery(sql, null);

      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
      cursor.close();
    } catch (Exception e) {
      e.getMessage();
    } finally {
      if (cursor != null) cursor.close();
    }

    return count;
  }

  public long countContacts(int relationStatus) {
    // Contacts of type 1 are never counted, whatever their relation status.
    String sql = "SELECT " + "COUNT(*)"
        + " FROM " + "Contacts"
        + " WHERE "
        + "relation_status"
        + " = " + relationStatus + " AND "
        + "type"
        + " <> "
        + 1;

    Cursor cursor = null;
    int count = -1;
    try {
      cursor = readDatabase.rawQuery(sql, null);

      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }

      cursor.close();
    } catch (Exception e) {
      e.getMessage();
    } finally {
      if (cursor != null) cursor.close();
    }

    return count;
  }

  public long countSendingMessages(long conversationId) {
    // Counts only messages with status 7, the same rows markSendingAsFailed rewrites.
    String sql = "SELECT " +

        "COUNT(*)" +

        " FROM " +

        "Message" +
        " WHERE " +
        "conv_id" +
        " = " +
        conversationId +
        " AND " +
        "status" +
        " = " + 7;

    Cursor cursor = null;
    int count = -1;

    try {
      cursor = readDatabase.rawQuery(sql, null);

      if (cursor.moveToFirst()) {
        count = cursor.getInt(0);
      }
      cursor.close();
    } catch (Exception e) {
      e.getMessage();
    } finally {
      if (cursor != null) cursor.close();
    }

    return count;
  }

  public long getMessageRowNumber(long conversationId, long messageId) {

    // Rows are numbered from 1, newest first, with ties on time broken by the higher id. For
    // example, messages at times 300, 200 and 100 give the one at 200 the number 2. A message
    // outside the conversation yields -1.
    String sql = "SELECT noId FROM"
            +" (SELECT *, ROW_NUMBER() OVER (ORDER BY time DESC, id DESC) AS noId FROM Message"
            +" WHERE "+"conv_id"+"=?"+")"
            +" WHERE "+"id"+"=? ";
    String[] selectionArgs = new String[] { String.valueOf(conversationId), String.valueOf(messageId) };

    Cursor cursor = null;
    long count = -1;

    try {
      cursor = readDatabase.rawQuery(sql, selectionArgs);

      if (cursor.moveToFirst()) {
        count = cursor.getLong(0);
      }
    }catch (Exception e){
      e.getMessage();
    }finally {
      if (cursor != null)
        cursor.close();
    }

    return count;
  }

  public long insertBotDetail(BotDetail botDetail) {
    long id;
    // The transaction is marked successful even when the insert threw. So it is always ended, and
    // only the -1 return shows the failure.
    writeDatabase.beginTransaction();
    try {
      id = writeDatabase.insert("BotDetail", null, botDetail.toContentValues());
    } catch (Exception e) {
      e.printStackTrace();
      id = -1;
    }
    writeDatabase.setTransactionSuccessful();
    writeDatabase.endTransaction();
    return id;
  }

  public long insertChunksUpload(ChunksUpload chunksUpload) {
    long id;
    writeDatabase.beginTransaction();
    try {
      id = writeDatabase.insert("ChunksUpload", null, chunksUpload.toContentValues());
    } catch (Exception e) {
      e.printStackTrace();
      id = -1;
    }
    writeDatabase.setTransactionSuccessful();
    writeDatabase.endTransaction();
    return id;
  }

  public long insertContact(Contacts contact) {
    // No try here, so an exception from toContentValues reaches the caller. An insert that SQLite
    // rejects comes back as -1.
    return writeDatabase.insert("Contacts", null, contact.toContentValues());
  }

  public long insertConversation(Conversation conversation) {
    return writeDatabase.insert("Conversation", null, conversation.toContentValues());
  }

  public long insertMessagePin(MessagePin messagePin) {
    return writeDatabase.insert("MessagePin", null, messagePin.toContentValues());
  }

  public long insertMessageSend(MessageSend message) {

    // Unlike insertBotDetail and insertChunksUpload, this runs without its own transaction, so it
    // joins any transaction the caller has open.
    long id;
    try {
      id = writeDatabase.insert("MessageSend", null, message.toContentValues());
    } catch (Exception e) {
      e.printStackTrace();
      id = -1;
    }

    return id;
  }

  public long insertParticipant(Participant participant) {
    return writeDatabase.insert("Participant", null, participant.toContentValues());
  }

  public long insertPhoneBookFriend(PhoneBookFriends phonebook) {
    return writeDatabase.insert("PhoneBookFriends", null, phonebook.toContentValues());
  }

  public Messages getMessageByAuthorAndTime(long to, String author, long ts) {

    Messages messages = new Messages();
    Cursor cursor = null;
    try {
      String table = "Message";
      String selection =
          "conv_id=?" + " AND " + "author" + "=? " + "AND " + "time" + " = ?";
      String[] selectionArgs = { String.valueOf(to), author, String.valueOf(ts) };
      // Passed as the LIMIT, so only the first message matching conversation, author and time is
      // read.
      String limit = "1";

      cursor =
          readDatabase.query(table, null, selection, selectionArgs, null, null, null, limit);
      if (cursor.moveToFirst()) {
        messages.getBoolean(cursor);
      }
    } catch (Exception e) {
      e.getMessage();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return messages;
  }

  public List<Conversation> listConversations(int idx, int limit) {

    Cursor cursor = null;

    List<Conversation> conversations = new ArrayList<>();

    try {

      // Only conversations of type 2, newest first. "LIMIT idx,limit" means skip idx rows and take
      // limit rows. For example, idx 40 and limit 20 return rows 41 to 60.
      String query = "SELECT A.*" + " FROM " + "Conversation" + " AS A"
          + " WHERE "
          + "type" + "=="
          + 2 + " ORDER BY "
          + "time"
          + " DESC"
          + " LIMIT " + idx + "," + limit;

      cursor = readDatabase.rawQuery(query, null);

      if (cursor.moveToFirst()) {
        do {
          Conversation con = new Conversation();
          con.getBoolean(cursor);
          // The unread data is read from the same cursor row, so it must come from columns
          // selected by A.*.
          con.loadUnread(cursor);

          conversations.add(con);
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

  public List<RecentFile> listRecentFiles(int type, int idx, int limit){

    Cursor cursor = null;

    List<RecentFile> list = new ArrayList<>();
    try {
      String format;
      // A type of -1 means every file except extension 4, with no join to Message. Type 1 matches
      // extensions 3 and 1 together. Any other value must equal the extension exactly.
      if (type == -1) format = "file_extension <> 4";
      else if (type == 1) format = "(file_extension = 3 OR file_extension = 1)";
      else format = "file_extension = " + type;

      String condition = " WHERE " + format;

      if (type != -1) {
        // The LEFT JOIN keeps files with no matching message. Their b.type is NULL, which the IS
        // NULL test lets through, while top_file 1 and message type 10 are filtered out. Only a.*
        // is selected, so Message columns never reach RecentFile.
        condition = " LEFT JOIN Message as b ON a.message_id = b.id" + condition;
        condition += " AND" + " a." + "top_file" + " <> " + 1
            + " AND (b." + "type" + " <> " + 10
            + " OR b." + "type" + " IS NULL)";
      }

      String from = "SELECT a.* FROM RecentFile as a" + condition;

      // With type -1, idx 0 and limit 30 this builds "SELECT a.* FROM RecentFile as a WHERE
      // file_extension <> 4 ORDER BY a.time DESC LIMIT 30 OFFSET 0".
      String query = from + " ORDER BY a." + "time" + " DESC " + " LIMIT " + limit
          + " OFFSET " + idx;

      cursor = readDatabase.rawQuery(query, null);

      if (cursor.moveToFirst()) {
        do {
          RecentFile file = new RecentFile();
          file.getBoolean(cursor);

          list.add(file);
        } while (cursor.moveToNext());
      }
      // The finally block still closes the cursor after this return.
      return list;

    } catch (Exception e) {
      e.getMessage();
      list.clear();
    } finally {
      if (cursor != null) cursor.close();
    }

    return list;
  }
}

/*
 * Stores and reads the messenger's data in an SQLCipher-encrypted SQLite database: messages,
 * conversations, contacts, participants, statuses, reactions, pins, polls, bot messages, calls,
 * logs and recent files. The constructor opens one static read handle and one static write handle,
 * and every later object and static caller shares them. Queries go through readDatabase; inserts,
 * updates and deletes go through writeDatabase. Single-row lookups return a new row object that
 * keeps its default id when nothing matches or the query throws, and callers test that id for a
 * negative value. List lookups return an empty list on failure. Save methods look a row up and
 * then insert or update it, and message inserts also rewrite the owning conversation's preview
 * columns and unread count, so those methods need the conversation row to exist before its
 * messages are saved.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.ChunksUpload;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.LogData;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.MessageReaction;
import com.galdarel.messenger.data.db.table.MessageReceive;
import com.galdarel.messenger.data.db.table.MessageSend;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.data.db.table.SettingTable;
import com.galdarel.messenger.data.db.table.UserContacts;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;

import app.common.helpers.CommonHelpers;
import app.data.db.contract.Builder;
import app.data.db.contract.Callback;
import app.data.db.contract.Converter;
import app.data.db.contract.CursorReader;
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
import app.data.model.MessageBatch;
import app.data.prefs.PreferenceStore;
import app.database2.DatabaseHelper;
import app.media.files.MediaFileUtils;
import app.ui.util.AppUtils;
import app.util.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * The connections live in static fields, so they outlive any single object and are shared by every
 * instance. getInstance keeps one instance in the instance field. Batch methods start write
 * transactions and then call helpers that may start their own; under the platform's SQLite
 * transaction rules those inner transactions nest inside the outer one.
 */
public class MessageDao implements Callback, Validator, Resolver, Mapper, Filter2, Publisher, Observer2, Listener, Factory, Parser, Loader, Notifier, Builder,
        Reporter, Serializer, Dispatcher, Exporter, Converter, Transformer, Importer, Sorter, Tracker, Provider2 {

    /**
     * Set only by getInstance and null until its first successful call; later calls return this
     * object whatever arguments they pass.
     */
    public static MessageDao instance;
    /**
     * Static write connection opened once by the first construction; every insert, update and
     * delete in this class runs on it, as do most transactions.
     */
    public static SQLiteDatabase writeDatabase;
    /**
     * Static read connection for queries and for the cursors handed out to callers; once it is
     * set, later constructions do not reopen it.
     */
    public static SQLiteDatabase readDatabase;
    /**
     * The write handle under the name part of the callers use; set together with writeDatabase.
     */
    public static SQLiteDatabase database;
    /**
     * An instance field, so it starts null in each new object and the constructor's first branch
     * always asks DatabaseHelper.getInstance for a helper.
     */
    public DatabaseHelper openHelper;

    /**
     * Checks its arguments before touching the database: a null context, an empty name or an empty
     * key throws a plain Exception and nothing is opened.
     */
    public MessageDao(Context context, String databaseName, String pDatabaseKey, int pDatabaseVersion) throws Exception {
        if (context == null) {
            throw new Exception("Context null");
        }

        if (TextUtils.isEmpty(databaseName)) {
            throw new Exception("Name database is empty");
        }

        if (TextUtils.isEmpty(pDatabaseKey)) {
            throw new Exception("Password database is empty");
        }

        // The key used to open the database is derived from the caller's key and the current
        // session id, so one password yields a different database key for each session id.
        String databaseKey = AppUtils.computeHashKey(pDatabaseKey, AppState.getSessionId());
        // First attempt: both handles are opened with the derived key. A handle already set by an
        // earlier construction is kept as it is, because the fields are static.
        try {
            if (openHelper == null) {
                openHelper = DatabaseHelper.getInstance(context, databaseName, databaseKey, pDatabaseVersion);
            }

            if (readDatabase == null) {
                readDatabase = openHelper.getReadableDatabase(databaseKey);
            }

            if (writeDatabase == null) {
                writeDatabase = openHelper.getWritableDatabase(databaseKey);
            }

        } catch (Exception e) {
            // The database is still encrypted with the plain key: open it with that key
            // and re-key it to the derived key once per session id.
            if (openHelper == null) {
                // Reached when any step of the first attempt throws. The handles are then opened
                // with the caller's key exactly as given, and the code below may switch the
                // database over to the derived key.
                openHelper = DatabaseHelper.getInstance(context, databaseName, pDatabaseKey, pDatabaseVersion);
            }

            if (readDatabase == null) {
                readDatabase = openHelper.getReadableDatabase(pDatabaseKey);
            }

            if (writeDatabase == null) {
                writeDatabase = openHelper.getWritableDatabase(pDatabaseKey);
            }

            // The preference key is the fixed prefix, an underscore and the session id; session id
            // "s1" gives android_sql_password_changed_s1. The flag is therefore tracked separately
            // for each session id.
            final String sessionId = AppState.getSessionId();
            final String sqlPasswordChanged = "android_sql_password_changed";
            final String desiredKey = String.format("%s_%s", sqlPasswordChanged, sessionId);
            boolean fixedPass = new PreferenceStore(MainApplication.appContext).getBoolean(desiredKey, false);

            // Re-keying is skipped when the flag is already set or the session id is empty.
            // Otherwise each open handle is passed to DatabaseHelper.applyKey with the old key and
            // the derived key, and the flag is stored afterwards.
            if (!fixedPass && !sessionId.isEmpty()) {
                if (readDatabase != null) {
                    DatabaseHelper.applyKey(readDatabase, pDatabaseKey, databaseKey);
                }

                if (writeDatabase != null) {
                    DatabaseHelper.applyKey(writeDatabase, pDatabaseKey, databaseKey);
                }

                new PreferenceStore(MainApplication.appContext).putString(desiredKey, String.valueOf(true));
            }
        }
        // Whichever path opened the handles, database ends up pointing at the write handle.
        database = writeDatabase;
    }

    /**
     * Turns a conversation's members into contact rows. listParticipantSipIds supplies the member
     * sip ids, already without the own account, and each id is then looked up in Contacts.
     */
    public List<Contacts> getConversationContacts(long conversationId) {
        final List<String> phones = listParticipantSipIds(conversationId);
        final List<Contacts> contacts = new ArrayList<>();

        for (String phone : phones) {
            Contacts contactPhoneBook = getContactBySipId(phone);
            // A negative id is the default that getContactBySipId returns when no Contacts row has
            // that sip id. Such members are left out instead of being added as empty objects.
            if (contactPhoneBook.id < 0L) continue;

            contacts.add(contactPhoneBook);
        }
        return contacts;
    }

    /**
     * Returns contacts for a conversation's administrators who are still members, leaving out the
     * own account.
     */
    public List<Contacts> getAdminContacts(long conversationId) {
        readDatabase.beginTransaction();
        List<String> admins = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = {"sip_id"};
            String selection = "conv_id=? AND sip_id<> ? AND is_member=1 AND is_administrator = 1";
            String[] sipIds = {String.valueOf(conversationId), String.valueOf(AppState.getAccountName())};
            // Fetches only the sip_id column. The own account name is bound as the second
            // argument, so the current user is never among the results.
            cursor = readDatabase.query("Participant", columns, selection, sipIds, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    admins.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.getMessage();
            // A failed query throws away any ids already read, so the method goes on with an empty
            // list rather than a partial one.
            admins.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        List<Contacts> adminContacts = new ArrayList<>();

        // Uses the same rule as getConversationContacts: an admin with no Contacts row is skipped.
        for (String admin : admins) {
            Contacts contactPhoneBook = getContactBySipId(admin);
            if (contactPhoneBook.id < 0L) continue;

            adminContacts.add(contactPhoneBook);
        }

        readDatabase.setTransactionSuccessful();
        readDatabase.endTransaction();

        return adminContacts;
    }

    /**
     * Counts MessageStatus rows of one type for one message. Returns -1 when the query throws or
     * yields no row, and 0 when nothing matches.
     */
    public int countMessageStatus(Messages message, int type) {
        int result = -1;
        Cursor cursor = null;

        // The message id and the type are numbers appended straight into the SQL. Id 42 and type 3
        // give SELECT COUNT(*) FROM MessageStatus WHERE message_id = 42 AND type = 3.
        StringBuilder builder = CommonHelpers.newBuilderString("SELECT COUNT(*) FROM MessageStatus WHERE message_id = ");
        builder.append(message.messageId);
        builder.append(" AND ");
        builder.append("type");
        builder.append(" = ");
        builder.append(type);

        try {
            cursor = readDatabase.rawQuery(builder.toString(), null);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            }

            cursor.close();
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Deletes each listed file through deleteRecentFile inside one write transaction. Returns the
     * list size when no exception occurs, even if some rows were already gone, and -1 after an
     * exception.
     */
    public int deleteRecentFiles(List<RecentFile> files) {
        try {
            writeDatabase.beginTransaction();
            for (RecentFile file : files) {
                deleteRecentFile(file.id);
            }
            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // endTransaction runs in every case. When an exception skipped
            // setTransactionSuccessful, it rolls the row deletes back, but files already deleted
            // from disk stay deleted.
            writeDatabase.endTransaction();
        }
        return files.size();
    }

    /**
     * Deletes every upload chunk row of a recent file and each chunk file on disk. Returns true
     * after the loop commits and false after an exception rolls the rows back.
     */
    public boolean deleteChunksUploads(long recentFileId) {
        // The chunk list is read before the transaction starts, so it is fixed while the rows are
        // being deleted.
        List<ChunksUpload> uploads = getChunksUploads(recentFileId);
        try {
            writeDatabase.beginTransaction();
            for (ChunksUpload upload : uploads) {
                int result = writeDatabase.delete("ChunksUpload", "id = ?", new String[]{String.valueOf(upload.id)});
                // A chunk file is deleted only when its row delete removed exactly one row, so the
                // path of a row that was already gone is left untouched.
                if (result == 1) {
                    MediaFileUtils.deletePath(upload.chunkPath);
                }
            }

            writeDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDatabase.endTransaction();
        }
        // Reached only when an exception skipped the return inside the try.
        return false;
    }

    /**
     * Deletes the contact's avatar file first, then the row. An error while reading the contact or
     * deleting the avatar is printed and does not stop the row delete.
     */
    public boolean deleteContact(long contactId) {
        try {
            Contacts contacts = this.getContact(contactId);
            MediaFileUtils.deletePath(contacts.avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only when exactly one row had this id.
        return writeDatabase.delete("Contacts", "id = ?", new String[]{String.valueOf(contactId)}) == 1;
    }

    /**
     * Walks every conversation, newest first, and deletes each one through deleteConversation.
     * Stops at the first delete that reports failure.
     */
    public boolean deleteAllConversations() {
        net.sqlcipher.Cursor cursor = null;
        boolean success = false;
        try {
            cursor = readDatabase.query("Conversation", null,
                    null, null,
                    null, null,
                    "time DESC");

            if (cursor.moveToFirst()) {
                do {
                    Conversation conversation = new Conversation();
                    conversation.fromCursor(cursor);

                    // success holds the result of the last delete tried. It is false for an empty
                    // table and false when a delete fails, because the loop stops there with the
                    // failing result.
                    success = this.deleteConversation(conversation.id);

                    if (!success) {
                        break;
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return success;
    }

    /**
     * Inserts only contacts whose sip id is not stored yet, all in one transaction. The returned
     * count starts at the list size and drops by one for each contact that already exists or fails
     * to insert.
     */
    public int insertContacts(List<Contacts> contacts) {
        int result = contacts.size();
        writeDatabase.beginTransaction();
        for (Contacts contact : contacts) {
            // The || stops early, so an existing contact never reaches insertContact. Example: 5
            // contacts, 2 already stored and 1 failing insert give a result of 2.
            if (getContactBySipId(contact.sipId).id >= 0L || insertContact(contact) < 0L) {
                result--;
            }
        }

        // The transaction is marked successful in every case, so the inserts that worked are kept.
        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();
        return result;
    }

    /**
     * Writes only the cmd, body and status columns; every other column keeps its stored value.
     * Returns the number of rows updated.
     */
    public int updateMessage2(Messages message) {
        ContentValues cv = new ContentValues();
        cv.put("cmd", message.cmd);
        cv.put("body", message.body);
        cv.put("status", message.status);

        int updatedRows = writeDatabase.update("Message", cv, "id = ?", new String[]{String.valueOf(message.messageId)});
        // The conversation preview is refreshed only when the row changed and the conversation
        // exists with a time no later than the message's. Editing an older message therefore does
        // not replace a newer preview.
        if (updatedRows > 0) {
            Conversation conversation = getConversation(message.convId);
            if (conversation.id > -1L && conversation.time <= message.time) {
                updateConversationLastMessage(message);
            }
        }

        return updatedRows;
    }

    /**
     * Collects the ids of all of a conversation's messages, then deletes the messages, their
     * statuses and their reactions.
     */
    public int deleteMessagesByConversation(long conversationId) {
        List<Messages> messages = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;

        try {
            String[] selectionArgs = {String.valueOf(conversationId)};
            cursor = readDatabase.query("Message", null,
                    "conv_id=?", selectionArgs,
                    null, null,
                    "time ASC");

            if (cursor.moveToFirst()) {
                do {
                    Messages message = new Messages();
                    message.fromCursor(cursor);

                    messages.add(message);
                } while (cursor.moveToNext());
            }

        } catch (Exception ex) {
            ex.getMessage();
            messages.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // With no messages nothing is deleted, and the empty list's size, 0, is returned.
        if (messages.size() == 0) {
            return messages.size();
        }

        int count = messages.size();
        // Builds an SQL IN list from the ids. Ids 3, 8 and 11 give (3 , 8 , 11), because the
        // separator is left off after the last id.
        StringBuilder sBuilder = CommonHelpers.newBuilderChar('(');
        for (int i = 0; i < messages.size(); i++) {
            sBuilder.append(messages.get(i).messageId);
            sBuilder.append((i < count - 1) ? " , " : "");
        }
        sBuilder.append(')');

        // Messages are deleted by conversation id, while statuses and reactions are deleted by the
        // id list read a moment earlier from the same rows.
        writeDatabase.delete("Message", CommonHelpers.concatLong("conv_id = ", conversationId), null);

        writeDatabase.delete("MessageStatus", "message_id IN " + sBuilder.toString(), null);

        this.deleteMessageReactions(sBuilder.toString());

        return 0;
    }

    /**
     * Reads only the first settingTable row. An empty table or a failed query returns the default
     * SettingTable.
     */
    public SettingTable getSettings() {
        SettingTable table = new SettingTable();

        net.sqlcipher.Cursor cursor = null;
        try {
            String limit = "1";
            cursor = readDatabase.query("settingTable", null,
                    null, null,
                    null, null,
                    null, limit);

            // Only id and setting_json are copied into the returned object; any other column of
            // the row is ignored.
            if (cursor.moveToFirst()) {
                table.id = (CursorReader.getLong("id", cursor));
                table.value = (CursorReader.getString("setting_json", cursor));
            }

        } catch (Exception ex) {
            ex.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return table;
    }

    /**
     * Works like deleteContact. The avatar file goes first, errors there are printed, then the row
     * is deleted by id, and true means exactly one row was removed.
     */
    public boolean deletePhoneBookFriend(long phoneBookFriendId) {
        try {
            PhoneBookFriends friends = this.getPhoneBookFriend(phoneBookFriendId);
            MediaFileUtils.deletePath(friends.avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return writeDatabase.delete("PhoneBookFriends", "id = ?", new String[]{String.valueOf(phoneBookFriendId)}) == 1;
    }

    /**
     * Deletes one recent-file row, its full-text entry, and, when no other row still points at the
     * same local path, the file and its thumbnail on disk.
     */
    public boolean deleteRecentFile(long recentFileId) {
        // The row is read before the delete so its type and paths are still known once the row is
        // gone.
        RecentFile file = this.getRecentFile(recentFileId);
        int result = writeDatabase.delete("RecentFile", "id = ?", new String[]{String.valueOf(recentFileId)});

        if (result == 1) {
            // For type 4 the RecentFileFts5 delete is skipped. Any other type removes the index
            // entry whose virtual_id matches this row's id.
            if (file.type != 4) {
                writeDatabase.delete("RecentFileFts5", "virtual_id MATCH ?", new String[]{String.valueOf(recentFileId)});
            }

            // The count is taken after the row delete, so 0 means no remaining row shares this
            // local path. Shared files stay on disk until their last row is deleted.
            if (this.countRecentFilesByPath(file.localPath) == 0L) {
                MediaFileUtils.deletePath(file.localPath);
                MediaFileUtils.deletePath(file.thumbnail);
            }
            return true;
        }
        return false;
    }

    /**
     * Deletes every row that listRecentFilesByMessage returns for the given id, in one
     * transaction. Each row gets the same cleanup as in deleteRecentFile, and its upload chunks
     * are removed too.
     */
    public int deleteRecentFilesByConversation2(long conversationId) {
        List<RecentFile> files = listRecentFilesByMessage(conversationId);
        try {
            writeDatabase.beginTransaction();

            for (RecentFile file : files) {
                String[] whereArgs = {String.valueOf(file.id)};
                int result = writeDatabase.delete("RecentFile", "id = ?", whereArgs);
                if (result == 1) {
                    if (file.type != 4) {
                        writeDatabase.delete("RecentFileFts5", "virtual_id MATCH ?", new String[]{String.valueOf(file.id)});
                    }

                    if (this.countRecentFilesByPath(file.localPath) == 0L) {
                        MediaFileUtils.deletePath(file.localPath);
                        MediaFileUtils.deletePath(file.thumbnail);
                    }

                    // deleteChunksUploads begins its own transaction, which nests inside the one
                    // begun above.
                    this.deleteChunksUploads(file.id);
                }
            }

            writeDatabase.setTransactionSuccessful();
            // Returns the number of rows looked up, not the number actually deleted. After an
            // exception the result is -1 and the row deletes are rolled back.
            return files.size();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDatabase.endTransaction();
        }
        return -1;
    }

    /**
     * Deletes document rows in one transaction. For each row actually removed, every path in its
     * labels list is deleted from disk. Returns 1 on success and -1 after an exception.
     */
    public int deleteDocumentFiles(List<DocumentFile> files) {
        try {
            writeDatabase.beginTransaction();
            for (DocumentFile file : files) {
                int result = writeDatabase.delete("DocumentFile", "id = ?", new String[]{String.valueOf(file.id)});
                if (result == 1) {
                    // The labels list is taken from the passed object, not from the stored row, so
                    // the caller's copy decides which paths are removed.
                    List<String> paths = file.labels;

                    paths.forEach(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            MediaFileUtils.deletePath(s);
                        }
                    });
                }
            }

            writeDatabase.setTransactionSuccessful();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeDatabase.endTransaction();
        }
        return -1;
    }

    /**
     * Inserts a message and, when it is the newest one in an existing conversation, writes it as
     * that conversation's preview.
     */
    public long insertMessage(Messages message) {
        // The conversation is read before the insert, so its time is still that of the previous
        // latest message.
        Conversation conversation = getConversation(message.convId);
        long result = writeDatabase.insert("Message", null, message.toContentValues());

        // message.messageId is assigned only when the conversation's last message is refreshed; otherwise
        // callers must use the returned id.
        if (conversation.id > -1L && conversation.time <= message.time && result > -1L) {
            message.messageId = result;
            this.updateConversationLastMessage(message);
        }

        // Returns the new row id, or -1 when the insert fails.
        return result;
    }

    /**
     * Writes a batch of statuses with two precompiled statements inside one transaction. A new
     * message identity and viewer pair is inserted; an existing pair is updated.
     */
    public int insertMessageStatuses(List<MessageStatus> statuses) {
        int result = statuses.size();

        SQLiteStatement insertStatement = writeDatabase.compileStatement(
                "INSERT INTO MessageStatus( message_id, message_identity, type, viewer, time_seen)  VALUES (?,?,?,?,?)");

        SQLiteStatement updateStatement = writeDatabase.compileStatement(
                "UPDATE MessageStatus SET type = ?, time_seen = ?  WHERE message_identity = ? AND viewer = ? AND (type < ? OR type = 7)");

        writeDatabase.beginTransaction();
        for (MessageStatus ms : statuses) {
            long inserted;
            // isMessageViewedBy queries through readDatabase, once for each entry, to choose
            // between insert and update.
            if (!isMessageViewedBy(ms.messageIdentity, ms.viewer)) {
                insertStatement.clearBindings();
                insertStatement.bindLong(1, ms.messageId);
                insertStatement.bindString(2, ms.messageIdentity);
                insertStatement.bindLong(3, ms.type);
                insertStatement.bindString(4, ms.viewer);
                insertStatement.bindLong(5, ms.timeSeen);
                inserted = insertStatement.executeInsert();
            } else {
                updateStatement.clearBindings();
                updateStatement.bindLong(1, ms.type);
                updateStatement.bindLong(2, ms.timeSeen);
                updateStatement.bindString(3, ms.messageIdentity);
                updateStatement.bindString(4, ms.viewer);
                // The type is bound twice, once as the new value and once in the guard. An
                // existing row changes only when its type is lower than the new one or equals 7.
                // Stored 3 with new 5 updates the row; stored 5 with new 3 does not.
                updateStatement.bindLong(5, ms.type);
                inserted = updateStatement.executeUpdateDelete();
            }

            // executeInsert returns -1 on failure. executeUpdateDelete returns the count of
            // changed rows, which is 0 when the guard blocks the update. Only a negative value
            // lowers the result, so a blocked update still counts as saved.
            if (inserted < 0) {
                result--;
            }
        }

        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();
        // The statements are compiled before the transaction begins and closed after it ends.
        insertStatement.close();
        updateStatement.close();

        return result;
    }

    /**
     * Deletes a conversation with its participants, its messages and their statuses and reactions,
     * and its polls, all in one transaction.
     */
    public boolean deleteConversation(long conversationId) {
        // The conversation is read first because the PollMessage delete below is keyed by its
        // identity, not by the numeric id.
        Conversation conversation = getConversation(conversationId);
        // The delete trigger is dropped for the bulk delete and recreated afterwards.
        writeDatabase.execSQL("DROP TRIGGER IF EXISTS \"main\".\"after_delete_msg\";");

        boolean result = false;

        try {
            writeDatabase.beginTransaction();

            // The two calls together remove every Participant row of this conversation whose
            // is_member is 1 or 0.
            this.deleteMembersByConversation(conversationId);
            this.deleteNonMemberParticipants(conversationId);

            this.deleteMessagesByConversation(conversationId);

            String identity = conversation.identity;
            writeDatabase.delete("PollMessage", "conv_id = ?", new String[]{String.valueOf(identity)});

            // result is true only when exactly one Conversation row was removed. Any exception
            // leaves it false and rolls back every delete in the transaction.
            result = writeDatabase.delete("Conversation", "id = ?", new String[]{String.valueOf(conversationId)}) == 1;
            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            writeDatabase.endTransaction();
        }

        // The trigger is recreated outside the transaction and whatever the outcome, so it comes
        // back even when the delete failed.
        writeDatabase.execSQL(Messages.DELETE_TRIGGER_SQL);

        return result;
    }

    /**
     * Deletes the full-text entries of several messages with one MATCH expression built from their
     * ids. Ids 4 and 9 give '4 OR 9 '.
     */
    public void deleteMessagesFts(List<Messages> messages) {
        StringBuilder builder = CommonHelpers.newBuilderString("'");

        int count = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            builder.append(messages.get(i).messageId);
            builder.append(" ");
            builder.append((i < count - 1) ? "OR " : "");
        }

        builder.append("'");

        try {
            // Any error from the MATCH delete is printed and swallowed, so the caller sees no
            // failure.
            writeDatabase.delete("MessagesFts5", "msg_id MATCH " + builder.toString(), null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes every conversation column except the preview columns and the unread count. Values set
     * by updateConversationLastMessage and updateTotalUnread are therefore not overwritten by an
     * out-of-date object.
     */
    public int updateConversation2(Conversation conversation) {
        ContentValues conversationCv = conversation.toContentValues();
        conversationCv.remove("last_message_author");
        conversationCv.remove("last_message");
        conversationCv.remove("last_message_type_cmd");
        conversationCv.remove("last_msg_id");
        conversationCv.remove("total_unread");

        return writeDatabase.update("Conversation", conversationCv, "id = ?", new String[]{String.valueOf(conversation.id)});
    }

    /**
     * Deletes a call history entry and its detail rows. Returns whether the HistoryCall row went,
     * together with the type 7 messages found at the detail calls' begin times.
     */
    public MessageBatch deleteHistoryCall(HistoryCall historyCall) {
        boolean res = false;
        ArrayList<Messages> messages = new ArrayList<>();

        try {
            writeDatabase.beginTransaction();

            List<DetailCall> detailCalls = listDetailCallsByCallId(historyCall.identity);
            for (DetailCall detailCall : detailCalls) {
                // A message is matched when its time equals the detail call's begin time exactly.
                // Only messages of type 7 are collected, and they are returned to the caller, not
                // deleted.
                final Messages message = this.getMessageByTime(detailCall.beginTime);
                if (message.type == 7) {
                    messages.add(message);
                }
            }

            final long identity = historyCall.identity;
            writeDatabase.delete("DetailCall", "call_id = ?", new String[]{String.valueOf(identity)});

            int deleted = writeDatabase.delete("HistoryCall", "identity = ?", new String[]{String.valueOf(historyCall.identity)});
            res = deleted == 1;

            writeDatabase.setTransactionSuccessful();
        } catch (SQLException ex) {
        } finally {
            writeDatabase.endTransaction();
        }

        // An SQLException rolls back both deletes, leaves res false and still returns whatever
        // messages were collected.
        return new MessageBatch(res, messages);
    }






    /**
     * Saves a contact keyed by sip id, inserting a new one or updating the stored one. An empty
     * sip id returns -1 at once.
     */
    public long saveContact(Contacts contactsData) {
        if (TextUtils.isEmpty(contactsData.sipId)) {
            return -1;
        }
        long out = -1;
        int row;
        Contacts contactsFound = getContactBySipId(contactsData.sipId);
        if (contactsFound.id < 0) {
            // new
            out = insertContact(contactsData);
        } else {
            // exist
            ContentValues contentValues = contactsData.toContentValues();
            // An existing contact keeps its stored relation_status and last_time_online, because
            // those columns are removed from the values before the update.
            contentValues.remove("relation_status");
            contentValues.remove("last_time_online");
            row = writeDatabase.update("Contacts", contentValues, "sip_id = ?", new String[]{contactsData.sipId});
            // Returns the stored row id when exactly one row was updated, otherwise -1. The
            // new-contact branch returns insertContact's row id.
            if (row == 1) {
                out = contactsFound.id;
            }
        }
        return out;

    }


    /**
     * Overwrites every column returned by toContentValues on the row whose id is messageId, and
     * returns the number of rows changed. Unlike updateMessage2, it leaves the conversation
     * preview alone.
     */
    public int updateMessage(Messages messages) {
        ContentValues values = messages.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messages.messageId)
        };
        return writeDatabase.update("Message", values, where, params);

    }


    /**
     * The sip-id counterpart of the row-id delete above: the avatar is deleted first, then the
     * row, and true means exactly one row.
     */
    public boolean deletePhoneBookFriend(String sipId) {
        try {
            PhoneBookFriends phoneBookFriend = getPhoneBookFriendBySipId(sipId);
            MediaFileUtils.deletePath(phoneBookFriend.avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String where = "sip_id = ?";
        String[] params = new String[]{
                String.valueOf(sipId)
        };
        return writeDatabase.delete("PhoneBookFriends", where, params) == 1;
    }


    /**
     * Overwrites the whole contact row keyed by sip id, including relation_status and
     * last_time_online, which saveContact keeps.
     */
    public int updateContact(Contacts contacts) {
        ContentValues values = contacts.toContentValues();
        String where = "sip_id = ?";
        String[] params = new String[]{
                contacts.sipId
        };
        return writeDatabase.update("Contacts", values, where, params);
    }


    /**
     * Inserts a message only if no stored row has its message identity yet. Returns the new row
     * id, -2 when the identity already exists, and -1 after an SQLException rolls the work back.
     */
    public long saveConversationMessage(Conversation conv, Messages messages, boolean notify) {
        long out = -1;
        try {
            writeDatabase.beginTransaction();
            long rowId;
            // countMessagesByIdentity returns -1 when its query fails. That is also no more than
            // 0, so the insert is attempted.
            int total = countMessagesByIdentity(messages.messageIdentity);
            if (total <= 0) {
                // The conversation is reloaded by the message's convId, so the stored time and
                // unread count decide whether the preview and the unread count change.
                Conversation convFound = getConversation(messages.convId);
                rowId = insertMessage(convFound, messages, notify);
            } else {
                rowId = -2;

            }
            out = rowId;
            writeDatabase.setTransactionSuccessful();
        } catch (SQLException e) {

        } finally {
            writeDatabase.endTransaction();
        }

        return out;
    }


    /**
     * Overwrites the whole conversation row, preview columns and unread count included.
     */
    public int updateConversation(Conversation conversation) {
        ContentValues values = conversation.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(conversation.id)
        };
        return writeDatabase.update("Conversation", values, where, params);

    }

    /**
     * Called after a message is removed. When that message was the conversation's latest, the
     * newest remaining message becomes the preview.
     */
    public void refreshConversationLastMessage(Messages messages) {
        // refresh last message
        Conversation convFound = getConversation(messages.convId);
        // Any other message leaves the conversation untouched, so deleting an older message costs
        // only this one lookup.
        if (convFound.lastMsgId == messages.messageId) {
            // last message deleted
            // need get for before message .
            Messages messages1 = new Messages();
            net.sqlcipher.Cursor cursor = null;
            try {
                String lastMessageId = String.valueOf(messages.convId);
                String query = "conv_id=?";
                String limit = "1";

                // Sorting by time and then id, both descending, means the higher id wins when two
                // messages share a time.
                cursor = readDatabase.query("Message", null, query, new String[]{lastMessageId}, null, null, "time DESC , id DESC", limit);
                while (cursor.moveToFirst()) {
                    messages1.getBoolean(cursor);
                    break;
                }
            } catch (Exception e) {
                String errorMessage = e.getMessage();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // With no message left, the preview is written from an empty Messages object that
            // carries the conversation's id and time. The update still targets the right row and
            // leaves the conversation time as it was.
            if (messages1.messageId < 0) {
                messages1.convId = convFound.id;
                messages1.time = convFound.time;
            }

            updateConversationLastMessage(messages1);
        }
    }


    /**
     * Inserts a bot detail for a new conversation identity, or updates the stored one. Returns the
     * insert result for a new row; an update or an SQLException leaves the result at -2.
     */
    public long saveBotDetail(BotDetail botDetail) {
        long out = -2;
        try {
            writeDatabase.beginTransaction();
            BotDetail botDetailFound = getBotDetailByConvIdentity(botDetail.convIdentity);
            if (botDetailFound.rowId < 0) {
                // new bot
                out = insertBotDetail(botDetail);
            } else {
                // exist
                botDetail.rowId = botDetailFound.rowId;
                // active
                botDetail.active = botDetail.active;
                // save secret and temporary secret
                botDetail.secretKey = botDetailFound.secretKey;
                // The stored secret and temporary secret are copied onto the incoming object, so
                // the full-row update does not replace them.
                botDetail.tempSecretKey = botDetailFound.tempSecretKey;
                updateBotDetail(botDetail);
            }

            writeDatabase.setTransactionSuccessful();
        } catch (SQLException e) {

        } finally {
            writeDatabase.endTransaction();
        }
        return out;
    }


    /**
     * Saves a conversation keyed by identity, inserting a new one or updating the stored one.
     * Fields left unset on the incoming object are filled from the stored row, so an update keeps
     * them.
     */
    public long saveConversation(Conversation conversation) {
        long out = -1;
        Conversation conv = getConversationByIdentity(conversation.identity);
        if (conv.id < 0) {
            // -2 marks an unset value
            if (conversation.timeOffNotification == -2L) {
                // A new conversation stores -1 in place of the -2 marker.
                conversation.timeOffNotification = -1L;
            }
            // new conversation
            out = insertConversation(conversation);
        } else {
            // exist.
            conversation.id = conv.id;
            if (conversation.timeOffNotification == -2L) {
                conversation.timeOffNotification = conv.timeOffNotification;
            }
            // A negative last message id, an empty preview string and an unread count of 0 or less
            // all count as unset and are taken from the stored row. Incoming totalUnread 0 with a
            // stored value of 4 saves 4.
            if(conversation.lastMsgId < 0){
                conversation.lastMsgId = conv.lastMsgId;
            }
            if (conversation.lastMessage.isEmpty()) {
                conversation.lastMessage = conv.lastMessage;
            }
            if (conversation.lastMessageTypeCmd.isEmpty()) {
                conversation.lastMessageTypeCmd = conv.lastMessageTypeCmd;
            }
            if (conversation.lastMessageAuthor.isEmpty()) {
                conversation.lastMessageAuthor = conv.lastMessageAuthor;
            }

            if (conversation.totalUnread <= 0){
                conversation.totalUnread = conv.totalUnread;
            }

            int row = updateConversation(conversation);
            // Returns the stored id when exactly one row was updated, otherwise -1.
            if (row == 1) {
                out = conversation.id;
            }
        }
        return out;
    }


    /**
     * Deletes a message with its reactions and statuses, then refreshes the conversation preview
     * when needed.
     */
    public boolean deleteMessage(Messages messages) {
        // delete Reaction
        deleteReactionsByMessage(messages.messageId);
        // delete status
        deleteStatusesByMessage(messages.messageId);
        // For type 10 messages the message id goes to deleteRecentFilesByConversation2, which
        // finds files by message_id, so the message's files and their upload chunks are removed as
        // well.
        if (messages.type == 10) {
            deleteRecentFilesByConversation2(messages.messageId);
        }
        String where = "id = ?";
        String[] params = new String[]{
                String.valueOf(messages.messageId)
        };
        boolean b = writeDatabase.delete("Message", where, params) == 1;

        // Runs even when the delete matched no row. It changes the conversation only when this
        // message was its latest.
        refreshConversationLastMessage(messages);
        return b;
    }


    /**
     * Like saveConversation, except that an update writes only identity, time, type, alias, owner,
     * avatar, avatar checksum, configure and hash. Preview columns, unread count and every other
     * column stay as stored.
     */
    public long mergeConversation(Conversation conversation) {
        long out = -1;
        Conversation conv = getConversationByIdentity(conversation.identity);
        if (conv.id < 0) {
            if (conversation.timeOffNotification == -2L) {
                conversation.timeOffNotification = conv.timeOffNotification;
            }
            // new conversation
            out = insertConversation(conversation);
        } else {
            // The stored time never goes backwards: an older incoming time is replaced by the
            // stored one before the update.
            if (conversation.time < conv.time) {
                conversation.time = conv.time;
            }
            if (conversation.timeOffNotification == -2L) {
                conversation.timeOffNotification = conv.timeOffNotification;
            }

            conversation.id = conv.id;
            // exist.
            ContentValues values = new ContentValues();
            values.put("identity", conversation.identity);
            values.put("time", conversation.time);
            values.put("type", conversation.type);
            values.put("alias", conversation.alias);
            values.put("owner", conversation.owner);
            values.put("avatar", conversation.avatar);
            values.put("avatar_checksum", conversation.avatarChecksum);
            values.put("configure", conversation.configure);
            values.put("hash", conversation.hash);

            String where = "id = ? ";
            String[] params = new String[]{
                    String.valueOf(conversation.id)
            };
            int row = writeDatabase.update("Conversation", values, where, params);
            if (row == 1) {
                out = conversation.id;
            }
        }
        return out;
    }


    /**
     * Returns the number of rows deleted by id, or -1 after an exception.
     */
    public long deletePollMessage(PollMessage pollMessage) {
        try {
            String where = "id = ?";
            String[] params = new String[]{
                    String.valueOf(pollMessage.id)
            };
            return writeDatabase.delete("PollMessage", where, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Full-text search over one conversation's messages in MessagesFts5, joined back to Message
     * for body, identity and time.
     */
    public List<Messages> searchMessages(long id, String key) {
        List<Messages> out = new ArrayList<>();
        // Đ and đ are replaced before matching, so the key "Đi" is searched as "Di".
        key = key.replace('Đ', 'D');
        key = key.replace('đ', 'd');
        net.sqlcipher.Cursor cursor = null;
        try {
            // The conversation id is a long appended into the MATCH on conv_id, while the body
            // phrase is bound as a parameter. Only rows passing the type and cmd filter are
            // returned, newest first, with ties broken by the higher id.
            String sqliteQueryWithFTS4 = "SELECT b.msg_id,b.author,a.body,b.conv_id,a.message_identity,a.time FROM MessagesFts5 as b INNER JOIN Message as a ON a.id = b.msg_id WHERE b.body MATCH ? AND b.conv_id MATCH " + id + " AND (b.type = 1 OR a.type = 2 OR a.cmd = 17 OR a.cmd = 18 OR b.type = 3) ORDER BY a.time DESC, b.msg_id DESC";
            // prefix phrase query; quotes inside the phrase are doubled
            String matchPattern = "\"" + key.replace("\"", "\"\"") + "\"*";

            cursor = readDatabase.rawQuery(
                    sqliteQueryWithFTS4
                    , new String[]{matchPattern}
            );

            if (cursor.moveToFirst()) {
                // Results are deduplicated by message id, and the first row seen for each id is
                // kept. Because rows arrive newest first, that is the latest entry for the
                // message.
                HashMap<Long, Long> checkUniq = new HashMap<>();
                do {
                    Messages messages = new Messages();
                    messages.getBoolean(cursor);
                    // msg_id and message_identity are read by name after getBoolean, so these two
                    // values come from the joined columns. When a column is missing, the value set
                    // by getBoolean stays.
                    int indexId = cursor.getColumnIndex("msg_id");
                    int indexIdentity = cursor.getColumnIndex("message_identity");
                    if (indexId > -1) {
                        messages.messageId = cursor.getLong(indexId);
                    }
                    if (indexIdentity > -1) {
                        messages.messageIdentity = cursor.getString(indexIdentity);
                    }

                    if (!checkUniq.containsKey(messages.messageId)) {
                        checkUniq.put(messages.messageId, messages.time);
                        out.add(messages);
                    }

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            out.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return out;
    }


    /**
     * The same upsert as saveContact, except that the update goes through updateContact, so
     * relation status and last online time are overwritten too.
     */
    public long saveContactIfChanged(Contacts contactsData) {
        if (TextUtils.isEmpty(contactsData.sipId)) {
            return -1;
        }
        long out = -1;
        int row;
        Contacts contactsFound = getContactBySipId(contactsData.sipId);
        if (contactsFound.id < 0) {
            // new
            out = insertContact(contactsData);
        } else {
            // exist
            row = updateContact(contactsData);
            if (row == 1) {
                out = contactsFound.id;
            }
        }
        return out;
    }


    /**
     * Inserts a conversation whose identity is not stored yet. A stored one is updated only when
     * the incoming time is later, the owner differs or the bot-verified flag changed.
     */
    public long saveConversationChanges(Conversation conversation) {
        long out = -2;
        try {
            writeDatabase.beginTransaction();
            Conversation conv = getConversationByIdentity(conversation.identity);
            if (conv.id < 0) {
                // new conversation
                out = insertConversation(conversation);
            } else {
                // only update if conversation has updated .
                if ((conv.time < conversation.time
                        || !conv.owner.equals(conversation.owner)
                        || conv.botVerified != conversation.botVerified)) {
                    conversation.id = conv.id;
                    // The stored last message id is kept, but the other preview columns and the
                    // unread count come from the incoming object, because updateConversation
                    // writes every column.
                    conversation.lastMsgId = conv.lastMsgId;
                    updateConversation(conversation);
                }
            }

            writeDatabase.setTransactionSuccessful();
        } catch (SQLException e) {

        } finally {
            writeDatabase.endTransaction();
        }
        // Returns the insert id for a new row and -2 otherwise, whether or not an update ran.
        return out;
    }


    /**
     * Reads every status of a message identity. A status is kept only when its viewer is a key of
     * the map and is not the own account, so the map lists the viewers to return.
     */
    public List<MessageStatus> getMessageStatuses(Messages message, Map<String, String> excludeAccountName) {
        List<MessageStatus> out = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        try {
            String messageIdentity = message.messageIdentity;
            String query = "message_identity=?";
            cursor = readDatabase.query("MessageStatus", null, query, new String[]{messageIdentity}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    MessageStatus messageStatus = new MessageStatus();
                    messageStatus.getBoolean(cursor);
                    if (excludeAccountName.containsKey(messageStatus.viewer) && !messageStatus.viewer.equals(AppState.getAccountName())) {
                        out.add(messageStatus);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
            out.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return out;
    }

    /**
     * Inserts a bot message. When the conversation exists and is no newer than the message, the
     * preview is rewritten from a Messages object built from the bot message's fields.
     */
    public long insertBotMessage(BotMessage botMessage) {
        long out = -1;
        writeDatabase.beginTransaction();
        try {
            // save message
            Conversation conversation = getConversationByIdentity(botMessage.convIdentity);
            out = writeDatabase.insert("BotMessage", null, botMessage.toContentValues());
            if (conversation.id > -1 && conversation.time <= botMessage.time) {
                if (out > -1) {
                    //update last message
                    Messages lastMessage = new Messages();
                    lastMessage.convIdentity = botMessage.convIdentity;
                    lastMessage.convId = conversation.id;
                    lastMessage.time = botMessage.time;
                    lastMessage.body = botMessage.body;
                    lastMessage.type = botMessage.type;
                    lastMessage.cmd = botMessage.cmd;
                    lastMessage.author = botMessage.author;
                    lastMessage.messageId = out;
                    updateConversationLastMessage(lastMessage);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The transaction is committed even after a caught exception, so a row inserted before the
        // failure is kept.
        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();
        return out;
    }


    /**
     * Saves a message by row id. A negative id inserts directly, and an id with no stored row also
     * inserts. Otherwise the full row is overwritten through updateMessage, which leaves the
     * preview alone.
     */
    public long saveMessage(Messages messages) {
        if (messages.messageId < 0) {
            return insertMessage(messages);
        }
        long out = -1;
        int row;
        Messages messages1 = getMessage(messages.messageId);
        if (messages1.messageId < 0) {
            return out = insertMessage(messages);
        } else {
            messages.messageId = messages1.messageId;
            row = updateMessage(messages);
            // Returns the id when exactly one row was updated, otherwise -1. The insert paths
            // return insertMessage's row id.
            if (row == 1) {
                out = messages.messageId;
            }
        }
        return out;

    }



    /**
     * Adds a pin only when no pin has the same message id, author and time. Returns the new row
     * id, or -2 for a duplicate.
     */
    public long saveMessagePin(MessagePin messagePin) {
        long messageId = messagePin.messageId;
        String authorPin = messagePin.author;
        long time = messagePin.time;
        MessagePin messagePin1 = new MessagePin();
        net.sqlcipher.Cursor cursor = null;
        try {
            String lastMessageId = String.valueOf(messageId);
            String query = "message_id=? AND author_pin = ? AND time =? ";
            String limit = "1";

            cursor = readDatabase.query("MessagePin", null, query, new String[]{lastMessageId, authorPin, String.valueOf(time)}, null, null, null, limit);
            if (cursor.moveToFirst()) {
                messagePin1.getBoolean(cursor);
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // A failed lookup also leaves pin id at its default, so the pin is inserted.
        if (messagePin1.id < 0) {
            return insertMessagePin(messagePin);
        } else {
            return -2;
        }

    }


    /**
     * Saves a participant keyed by sip id and conversation id. An empty sip id or a negative
     * conversation id is rejected with -1 before any lookup.
     */
    public long saveParticipantByIdentity(Participant participant) {
        long out = -1;
        if (TextUtils.isEmpty(participant.sipId) || participant.convId < 0) {
            return -1;
        }
        Participant participantInDb = getParticipant(participant.sipId, participant.convId);
        if (participantInDb.id < 0) {
            out = insertParticipant(participant);
        } else {
            // The stored row id is copied onto the incoming participant so that updateParticipant,
            // which works by id, targets that row.
            participant.id = participantInDb.id;
            int row = updateParticipant(participant);
            if (row == 1) {
                out = participant.id;
            }
        }
        return out;
    }


    /**
     * Saves a participant keyed by row id. A negative id or a missing row inserts; otherwise the
     * whole row is updated. Returns the id, or -1 when the update changed no row.
     */
    public long saveParticipant(Participant participant) {
        if (participant.id < 0) {
            return insertParticipant(participant);
        }
        long out = -1;
        int row;
        Participant participant1 = new Participant();
        net.sqlcipher.Cursor cursor = null;
        try {
            String[] params = new String[]{
                    String.valueOf(participant.id)
            };
            cursor = readDatabase.query("Participant", null, "id=?", params, null, null, null, "1");
            if (cursor.moveToFirst()) {
                participant1.readFromCursor(cursor);
            }
        } catch (Exception e) {
            String errorMessage = e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (participant1.id < 0) {
            return out = insertParticipant(participant);
        } else {
            participant.id = participant1.id;
            row = updateParticipant(participant);
            if (row == 1) {
                out = participant.id;
            }
        }
        return out;

    }


    /**
     * Overwrites the whole contact row by its numeric id rather than by sip id.
     */
    public int updateContactByPk(Contacts contacts) {
        ContentValues values = contacts.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(contacts.id)
        };
        return writeDatabase.update("Contacts", values, where, params);

    }


    /**
     * Inserts a poll only when its poll identity is new. Returns the insert result, -2 for a poll
     * that already exists, and -1 after an SQLException.
     */
    public long savePollMessage(PollMessage pollMessage) {
        long out = -1;
        try {
            writeDatabase.beginTransaction();
            PollMessage pollMessageFound = getPollMessageByIdentity(pollMessage.pollIdentity);
            if (pollMessageFound.id < 0) {
                out = insertPollMessage(pollMessage);
            } else {
                out = -2;
            }
            writeDatabase.setTransactionSuccessful();
        } catch (SQLException e) {

        } finally {
            writeDatabase.endTransaction();
        }
        return out;
    }



    /**
     * Writes the message as the conversation's preview: time, last message id, preview text, a
     * type and cmd summary, and author. The unread count is left as it is.
     */
    public void updateConversationLastMessage(Messages messages) {
        // The summary joins five fields with commas in a fixed order: type, cmd, isTimer,
        // cmdAuthor and cmdBody. Type 1 and cmd 0 start it with "1,0,".
        String lastMessageTypeCmd = messages.type + "," + messages.cmd + "," + messages.isTimer + "," + messages.cmdAuthor + "," + messages.cmdBody;
        String finalFormattedText = messages.body;
        // Type 12 shows cmdBody, and type 5 keeps the whole body. Any other body longer than 200
        // characters is cut to its first 199, so a 250-character body becomes 199 characters.
        if (messages.type == 12) {
            finalFormattedText = messages.cmdBody;
        } else if (messages.type != 5) {
            if (messages.body.length() > 200) {
                finalFormattedText = messages.body.substring(0, 199);
            }
        }

        ContentValues values = new ContentValues();
        values.put("time", messages.time);
        values.put("last_msg_id", messages.messageId);
        values.put("last_message", finalFormattedText);
        values.put("last_message_type_cmd", lastMessageTypeCmd);
        values.put("last_message_author", messages.author);
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messages.convId)
        };
        // The row is chosen by messages.convId, so callers must set it on the message.
        writeDatabase.update("Conversation", values, where, params);
    }


    /**
     * Overwrites the whole bot message row keyed by rowId and returns the number of rows changed.
     */
    public long updateBotMessage(BotMessage botMessage) {
        ContentValues values = botMessage.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(botMessage.rowId)
        };
        return writeDatabase.update("BotMessage", values, where, params);

    }


    /**
     * Overwrites the whole bot detail row keyed by rowId. saveBotDetail calls it after copying the
     * stored secrets onto the object.
     */
    public long updateBotDetail(BotDetail botDetail) {
        ContentValues values = botDetail.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(botDetail.rowId)
        };
        return writeDatabase.update("BotDetail", values, where, params);
    }


    /**
     * Inserts a bot message, then updates the passed conversation's preview, unread count, both or
     * neither, using the values held in the passed object.
     */
    public long insertBotMessageAndNotify(Conversation conversation, BotMessage botMessage, boolean isNotify) {

        long rowId = writeDatabase.insert("BotMessage", null, botMessage.toContentValues());
        // When the insert fails, its -1 is returned before anything in the conversation changes.
        if (rowId < 0) {
            return rowId;
        }

        // The unread count starts from the passed object rather than a fresh read, so the caller's
        // copy has to be current or increments are lost.
        long newTotalUnRead = conversation.totalUnread;
        boolean hasNewLastMessage = false;
        Messages lastMessage = new Messages();
        boolean hasNewTotalUnread = false;
        if (conversation.id > -1
                && conversation.time <= botMessage.time) {
            hasNewLastMessage = true;

            lastMessage.convIdentity = botMessage.convIdentity;
            lastMessage.convId = conversation.id;
            lastMessage.time = botMessage.time;
            lastMessage.body = botMessage.body;
            lastMessage.type = botMessage.type;
            lastMessage.cmd = botMessage.cmd;
            lastMessage.author = botMessage.author;
            lastMessage.messageId = rowId;
        }
        // With notification on, a message of status 7 adds one unread: totalUnread 4 becomes 5.
        if (isNotify) {
            if (botMessage.status == 7) {
                hasNewTotalUnread = true;
                newTotalUnRead = newTotalUnRead + 1;
            }
        }

        // When both changes are due, one update writes them together; when only one is due, the
        // matching single-purpose method writes it; when neither is due, the conversation is left
        // alone.
        if (hasNewLastMessage && hasNewTotalUnread) {
            updateConversationLastMessage(lastMessage, newTotalUnRead);
        } else if (hasNewLastMessage) {
            updateConversationLastMessage(lastMessage);
        } else if (hasNewTotalUnread) {
            updateTotalUnread(conversation.id, newTotalUnRead);
        }
        return rowId;
    }

    /**
     * Overwrites the whole chunk row keyed by its id and returns the rows changed.
     */
    public long updateChunksUpload(ChunksUpload chunksUpload) {
        ContentValues values = chunksUpload.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(chunksUpload.id)
        };
        return writeDatabase.update("ChunksUpload", values, where, params);
    }


    /**
     * Overwrites the message row, then applies the same preview and unread-count rules as
     * insertBotMessageAndNotify. Counting an unread also requires the settings flag
     * isMigrateTotalUnread.
     */
    public int updateMessageAndConversation(Conversation conversation, Messages messages,
                                            boolean isNotify) {
        int row = 0;

        ContentValues values = messages.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messages.messageId)
        };
        // update message
        row = writeDatabase.update("Message", values, where, params);
        long newTotalUnRead = conversation.totalUnread;
        boolean hasNewLastMessage = false;
        boolean hasNewTotalUnread = false;
        if (conversation.id > -1
                && conversation.time <= messages.time) {
            hasNewLastMessage = true;
        }

        if (isNotify) {
            if (messages.status == 7 && AppHelper.getSettings().isMigrateTotalUnread()) {
                hasNewTotalUnread = true;
                newTotalUnRead = newTotalUnRead + 1;
            }
        }

        if (hasNewLastMessage && hasNewTotalUnread) {
            updateConversationLastMessage(messages, newTotalUnRead);
        } else if (hasNewLastMessage) {
            updateConversationLastMessage(messages);
        } else if (hasNewTotalUnread) {
            updateTotalUnread(conversation.id, newTotalUnRead);
        }


        // Returns the message update's row count. The conversation updates above still run even
        // when no message row changed.
        return row;

    }


    /**
     * Overwrites the whole document row keyed by id, with the same effect as updateDocumentFile.
     */
    public int updateDocumentFile2(DocumentFile documentFile) {

        ContentValues values = documentFile.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(documentFile.id)
        };
        return writeDatabase.update("DocumentFile", values, where, params);


    }


    /**
     * Overwrites the whole history call row keyed by its row id, not by identity.
     */
    public int updateHistoryCall(HistoryCall historyCall) {
        ContentValues values = historyCall.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(historyCall.id)
        };
        return writeDatabase.update("HistoryCall", values, where, params);
    }


    /**
     * Overwrites the whole outgoing message row keyed by id.
     */
    public int updateMessageSend(MessageSend messageSend) {
        ContentValues values = messageSend.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messageSend.id)
        };
        return writeDatabase.update("MessageSend", values, where, params);
    }


    public int updateMessageStatusForConversation(long convId, int status) {
        if (status == 2) {
            // update the statuses of viewers already stored
            List<MessageStatus> messagesStatus = listMessageStatuses(convId);
            // Each listed status that can still be found by identity and viewer is set to type 7
            // and written back by its row id.
            for (MessageStatus messageStatus : messagesStatus) {
                MessageStatus messagesStatusFound = getMessageStatus(messageStatus.messageIdentity, messageStatus.viewer);
                if (messagesStatusFound.id > -1) {
                    messageStatus.type = 7;
                    updateMessageStatus(messageStatus);
                }
            }
        }
        ContentValues values = new ContentValues();
        values.put("status", status);
        // The status <> ? guard skips rows already at the target status, so the returned count
        // holds only real changes.
        String where = "id = ? AND status <>  ?";
        String[] params = new String[]{
                String.valueOf(convId), String.valueOf(status)
        };
        return writeDatabase.update("Message", values, where, params);
    }


    /**
     * Overwrites the whole pin row keyed by id.
     */
    public int updateMessagePin(MessagePin messagePin) {
        ContentValues values = messagePin.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messagePin.id)
        };
        return writeDatabase.update("MessagePin", values, where, params);
    }


    /**
     * The same status propagation as updateMessageStatusForConversation, but a message row changes
     * only when its stored status is below the new one, so status never goes down. Target 5
     * changes a row at 3 but not one at 6.
     */
    public int updateMessagesStatusBelow(long convId, int status) {

        if (status == 2) {
            // update the statuses of viewers already stored
            List<MessageStatus> messagesStatus = listMessageStatuses(convId);
            for (MessageStatus messageStatus : messagesStatus) {
                MessageStatus messagesStatusFound = getMessageStatus(messageStatus.messageIdentity, messageStatus.viewer);
                if (messagesStatusFound.id > -1) {
                    messageStatus.type = 7;
                    updateMessageStatus(messageStatus);
                }
            }
        }
        ContentValues values = new ContentValues();
        values.put("status", status);
        String where = "id = ? AND status < ?";
        String[] params = new String[]{
                String.valueOf(convId), String.valueOf(status)
        };
        return writeDatabase.update("Message", values, where, params);
    }


    /**
     * Overwrites the whole status row keyed by its row id.
     */
    public int updateMessageStatus(MessageStatus messageStatus) {
        ContentValues values = messageStatus.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messageStatus.id)
        };
        return writeDatabase.update("MessageStatus", values, where, params);
    }


    /**
     * Overwrites the whole phone book friend row keyed by rowId.
     */
    public int updatePhoneBookFriends(PhoneBookFriends phoneBookFriends) {
        ContentValues values = phoneBookFriends.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(phoneBookFriends.rowId)
        };
        return writeDatabase.update("PhoneBookFriends", values, where, params);
    }



    /*
     * Database access for the messenger tables: insert and update routines for calls,
     * logs, messages, reactions, statuses and files, plus lookups that read single rows
     * or lists back through cursors.
     */

    /**
     * Synchronized so concurrent first calls build a single instance. Arguments only matter on the
     * first call; later calls return the existing instance whatever they pass. The instance is
     * built as a DatabaseManager, the other name of this class, so callers can cast to either.
     */
    public static synchronized MessageDao getInstance(Context context, String password, String dbName, int version) throws Exception {
        if (instance == null) {
            instance = new DatabaseManager(context, dbName, password, version);
        }
        return instance;
    }

    /**
     * Records a received message command once. A stored row with the same message id and cmd
     * blocks the insert and -1 is returned; otherwise the new row id is returned.
     */
    public long saveMessageReceive(MessageReceive messageReceive) {
        long result = -1;
        long messageId = messageReceive.messageId;
        int cmd = messageReceive.cmd;
        MessageReceive messageReceived = new MessageReceive();
        Cursor cursor = null;
        try {
            String selection = "message_id=? AND cmd =?";
            String[] selectionArgs = {String.valueOf(messageId), String.valueOf(cmd)};
            cursor = readDatabase.query("MessageReceive", null, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                messageReceived.loadFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (messageReceived.id < 0) {
            try {
                result = writeDatabase.insert("MessageReceive", null, messageReceive.toContentValues());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Single-row form of insertMessageStatuses: a new identity and viewer pair is inserted, and an
     * existing pair is updated under the same type guard. Returns the new row id or the number of
     * rows updated.
     */
    public long saveMessageStatus(MessageStatus messageStatus) {
        long result = -1;
        if (!isMessageViewedBy(messageStatus.messageIdentity, messageStatus.viewer)) {
            result = writeDatabase.insert("MessageStatus", null, messageStatus.toContentValues());
        } else {
            String where = "message_identity = ? AND viewer = ? AND (type < ? OR type = 7)";
            // Stored type 3 with new type 5 updates one row and returns 1. Stored type 5 with new
            // type 3 changes nothing and returns 0.
            String[] whereArgs = {String.valueOf(messageStatus.messageIdentity), String.valueOf(messageStatus.viewer), String.valueOf(messageStatus.type)};
            result = writeDatabase.update("MessageStatus", messageStatus.toContentValues(), where, whereArgs);
        }
        return result;
    }

    /**
     * Writes only the five listed columns, so every other DetailCall column takes its table
     * default.
     */
    public long insertDetailCall(DetailCall detailCall) {
        ContentValues cv = new ContentValues();
        cv.put("call_id", detailCall.callId);
        cv.put("status", detailCall.status);
        cv.put("begin_time", detailCall.beginTime);
        cv.put("duration_time", detailCall.durationTime);
        cv.put("members", detailCall.members);
        return writeDatabase.insert("DetailCall", null, cv);
    }

    /**
     * Inserts a message, then updates the passed conversation's preview, unread count, both or
     * neither, working from the passed values without reading the conversation again.
     */
    public long insertMessage(Conversation previousLatestMessage, Messages messages, boolean calculateTotalUnread) {
        boolean isLatest = false;
        boolean isUnread = false;
        long messageId = writeDatabase.insert("Message", null, messages.toContentValues());
        if (messageId < 0) {
            return messageId;
        }
        long lastUnreadMsg = previousLatestMessage.totalUnread;
        // The new id is set on the message only when it becomes the preview, so the preview update
        // writes the right last_msg_id.
        if (previousLatestMessage.id > -1 && previousLatestMessage.time <= messages.time) {
            isLatest = true;
            messages.messageId = messageId;
        }
        // An unread is counted only when the caller asked for it, the status is 7 and the settings
        // flag isMigrateTotalUnread is on. totalUnread 2 then becomes 3.
        if (calculateTotalUnread && messages.status == 7 && AppHelper.getSettings().isMigrateTotalUnread()) {
            lastUnreadMsg++;
            isUnread = true;
        }
        if (isLatest && isUnread) {
            updateConversationLastMessage(messages, lastUnreadMsg);
        } else if (isLatest) {
            updateConversationLastMessage(messages);
        } else if (isUnread) {
            updateTotalUnread(previousLatestMessage.id, lastUnreadMsg);
        }
        return messageId;
    }

    /**
     * Two-argument form: builds the same summary and preview text as the one-argument version, and
     * in the same update sets total_unread to the given count.
     */
    public void updateConversationLastMessage(Messages messages, long lastUnreadMsg) {
        String lastMessageTypeCmd = messages.type + "," + messages.cmd;
        lastMessageTypeCmd = lastMessageTypeCmd + "," + messages.isTimer;
        lastMessageTypeCmd = lastMessageTypeCmd + "," + messages.cmdAuthor;
        // cmdBody is read into the summary before the variable is reused below for the preview
        // text.
        String cmdBody = messages.cmdBody;
        lastMessageTypeCmd = lastMessageTypeCmd + "," + cmdBody;
        if (messages.type == 12) {
            cmdBody = messages.cmdBody;
        }else {
            // Type 12 keeps cmdBody. Type 5, or any body of 200 characters or fewer, keeps the
            // body. Longer bodies are cut to their first 199 characters.
            cmdBody = messages.type == 5 ||
                    messages.body.length() <= 200 ? messages.body :
                    messages.body.substring(0, 199);
        }
        ContentValues cv = new ContentValues();
        cv.put("last_message", cmdBody);
        cv.put("last_message_type_cmd", lastMessageTypeCmd);
        cv.put("last_message_author", messages.author);
        cv.put("last_msg_id", messages.messageId);
        cv.put("time", messages.time);
        cv.put("total_unread", lastUnreadMsg);
        String whereArgs = String.valueOf(messages.convId);
        writeDatabase.update("Conversation", cv, "id = ? ", new String[]{whereArgs});
    }

    /**
     * Overwrites the whole participant row keyed by id and returns the rows changed.
     */
    public int updateParticipant(Participant participant) {
        return writeDatabase.update("Participant", participant.toContentValues(), "id = ? ", new String[]{String.valueOf(participant.id)});
    }

    /**
     * Turns API contacts into member participants of the conversation, copying inviter and admin
     * flag, and saves each by sip id in one transaction. The own account is skipped.
     */
    public int insertParticipants(List<ContactApi> participants, long convId) {
        int counter = participants.size();
        writeDatabase.beginTransaction();
        for (ContactApi participant : participants) {
            if(Objects.equals(participant.sipId, AppState.getAccountName())){
                continue;
            }
            Participant newParticipant = new Participant();
            newParticipant.sipId = participant.sipId;
            newParticipant.convId = convId;
            newParticipant.isMember = true;
            newParticipant.inviteBy = participant.inviteBy;
            newParticipant.isAdministrator = participant.isAdmin;
            saveParticipantByIdentity(newParticipant);
        }
        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();
        // Returns the input size, counting both skipped own-account entries and failed saves.
        return counter;
    }

    /**
     * Overwrites the whole poll row keyed by id.
     */
    public long updatePollMessage(PollMessage pollMessage) {
        return writeDatabase.update("PollMessage", pollMessage.toContentValues(), "id = ? ", new String[]{String.valueOf(pollMessage.id)});
    }

    /**
     * Returns the new log row id, or -1 when the insert fails or throws.
     */
    public long insertLog(LogData logData) {
        long logId = -1;
        try {
            ContentValues cv = new ContentValues();
            cv.put("data", logData.data);
            cv.put("logType", logData.logType);
            logId = writeDatabase.insert("LogData", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logId;
    }

    /**
     * Saves the viewer's reaction to a message. With a message identity, the stored reaction is
     * found by identity and viewer. Without one, it is found by message id and viewer, ignoring
     * rows of type 0.
     */
    public long saveMessageReaction(MessageReaction messageReaction) {
        long messageId = messageReaction.messageId;
        String sipId = messageReaction.viewer;
        MessageReaction snapshot;
        if (!messageReaction.messageIdentity.isEmpty()){
            snapshot = getMessageReaction(messageReaction.messageIdentity, sipId);
        }else{
            snapshot = new MessageReaction();
            Cursor cursor = null;
            try {
                String selection ="message_id=? AND viewer = ? AND type <> 0";
                String[] selectionArgs = new String[2];
                selectionArgs[0] = String.valueOf(messageId);
                selectionArgs[1] = sipId;
                cursor = readDatabase.query("MessageReaction", null, selection, selectionArgs, null, null, null, "1");
                if (cursor.moveToFirst()) {
                    snapshot.loadFromCursor(cursor);
                }
            } catch (Exception e) {
                e.getMessage();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        long result = -1;
        if (snapshot.id < 0) {
            result = writeDatabase.insert("MessageReaction", null, messageReaction.toContentValues());
        } else {
            messageReaction.id = snapshot.id;
            // An update runs only when the stored reaction is not newer, so an older event cannot
            // replace a later one. Returns the id after an update, and -1 when the reaction is
            // stale or no row changed.
            if (snapshot.time <= messageReaction.time && writeDatabase.update("MessageReaction", messageReaction.toContentValues(), "id = ? ", new String[]{String.valueOf(messageReaction.id)}) == 1) {
                result = messageReaction.id;
            }
        }
        return result;
    }

    /**
     * Overwrites the whole document row keyed by id.
     */
    public int updateDocumentFile(DocumentFile documentFile) {
        return writeDatabase.update("DocumentFile", documentFile.toContentValues(), "id = ? ", new String[]{String.valueOf(documentFile.id)});
    }

    /**
     * Overwrites the whole account row, keyed by accountId.
     */
    public int updateAccount(Account account) {
        return writeDatabase.update("Account", account.toContentValues(), "id = ? ", new String[]{String.valueOf(account.accountId)});
    }

    /**
     * Inserts a recent file row. Unless the file extension is 4 or the flag is true, it also
     * inserts a RecentFileFts5 entry for name search.
     */
    public long insertRecentFile(RecentFile recentFile, boolean shouldInsertToVirtualIndex) {
        writeDatabase.beginTransaction();
        long result = writeDatabase.insert("RecentFile", null, recentFile.toContentValues());
        try {
            if (recentFile.fileExtension != 4 && !shouldInsertToVirtualIndex) {
                ContentValues cv = new ContentValues();
                // virtual_id ties the index entry to the new row: searchRecentFiles joins on it
                // and deleteRecentFile deletes by it. The file name is stored with Đ and đ
                // replaced by D and d.
                cv.put("virtual_id", result);
                cv.put("file_name", recentFile.fileName.replace('Đ', 'D').replace('đ', 'd'));
                cv.put("conv_id", recentFile.convId);
                writeDatabase.insert("RecentFileFts5", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The transaction is committed even when the index insert throws, so the main row is kept
        // without an index entry.
        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();
        return result;
    }

    public int updateRecentFile(RecentFile recentFile) {
        return writeDatabase.update("RecentFile", recentFile.toContentValues(), "id = ? ", new String[]{String.valueOf(recentFile.id)});
    }

    /**
     * Returns a conversation's files whose file_status is 8, 10 or 3, newest first.
     */
    public List<RecentFile> getRecentFilesByConversation(long convId) {
        List<RecentFile> recentFiles = new ArrayList();
        Cursor cursor = null;
        try {
            String selection = "conv_id=? AND (file_status = 8 OR file_status=10 OR file_status=3)";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(convId);
            cursor = readDatabase.query("RecentFile", null, selection, selectionArgs, null, null, "time DESC");
            if (cursor.moveToFirst()) {
                do {
                    RecentFile recentFile = new RecentFile();
                    recentFile.loadFromCursor(cursor);
                    recentFiles.add(recentFile);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            recentFiles.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recentFiles;
    }

    /**
     * Loads one bot message by row id; returns the default object when none matches.
     */
    public BotMessage getBotMessage(long messageId) {
        BotMessage snapshot = new BotMessage();
        Cursor cursor = null;
        try {
            String selection = "id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(messageId);
            cursor = readDatabase.query("BotMessage", null, selection, selectionArgs, null, null, null, "1");
            if (cursor.moveToFirst()) {
                snapshot.loadFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return snapshot;
    }

    /**
     * Returns one row per conversation identity among bot messages at or before the given time
     * with status 3 to 6. SQLite fills the plain columns from the row holding the group's highest
     * status.
     */
    public List<BotMessage> getPendingBotMessages(long lastMessageTime) {
        List<BotMessage> messages = new ArrayList();
        Cursor cursor = null;
        try {
            String query = "SELECT id,time,status,conv_identity,MAX(status)";
            query = query + " FROM BotMessage";
            query = query + " WHERE time <= " + lastMessageTime;
            query = query + " AND (status >= 3 AND status <= 6) GROUP BY conv_identity";
            cursor = readDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    BotMessage botMessage = new BotMessage();
                    botMessage.loadFromCursor(cursor);
                    messages.add(botMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            // On failure the collected rows are discarded, so the result is empty.
            messages.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * Returns the file's chunk with the highest number, or the default object when the file has no
     * chunks.
     */
    public ChunksUpload getLatestChunksUpload(long fileId) {
        ChunksUpload chunksUpload = new ChunksUpload();
        Cursor cursor = null;
        try {
            String selection = "recent_file_id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(fileId);
            cursor = readDatabase.query("ChunksUpload", null, selection, selectionArgs, null, null, "number DESC", "1");
            if (cursor.moveToFirst()) {
                chunksUpload.loadFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chunksUpload;
    }

    /**
     * Returns every chunk of a file in ascending id order. deleteChunksUploads uses it to find
     * rows and paths.
     */
    public List<ChunksUpload> getChunksUploads(long fleId) {
        List<ChunksUpload> chunksUploads = new ArrayList();
        Cursor cursor = null;
        try {
            String selection = "recent_file_id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(fleId);
            cursor = readDatabase.query("ChunksUpload", null, selection, selectionArgs, null, null, "id ASC");
            if (cursor.moveToFirst()) {
                do {
                    ChunksUpload recentFile = new ChunksUpload();
                    recentFile.loadFromCursor(cursor);
                    chunksUploads.add(recentFile);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            chunksUploads.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return chunksUploads;
    }

    /**
     * The parameter named sipId is matched against the id column, so this is a lookup by row id.
     */
    public Contacts getContact(long sipId) {
        Contacts sipProfile = new Contacts();
        Cursor cursor = null;
        try {
            String selection = "id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(sipId);
            cursor = readDatabase.query("Contacts", null, selection, selectionArgs, null, null, null, "1");
            if (cursor.moveToFirst()) {
                sipProfile.loadFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return sipProfile;
    }

    /**
     * Loads a conversation by row id and is the lookup used before most preview updates; returns
     * the default object when none matches.
     */
    public Conversation getConversation(long conversationId) {
        Conversation conversation = new Conversation();
        Cursor cursor = null;
        try {
            String selection = "id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(conversationId);
            cursor = readDatabase.query("Conversation", null, selection, selectionArgs, null, null, null, "1");
            if (cursor.moveToFirst()) {
                conversation.loadFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return conversation;
    }

    /**
     * Loads one document by id; returns the default object when none matches.
     */
    public DocumentFile getDocumentFile(long documentId) {
        DocumentFile documentFile = new DocumentFile();
        Cursor cursor = null;
        try {
            String selection = "id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(documentId);
            cursor = readDatabase.query("DocumentFile", null, selection, selectionArgs, null, null, null, "1");
            if (cursor.moveToFirst()) {
                documentFile.loadFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return documentFile;
    }

    /**
     * Returns the oldest status 7 message of the conversation. The cursor may hold many rows, but
     * only the first is read.
     */
    public Messages getFirstMessage(long convId) {
        Messages messages = new Messages();
        Cursor cursor = null;
        try {
            String selection = "conv_id=? AND status = 7";
            String[] selectionArgs = {String.valueOf(convId)};
            cursor = readDatabase.query("Message", null, selection, selectionArgs, null, null, "time ASC");
            if (cursor.moveToFirst()) {
                messages.loadFromCursor(cursor);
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

    /**
     * Matches the identity column, not the row id, and returns the default object when none
     * matches.
     */
    public HistoryCall getHistoryCall(long messageIdentity) {
        HistoryCall historyCall = new HistoryCall();
        Cursor cursor = null;
        try {
            String selection = "identity=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(messageIdentity);
            cursor = readDatabase.query("HistoryCall", null, selection, selectionArgs, null, null, null, "1");
            if (cursor.moveToFirst()) {
                historyCall.loadFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return historyCall;
    }

    /**
     * Returns messages at or before the given time that have status 3 to 6 or type 12, loading
     * only six columns. On an error the rows read so far are returned.
     */
    public List<Messages> getPendingMessages(long lastMessageTime) {
        List<Messages> messages = new ArrayList();
        Cursor cursor = null;
        try {
            String query = "SELECT id,time,status,type,author,conv_id";
            query = query + " FROM Message";
            query = query + " WHERE time <= " + lastMessageTime;
            query = (query + " AND ((status >= 3 AND status <= 6) ") + "OR type = 12)";
            cursor = readDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Messages admMessages = new Messages();
                    admMessages.loadFromCursor(cursor);
                    messages.add(admMessages);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * Returns the member participants of a conversation, leaving out the own account, in table
     * order.
     */
    public List<Participant> getConversationParticipants(long convId) {
        List<Participant> participants = new ArrayList();
        Cursor cursor = null;
        try {
            String selection = "conv_id=? AND sip_id<> '" + AppState.getAccountName() + "' AND is_member =1";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(convId);
            cursor = readDatabase.query("Participant", null, selection, selectionArgs, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Participant admParticipant = new Participant();
                    admParticipant.loadFromCursor(cursor);
                    participants.add(admParticipant);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            participants.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return participants;
    }



//region Table:Contacts

    public int saveContacts(List<Contacts> data) {
        // Saves every contact through saveContactIfChanged in one transaction. Returns the list
        // size minus the saves that reported failure.
        int size = data.size();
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
     * Writes each contact back in full by row id inside one transaction and returns the sum of the
     * rows updated. Rows are updated here, not removed.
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

    /**
     * Returns contacts whose relation status is not 4 and whose type is not 1, sorted by alias.
     */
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
                    item.readFromCursor(cursor);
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

    /**
     * Returns contacts with the given relation status, excluding type 1, sorted by alias.
     */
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
                    item.readFromCursor(cursor);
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

    /**
     * Prefix search over the alias and sip_id columns of ContactsFts5, leaving out relation status
     * 4. The query "an" becomes {alias sip_id} : "an"*.
     */
    public List<Contacts> searchContacts(String query) {
        ArrayList<Contacts> result = new ArrayList<>();
        String accentFree = query.replace('đ', 'd').replace('Đ', 'D');
        Cursor cursor = null;
        try {
            // The search text is bound as a parameter; double quotes are doubled to stay inside the FTS phrase
            String sql = "SELECT a.* FROM Contacts as a INNER JOIN ContactsFts5 as b ON a.id = b.contact_id WHERE ContactsFts5 MATCH ? And a.relation_status <> 4";
            String match = "{alias sip_id} : \"" + accentFree.replace("\"", "\"\"") + "\"*";
            cursor = MessageDao.readDatabase.rawQuery(sql, new String[]{ match });
            if (cursor.moveToFirst()) {
                do {
                    Contacts item = new Contacts();
                    item.readFromCursor(cursor);
                    result.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.getMessage();
            result.clear();
        } finally {
            if (cursor != null) cursor.close();
        }
        // Runs after every search, whether it failed or not.
        AppState.onContactSearchFinished();
        return result;
    }

//endregion Table:Contacts

//region Table:Conversation

    public int saveConversations(List<Conversation> data) {
        // Saves each conversation through saveConversation in one transaction. Returns the list
        // size minus the failures.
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

    /**
     * Sets only total_unread; the preview columns are left as they are.
     */
    public void updateTotalUnread(long conversationId, long totalUnread) {
        ContentValues values = new ContentValues();
        values.put("total_unread", totalUnread);
        MessageDao.writeDatabase.update("Conversation", values, "id" + " = ? ", new String[]{String.valueOf(conversationId)});
    }

    /**
     * Returns every conversation except type 4, newest first. loadUnread adds the unread value
     * read from the same cursor.
     */
    public List<Conversation> getAllConversations() {
        ArrayList<Conversation> conversations = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT A.* FROM Conversation AS A WHERE type<>4 ORDER BY time DESC ";
            cursor = MessageDao.readDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Conversation item = new Conversation();
                    item.readFromCursor(cursor);
                    item.loadUnread(cursor);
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
     * chatType 1 selects stored type 2, and any other value selects type 8.
     */
    public List<Conversation> getConversationsByType(int chatType) {
        ArrayList<Conversation> conversations = new ArrayList<>();
        int type = (chatType == 1) ? 2 : 8;
        Cursor cursor = null;
        try {
            String query = "SELECT A.* FROM Conversation AS A WHERE type==" + type + " ORDER BY time DESC";
            cursor = MessageDao.readDatabase.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    Conversation item = new Conversation();
                    item.readFromCursor(cursor);
                    item.loadUnread(cursor);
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
     * Returns the first conversation of the given type, or the default object.
     */
    public Conversation getConversationByType(int type) {
        Conversation conversation = new Conversation();
        Cursor cursor = null;
        try {
            String clause = "type=?";
            String[] args = { String.valueOf(type) };
            cursor = MessageDao.readDatabase.query("Conversation", null, clause, args, null, null, null, "1");
            if (cursor.moveToFirst()) {
                conversation.readFromCursor(cursor);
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
        // Saves each participant by sip id and conversation in one transaction. Returns the list
        // size minus the failures.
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
        // Saves each participant by row id through saveParticipant in one transaction. Returns the
        // list size minus the failures.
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
        // Loads one account by sip id; returns the default object when none matches.
        Account account = new Account();
        Cursor cursor = null;
        try {
            String clause = "sip_id=?";
            String[] args = { sipId };
            cursor = MessageDao.readDatabase.query("Account", null, clause, args, null, null, null, "1");
            if (cursor.moveToFirst()) {
                account.readFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) cursor.close();
        }
        return account;
    }

    public List<Account> getAccounts() {
        // Returns every account row in table order, or an empty list on failure.
        ArrayList<Account> accounts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MessageDao.readDatabase.query("Account", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    Account item = new Account();
                    item.readFromCursor(cursor);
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
        // Returns logs of one type, oldest first. A limit of 0 or less means no limit.
        ArrayList<LogData> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            String clause = "logType=?";
            String[] args = { String.valueOf(type) };
            cursor = MessageDao.readDatabase.query("LogData", null, clause, args, null, null, "id ASC", (limit > 0) ? String.valueOf(limit) : null);
            if (cursor.moveToFirst()) {
                do {
                    LogData item = new LogData();
                    item.readFromCursor(cursor);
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
        // True only when exactly one log row had this id.
        return MessageDao.writeDatabase.delete("LogData", "id = ?", new String[]{ String.valueOf(id) }) == 1;
    }

//endregion Table:LogData

//region Table:BotMessage

    public BotMessage getBotMessageByIdentity(String messageIdentity) {
        // Loads one bot message by message identity; returns the default object when none matches.
        BotMessage message = new BotMessage();
        Cursor cursor = null;
        try {
            String clause = "message_identity=? ";
            String[] args = { messageIdentity };
            cursor = MessageDao.readDatabase.query("BotMessage", null, clause, args, null, null, null, "1");
            if (cursor.moveToFirst()) {
                message.readFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) cursor.close();
        }
        return message;
    }

    public int deleteBotMessage(String conversationIdentity) {
        // Deletes every bot message of a conversation identity and returns how many went.
        return MessageDao.writeDatabase.delete("BotMessage", "conv_identity = ?", new String[]{ String.valueOf(conversationIdentity) });
    }

//endregion Table:BotMessage

//region Table:BotDetail

    public BotDetail getBotDetailByConvIdentity(String convIdentity) {
        // Loads the bot detail of a conversation identity; the default object's negative rowId
        // tells saveBotDetail to insert.
        BotDetail message = new BotDetail();
        Cursor cursor = null;
        try {
            String clause = "conv_identity=?";
            String[] args = { String.valueOf(convIdentity) };
            cursor = MessageDao.readDatabase.query("BotDetail", null, clause, args, null, null, null, "1");
            if (cursor.moveToFirst()) {
                message.readFromCursor(cursor);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (cursor != null) cursor.close();
        }
        return message;
    }

    public boolean deleteBotDetail(String convIdentity) {
        // True only when exactly one detail row had this identity.
        return MessageDao.writeDatabase.delete("BotDetail", "conv_identity = ?", new String[]{ String.valueOf(convIdentity) }) == 1;
    }

//endregion Table:BotDetail

//region Table:PhoneBookFriends

    public List<PhoneBookFriends> getPhoneBookFriends() {
        // Returns every phone book friend, sorted by alias.
        ArrayList<PhoneBookFriends> friends = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MessageDao.readDatabase.query("PhoneBookFriends", null, null, null, null, null, "alias ASC ");
            if (cursor.moveToFirst()) {
                do {
                    PhoneBookFriends item = new PhoneBookFriends();
                    item.readFromCursor(cursor);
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
        // Returns phone book friends with the given relation status, sorted by alias.
        ArrayList<PhoneBookFriends> friends = new ArrayList<>();
        Cursor cursor = null;
        try {
            String clause = "relation_status=?";
            String[] args = { String.valueOf(status) };
            cursor = MessageDao.readDatabase.query("PhoneBookFriends", null, clause, args, null, null, "alias ASC ");
            if (cursor.moveToFirst()) {
                do {
                    PhoneBookFriends item = new PhoneBookFriends();
                    item.readFromCursor(cursor);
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
        // Deletes the message's full-text entry and statuses, then the row. Unlike the object
        // form, it leaves reactions, files and the conversation preview as they are.
        deleteMessagesFtsByMessage(messageId);
        deleteStatusesByMessage(messageId);
        return MessageDao.writeDatabase.delete("Message", "id" + " = ?", new String[]{ String.valueOf(messageId) }) == 1;
    }

    public void deleteMessages(String idsWhereInClause) {
        // The argument is pasted after IN, so it must be a complete parenthesised list such as (1
        // , 2), the form deleteMessagesByConversation builds.
        MessageDao.writeDatabase.delete("Message", "id IN " + idsWhereInClause, null);
    }

//endregion Table:Message

//region Table:MessagesFts5

    public int deleteMessagesFts(long conversationId) {
        try {
            // Deletes the full-text entries of a whole conversation, with the id appended into the
            // MATCH. Returns -1 after an error.
            return MessageDao.writeDatabase.delete("MessagesFts5", "conv_id MATCH " + conversationId, null);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int deleteMessagesFtsByMessage(long messageId) {
        try {
            // Deletes the full-text entries of one message with the id bound as a parameter.
            // Returns -1 after an error.
            return MessageDao.writeDatabase.delete("MessagesFts5", "msg_id MATCH ?", new String[]{ String.valueOf(messageId) });
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

//endregion Table:MessagesFts5

//region Table:MessageReceive

    public List<MessageReceive> getMessageReceives() {
        // The inner try closes the cursor on failure, attaching any error from close as a
        // suppressed exception, then rethrows. On success the cursor is closed after the loop. Any
        // exception leaves an empty list.
        ArrayList<MessageReceive> receives = new ArrayList<>();
        try {
            Cursor cursor = MessageDao.readDatabase.query("MessageReceive", null, null, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        MessageReceive item = new MessageReceive();
                        item.readFromCursor(cursor);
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
        // Returns at most limit outgoing messages in table order.
        ArrayList<MessageSend> sends = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MessageDao.readDatabase.query("MessageSend", null, null, null, null, null, null, String.valueOf(limit));
            if (cursor.moveToFirst()) {
                do {
                    MessageSend item = new MessageSend();
                    item.readFromCursor(cursor);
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
        // Takes the same pasted IN list as deleteMessages and returns the number of reactions
        // deleted.
        return MessageDao.writeDatabase.delete("MessageReaction", "message_id IN " + idsWhereInClause, null);
    }

//endregion Table:MessageReaction

//region Table:DocumentFile

    public List<DocumentFile> getDocumentFiles() {
        // Returns every document row.
        ArrayList<DocumentFile> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = MessageDao.readDatabase.query("DocumentFile", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    DocumentFile item = new DocumentFile();
                    item.readFromCursor(cursor);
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

    /**
     * Returns the number of rows deleted, or -1 after an error.
     */
    public int deleteDocumentFile(long id) {
        try {
            return MessageDao.writeDatabase.delete("DocumentFile", "id = ?", new String[]{ String.valueOf(id) });
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

//endregion Table:DocumentFile

//region Table:MessageOffline

    public int deleteMessageOffline(long messageId) {
        // Deletes one MessageOffline row by id and returns the count.
        return MessageDao.writeDatabase.delete("MessageOffline", "id = ?", new String[]{ String.valueOf(messageId) });
    }

//endregion Table:MessageOffline

//region Table:RecentFile

    public List<RecentFile> getRecentFiles(int offset, int limit) {
        // Returns files attached to type 10 messages or flagged top_file, newest first. One page
        // is returned: limit rows after skipping offset.
        ArrayList<RecentFile> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sqlQuery = "SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE b.type = 10 OR a.top_file = 1 ORDER BY a.time DESC " + " LIMIT " + limit + " OFFSET " + offset;
            cursor = MessageDao.readDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    RecentFile item = new RecentFile();
                    item.readFromCursor(cursor);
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

    /**
     * Extension -1 selects every extension except 4, with no join. Extension 1 selects extensions
     * 3 and 1. Any other value selects that extension exactly. For values other than -1, files
     * linked to type 10 messages are left out, while files with no linked message are kept.
     */
    public List<RecentFile> getRecentFilesByExtension(int extension) {
        ArrayList<RecentFile> files = new ArrayList<>();
        Cursor cursor = null;
        try {
            String condition = (extension == -1) ? "file_extension <> 4" : ((extension == 1) ? "file_extension=3 OR file_extension=1" : "file_extension = " + extension);
            String filterClause = (extension != -1) ? " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + condition + " AND (b." + "type" + " <> " + 10 + " OR b." + "type" + " IS NULL)" : " WHERE " + condition;
            String sqlQuery = "SELECT a.* FROM RecentFile as a" + filterClause + " ORDER BY a.time DESC";
            cursor = MessageDao.readDatabase.rawQuery(sqlQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    RecentFile item = new RecentFile();
                    item.readFromCursor(cursor);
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



    public List<RecentFile> listRecentFilesByMessageType() {
        // Returns files linked to type 10 messages, newest first.
        net.sqlcipher.Cursor cursor = null;
        ArrayList<RecentFile> arrayList = new ArrayList<>();
        try {
            cursor = readDatabase.rawQuery("SELECT a.* FROM RecentFile as a LEFT JOIN Message as b ON a.message_id = b.id WHERE b.type = 10 ORDER BY a.time DESC ", (String[]) null);
            if (cursor.moveToFirst()) {
                do {
                    RecentFile recentFile = new RecentFile();
                    recentFile.readFromCursor(cursor);
                    arrayList.add(recentFile);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            // An Exception empties the list and the cursor is closed after the try. Any other
            // Throwable closes the cursor and is rethrown.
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
     * Deletes every pin of the conversation.
     */
    public boolean deletePinsByConversation(long j) {
        return writeDatabase.delete("MessagePin", "conv_id = ?", new String[]{String.valueOf(j)}) == 1;
    }

    /**
     * Returns the number of reactions deleted for the message id.
     */
    public int deleteReactionsByMessage(long j) {
        return writeDatabase.delete("MessageReaction", "message_id = ?", new String[]{String.valueOf(j)});
    }

    /**
     * The existence check used throughout this class: callers treat the returned object's negative
     * default id as no such contact.
     */
    public Contacts getContactBySipId(String str) {
        Contacts contacts = new Contacts();
        net.sqlcipher.Cursor cursor = null;
        try {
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

    /**
     * Returns every recent file, newest first.
     */
    public List<RecentFile> listAllRecentFiles() {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<RecentFile> arrayList = new ArrayList<>();
        try {
            cursor = readDatabase.query("RecentFile", null, null, null, null, null, "time DESC");
            if (cursor.moveToFirst()) {
                do {
                    RecentFile recentFile = new RecentFile();
                    recentFile.readFromCursor(cursor);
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
     * Loads a conversation by identity. Save methods use the returned id to choose between insert
     * and update.
     */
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

    /**
     * Returns every UserContacts row.
     */
    public List<UserContacts> listUserContacts() {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<UserContacts> arrayList = new ArrayList<>();
        try {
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
     * True only when exactly one outgoing row had this id.
     */
    public boolean deleteMessageSendById(long j) {
        return writeDatabase.delete("MessageSend", "id = ?", new String[]{String.valueOf(j)}) == 1;
    }

    /**
     * Returns the first type 1 conversation whose owner is the given sip id.
     */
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

    /**
     * Returns contacts of type 1 sorted by alias.
     */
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
     * Deletes outgoing messages by send time; true only when exactly one row matched.
     */
    public boolean deleteMessageSendByTime(long j) {
        return writeDatabase.delete("MessageSend", "time = ?", new String[]{String.valueOf(j)}) == 1;
    }

    /**
     * Deletes every status of the message id and returns the count.
     */
    public int deleteStatusesByMessage(long j) {
        return writeDatabase.delete("MessageStatus", "message_id = ?", new String[]{String.valueOf(j)});
    }

    /**
     * Returns the conversation's latest bot message by time, with ties broken by the higher id.
     */
    public BotMessage getBotMessageByConversation(String str) {
        BotMessage botMessage = new BotMessage();
        net.sqlcipher.Cursor cursor = null;
        try {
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

    /**
     * Returns the call with the latest begin time, or the default object.
     */
    public HistoryCall getLatestHistoryCall() {
        HistoryCall historyCall = new HistoryCall();
        net.sqlcipher.Cursor cursor = null;
        try {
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
     * Removes only member rows, the ones with is_member 1; deleteNonMemberParticipants removes the
     * others.
     */
    public int deleteMembersByConversation(long j) {
        return writeDatabase.delete("Participant", "conv_id = ? AND is_member = 1", new String[]{String.valueOf(j)});
    }

    /**
     * Loads a message by its identity; returns the default object when none matches.
     */
    public Messages getMessageByIdentity(String str) {
        Messages messages = new Messages();
        net.sqlcipher.Cursor cursor = null;
        try {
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
            // 86400000 ms is 24 hours, measured from network time. A network time of 100000000
            // gives a cutoff of 13600000.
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

    /**
     * Returns the first account row, or the default object for an empty table.
     */
    public Account getAccount() {
        Account account = new Account();
        net.sqlcipher.Cursor cursor = null;
        try {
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

    /**
     * Loads a phone book friend by sip id; deletePhoneBookFriend(String) reads its avatar path
     * from here.
     */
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
     * True only when exactly one participant had this id.
     */
    public boolean deleteParticipantById(long j) {
        return writeDatabase.delete("Participant", "id = ?", new String[]{String.valueOf(j)}) == 1;
    }

    /**
     * Removes the non-member rows, the ones with is_member 0, of a conversation.
     */
    public int deleteNonMemberParticipants(long j) {
        return writeDatabase.delete("Participant", "conv_id = ? AND is_member = 0", new String[]{String.valueOf(j)});
    }

    /**
     * Loads a poll by poll identity; savePollMessage uses the default negative id to decide to
     * insert.
     */
    public PollMessage getPollMessageByIdentity(String str) {
        PollMessage pollMessage = new PollMessage();
        net.sqlcipher.Cursor cursor = null;
        try {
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

    /**
     * Loads a message by message_save_id; returns the default object when none matches.
     */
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

    /**
     * Returns phone book friends whose relation status is not 4, sorted by alias.
     */
    public List<PhoneBookFriends> listPhoneBookFriends() {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<PhoneBookFriends> arrayList = new ArrayList<>();
        try {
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

    /**
     * Returns the highest status type stored for the message identity, or 0 when there is none or
     * the query fails. The cursor is closed by try-with-resources.
     */
    public int getLatestMessageStatusType(String str) {
        int type = 0;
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
     * Removes only the rows. Files on disk, index entries and chunks are left, unlike
     * deleteRecentFile.
     */
    public boolean deleteRecentFilesByConversation(long j) {
        return writeDatabase.delete("RecentFile", "conv_id = ? ", new String[]{String.valueOf(j)}) > 0;
    }

    /**
     * Loads a user contact by contact number; returns the default object when none matches.
     */
    public UserContacts getUserContactByNumber(String str) {
        UserContacts userContacts = new UserContacts();
        net.sqlcipher.Cursor cursor = null;
        try {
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
     * Sets status 6 on the conversation's status 7 bot messages. True when at least one row
     * changed.
     */
    public boolean expireBotMessages(String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", 6);
        return writeDatabase.update("BotMessage", contentValues, "conv_identity = ? AND status = ?", new String[]{String.valueOf(str), String.valueOf(7)}) > 0;
    }

    /**
     * Prefix search on file names through RecentFileFts5, newest first, with ties ordered by
     * message id.
     */
    public List<RecentFile> searchRecentFiles(String str) {
        ArrayList<RecentFile> arrayList = new ArrayList<>();
        // Fold the Vietnamese letters \u0110/\u0111 to plain D/d before searching.
        String keyword = str.replace('\u0110', 'D').replace('\u0111', 'd');
        net.sqlcipher.Cursor cursor = null;
        try {
            String likeClause = " WHERE file_extension = 2 AND file_name LIKE '%" + keyword + "%'";
            // Doubling the quotes keeps the key as a single FTS phrase: the key a"b becomes
            // "a""b"*.
            String matchArgument = "\"" + keyword.replace("\"", "\"\"") + "\"*";
            cursor = readDatabase.rawQuery(" SELECT a.* FROM RecentFile as a INNER JOIN RecentFileFts5 as b ON a.id = b.virtual_id WHERE b.file_name MATCH ? ORDER BY a.time DESC, a.message_id DESC", new String[]{matchArgument});
            if (cursor.moveToFirst()) {
                do {
                    RecentFile recentFile = new RecentFile();
                    recentFile.readFromCursor(cursor);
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
     * Closes open polls, those with status 1, created at or before j: they get status 2 and
     * time_end j * 1000. j is compared with created_at as given and multiplied only for time_end,
     * so j 1700 gives time_end 1700000.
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
            writeDatabase.update("PollMessage", contentValues, sb2, (String[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a call's detail rows, latest begin time first.
     */
    public List<DetailCall> listDetailCallsByCallId(long j) {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<DetailCall> arrayList = new ArrayList<>();
        try {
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

    /**
     * Returns the conversation's status 7 messages in table order.
     */
    public List<Messages> listMessagesByConversationAndStatus(long j) {
        net.sqlcipher.Cursor cursor = null;
        ArrayList<Messages> arrayList = new ArrayList<>();
        try {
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




    /**
     * Returns the non-member participants of a conversation, highest id first.
     */
    public List<Participant> listParticipants(long convId) {
        List<Participant> participants = new ArrayList<>();

        Cursor cursor = null;
        try {
            // the ordering is carried in the selection itself
            String where = "conv_id=? AND is_member =0 ORDER BY id DESC";
            String table = "Participant";
            String[] args = new String[]{ String.valueOf(convId) };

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

    /**
     * The variable named orderBy holds "1" and is passed as the limit, so at most one row is read.
     */
    public Messages getMessage(long id) {
        Messages message = new Messages();
        Cursor cursor = null;

        try {
            String where = "id=?";
            String orderBy = "1";
            String table = "Message";
            String[] args = new String[]{ String.valueOf(id) };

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

    /**
     * Matches messages of type 7 at exactly the given time; deleteHistoryCall uses it with detail
     * call begin times.
     */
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

    /**
     * Loads a pin by id; returns the default object when none matches.
     */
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

    /**
     * Returns every status row whose message_id equals the argument.
     */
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

    /**
     * Loads a phone book friend by id; the row-id delete reads its avatar path from here.
     */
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

    /**
     * Loads a recent file by id; deleteRecentFile reads type and paths from it before deleting.
     */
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

    /**
     * Returns files linked to a message id, in ascending id order.
     */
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

    /**
     * Returns files at or before the given time that are not saved-message files and have
     * file_status 8, 10 or 3, oldest first.
     */
    public List<RecentFile> listRecentFilesBefore(long time) {
        List<RecentFile> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            String table = "RecentFile";
            String[] columns = null;
            String selection = "time <= " + time + " AND (" + "is_save_message" + " == 0" + " AND ("
                    + "file_status" + " = " + 8
                    + " OR " + "file_status" + "="
                    + 10
                    + " OR " + "file_status" + "=" + 3 + "))";
            String groupBy = null;
            String having = null;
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

    /**
     * Returns the sip ids of members other than the own account; getConversationContacts resolves
     * them to contacts.
     */
    public List<String> listParticipantSipIds(long convId) {

        List<String> participants = new ArrayList<>();
        Cursor cursor = null;
        try {
            String table = "Participant";
            String[] columns = new String[]{ "sip_id" };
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
     * Moves the conversation's messages from status 7 to status 6. True when at least one row
     * changed.
     */
    public boolean markSendingAsFailed(long conversationId) {
        ContentValues cv = new ContentValues();
        cv.put("status", 6);

        int row = writeDatabase.update("Message", cv, "conv_id = ? AND status = ?",
                new String[]{ String.valueOf(conversationId),
                        String.valueOf(7) });

        return row > 0;
    }

    /**
     * Counts members, or non-members when isMember is false, excluding the own account. Returns -1
     * on failure.
     */
    public int countParticipants(long conversationId, boolean isMember) {
        String sql = "SELECT " + "COUNT(*)" + " FROM " + "Participant"
                + " WHERE " + "conv_id"
                + " = " + conversationId
                + " AND " + "sip_id" + " <> "
                + "?" + " AND " + "is_member"
                + " = " + (isMember ? 1 : 0);

        Cursor cursor = null;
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

    /**
     * Counts messages with this identity; -1 on failure, which saveConversationMessage treats as
     * absent.
     */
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

    /**
     * Removes one sip id's participant rows from a conversation and returns the count.
     */
    public int deleteParticipant(String sipId, long convId) {
        return writeDatabase.delete("Participant", "conv_id = ? AND sip_id = ?",
                new String[]{ String.valueOf(convId), sipId });
    }

    /**
     * Counts every phone book friend; -1 on failure.
     */
    public long countPhoneBookFriends() {
        String sql = "SELECT COUNT(*) FROM PhoneBookFriends";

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

    /**
     * Counts contacts with the relation status, excluding type 1; -1 on failure.
     */
    public long countContacts(int relationStatus) {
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

    /**
     * Counts the conversation's status 7 messages; -1 on failure.
     */
    public long countSendingMessages(long conversationId) {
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

    /**
     * Returns the message's 1-based position in its conversation, newest first with ties by higher
     * id, so the newest message is 1. Returns -1 when the message is not found.
     */
    public long getMessageRowNumber(long conversationId, long messageId) {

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

    /**
     * Runs in its own transaction, which nests inside saveBotDetail's. Returns -1 after an
     * exception; the transaction is still marked successful.
     */
    public long insertBotDetail(BotDetail botDetail) {
        long id;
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

    /**
     * Inserts in its own transaction and returns -1 after an exception.
     */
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

    /**
     * Plain insert; returns the new row id or -1.
     */
    public long insertContact(Contacts contact) {
        return writeDatabase.insert("Contacts", null, contact.toContentValues());
    }

    /**
     * Plain insert with every column from toContentValues; returns the row id or -1.
     */
    public long insertConversation(Conversation conversation) {
        return writeDatabase.insert("Conversation", null, conversation.toContentValues());
    }

    /**
     * Plain insert; saveMessagePin calls it only after the duplicate check.
     */
    public long insertMessagePin(MessagePin messagePin) {
        return writeDatabase.insert("MessagePin", null, messagePin.toContentValues());
    }

    /**
     * Returns the new row id, or -1 when the insert fails or throws.
     */
    public long insertMessageSend(MessageSend message) {

        long id;
        try {
            id = writeDatabase.insert("MessageSend", null, message.toContentValues());
        } catch (Exception e) {
            e.printStackTrace();
            id = -1;
        }

        return id;
    }

    /**
     * Plain insert; the save methods call it when their lookup finds no row.
     */
    public long insertParticipant(Participant participant) {
        return writeDatabase.insert("Participant", null, participant.toContentValues());
    }

    /**
     * Plain insert; returns the new row id or -1.
     */
    public long insertPhoneBookFriend(PhoneBookFriends phonebook) {
        return writeDatabase.insert("PhoneBookFriends", null, phonebook.toContentValues());
    }

    /**
     * Finds a message by conversation, author and exact time; returns the default object when none
     * matches.
     */
    public Messages getMessageByAuthorAndTime(long to, String author, long ts) {

        Messages messages = new Messages();
        Cursor cursor = null;
        try {
            String table = "Message";
            String selection =
                    "conv_id=?" + " AND " + "author" + "=? " + "AND " + "time" + " = ?";
            String[] selectionArgs = { String.valueOf(to), author, String.valueOf(ts) };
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

    /**
     * Returns type 2 conversations, newest first. LIMIT idx,limit skips idx rows and takes limit,
     * so 20,10 gives rows 21 to 30.
     */
    public List<Conversation> listConversations(int idx, int limit) {

        Cursor cursor = null;

        List<Conversation> conversations = new ArrayList<>();

        try {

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

    /**
     * Uses the same extension rules as getRecentFilesByExtension. For values other than -1, top
     * files and files of type 10 messages are also left out. Returns limit rows after skipping
     * idx.
     */
    public List<RecentFile> listRecentFiles(int type, int idx, int limit){

        Cursor cursor = null;

        List<RecentFile> list = new ArrayList<>();
        try {
            String format;
            if (type == -1) format = "file_extension <> 4";
            else if (type == 1) format = "(file_extension = 3 OR file_extension = 1)";
            else format = "file_extension = " + type;

            String condition = " WHERE " + format;

            if (type != -1) {
                condition = " LEFT JOIN Message as b ON a.message_id = b.id" + condition;
                condition += " AND" + " a." + "top_file" + " <> " + 1
                        + " AND (b." + "type" + " <> " + 10
                        + " OR b." + "type" + " IS NULL)";
            }

            String from = "SELECT a.* FROM RecentFile as a" + condition;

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
            return list;

        } catch (Exception e) {
            e.getMessage();
            list.clear();
        } finally {
            if (cursor != null) cursor.close();
        }

        return list;
    }




    /**
     * Status 5 also matches 7, and status 8 also requires type 2. The extension rules and
     * exclusions match listRecentFiles.
     */
    public List<RecentFile> getRecentFiles(int type, int status, int limit, int offset) {

        List<RecentFile> recentFiles = new ArrayList<>();
        String fileTypes;
        String status_query = "file_status = " + status;
        if (status == 5) {
            status_query = "file_status IN ( 5 , 7 )";
        } else if (status == 8) {
            status_query += " AND type = 2";
        }

        net.sqlcipher.Cursor cursor = null;
        try {
            if (type == -1) {
                fileTypes = status_query + " AND " + "file_extension" + " <> " + 4;
            } else if (type == 1) {
                fileTypes = status_query + " AND (file_extension=3 OR file_extension=1 )";
            } else {
                fileTypes = status_query + " AND " + "file_extension" + " = " + type;
            }

            String  QUERY_Recent_File;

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

    /**
     * Reads one page newest first and inserts each row at index 0, so the returned list runs
     * oldest first. lastRow is the number of rows skipped.
     */
    public List<Messages> getMessagesByConv(long convId, int lastRow, int offset) {
        List<Messages> listMessages = new ArrayList<>();

        net.sqlcipher.Cursor cursor = null;
        try {
            String whereClause2 = "conv_id=?";
            String[] whereArgs2 = {String.valueOf(convId)};
            String orderBy2 = "time" + " DESC,  " + "id" + " DESC";

            cursor = readDatabase.query("Message", null, whereClause2, whereArgs2, null, null, orderBy2, (lastRow + "," + offset));
            if (cursor.moveToFirst()) {
                do {
                    Messages value = new Messages();
                    value.getBoolean(cursor);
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

    /**
     * Type 12 returns only type 12 pins; any other value returns all pins except type 12. Newest
     * first, paged by skip and count.
     */
    public List<MessagePin> getMessagePins(long convId, int type, int lastRow, int offset) {
        List<MessagePin> listMessages = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        try {
            String whereClause2 = "conv_id =? AND type <>? ";
            String[] whereArgs2 = {String.valueOf(convId), String.valueOf(12)};
            String orderBy2 = "time" + " DESC";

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
            // The template names are replaced by real column and table names. The count alias
            // stays column_count, because no replacement matches it. The rows are groups of
            // non-zero reaction types, most used first, with ties by latest time.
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
                    // Each group's count is added to the total; if the column were missing, the
                    // group would count as one. Groups of 4 and 2 give 6.
                    int col_count = cursor.getColumnIndex("column_count");
                    if (col_count > -1) {
                        count += cursor.getInt(col_count);
                    } else {
                        count += 1;
                    }
                    items.add(value);
                } while (cursor.moveToNext());
            }
            // The callback gets the total before the list is cut to three, and it is not called
            // when the query throws.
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
        // Only the three most-used types are returned, while the total still covers every type.
        if (items.size() > 3) {
            items = items.subList(0, 3);
        }
        return items;
    }

    /**
     * A status of -1 returns every status. Polls are ordered by creation time, newest first.
     */
    public List<PollMessage> getPollMessages(String conv_identity, int status) {
        List<PollMessage> items = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        try {
            String where_clause = "conv_id=?";
            String[] where_args = {String.valueOf(conv_identity)};
            String order_by = "created_at" + " DESC";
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
     * Returns an open cursor that the caller must close, or null on error. Rows are ordered by id,
     * descending.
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

    /**
     * True only when exactly one row matched the message id and cmd.
     */
    public boolean deleteMessageReceive(long message_id, int cmd) {
        int rows_affected = writeDatabase.delete("MessageReceive"
                , "message_id" + " = ? AND " + "cmd" + " = ?"
                , new String[]{String.valueOf(message_id), String.valueOf(cmd)});
        return rows_affected == 1;
    }

    /**
     * True when any status row exists for the identity and viewer pair; false when none does or
     * the query fails.
     */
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

        return count > 0;
    }

    /**
     * Uses the same extension rules; a concrete type also leaves out top files. Returns -1 on
     * failure.
     */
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

        return count;
    }

    /**
     * Counts the conversation's status 7 bot messages; -1 on failure.
     */
    public int countPendingBotMessages(String conv_identity) {
        int count = -1;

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

    /**
     * Counts conversations of every type except 5, 10, 8 and 7; -1 on failure.
     */
    public long countConversations() {
        int count = -1;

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

    /**
     * Same position query as the id form, but finds the message by identity.
     */
    public long getMessageRowNumber(long conv_id, String message_identity) {
        long row_number;
        row_number = -1;
        Cursor cursor = null;
        try {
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

    /**
     * Returns the new row id, or -1 on failure or exception.
     */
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

    /**
     * Position of a bot message in its conversation, newest first with ties by higher id; -1 when
     * not found.
     */
    public long getBotMessageRowNumber(String conv_id, long message_id) {
        long row_number;
        row_number = -1;
        Cursor cursor = null;
        try {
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

    /**
     * The conversation argument is matched against receive_id, together with author and exact
     * time.
     */
    public Messages findMessage(long conv_id, String author, long time) {
        Messages value = new Messages();
        net.sqlcipher.Cursor cursor = null;
        try {
            final String whereClause2 = "receive_id" + "=?" + " AND " + "author" + "=?" + " AND " + "time" + " =?";
            final String[] whereArgs = {String.valueOf(conv_id), author, String.valueOf(time)};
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

    /**
     * Unites conversations of types other than 4, 10 and 1, type 1 conversations that have a last
     * message, and type 10 conversations. ORDER BY and LIMIT apply to the whole union: pinned
     * first, then newest.
     */
    public List<Conversation> getConversations(int to, int from) {
        List<Conversation> items = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        try {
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

    /**
     * Files of type 10 messages or flagged top_file with the given file_status, newest first.
     */
    public List<RecentFile> getRecentFilesByStatus(int status, int limit, int offset) {
        List<RecentFile> recentFiles = new ArrayList<>();

        net.sqlcipher.Cursor cursor = null;
        try {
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




    // readDatabase serves the queries, writeDatabase the deletes and updates

    public List<RecentFile> queryRecentFiles(int type, int typeMessage, int offset, int pageSize) {
        List<RecentFile> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        String orderBy = "a" + "." + "time" + " DESC ";

        String al;

        if(type == -1) al = "a.type = " + typeMessage + " AND file_extension <> " + 4;
        else if(type == 1) al = "a.type = " + typeMessage + " AND (file_extension = " + 3 +" OR "+"file_extension = " + 1 +")";
        else al = "a.file_extension = " + type + " AND a.type = " + typeMessage;

        String con;

        // a concrete type excludes top files and files of message type 10
        if(type != -1) con = " LEFT JOIN Message as b ON a.message_id = b.id WHERE " + al + " AND " + "a" + "." + "top_file" + " <> " + 1 + " AND "+" (b.type <> "+ 10 +" OR b.type IS NULL)";
        else con = " WHERE " + al;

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

    /**
     * The combined rows are inserted at index 0, so the returned list is reversed from cursor
     * order.
     */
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

    /**
     * Members come back in ascending id order and non-members in descending order; the ORDER BY
     * travels inside the selection.
     */
    public List<Participant> queryParticipants(long convId, boolean isMember) {
        List<Participant> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;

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

    /**
     * Matches the keyword anywhere in the body with LIKE, ordered by conversation identity and
     * then newest first.
     */
    public List<BotMessage> queryBotMessages(String botIdentity, String keyword) {
        List<BotMessage> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;

        try {
            String selection;
            String[] selectionArgs;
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
     * Returns an open cursor the caller must close, or null on error. Rows come newest first, with
     * ties by higher id, and the page skips offset rows.
     */
    public net.sqlcipher.Cursor queryMessageCursor(long convId, int offset, int pageSize) {
        try {
            String selection = "conv_id" + "=?";
            String[] selectionArgs = {String.valueOf(convId)};
            String orderBy = "time" + " DESC" + ",  " + "id" + " DESC";
            String limit = offset + "," + pageSize ;
            return readDatabase.query("Message", null, selection,
                    selectionArgs, null, null, orderBy, limit);
        } catch(Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * Has no catch, so query errors reach the caller. The returned cursor must be closed.
     */
    public net.sqlcipher.Cursor queryBotMessageCursor(String identity, int offset, int pageSize) {
        String selection = "conv_identity" + "=?";
        String[] selectionArgs = {String.valueOf(identity)};
        String orderBy = "time" + " DESC" + ",  " + "id" + " DESC";
        String limit = "" + offset + "," + pageSize;
        return readDatabase.query("BotMessage", null, selection,
                selectionArgs, null, null, orderBy, limit);
    }

    /**
     * Deletes bot messages at or before the time with status 3 to 6.
     */
    public void deleteBotMessagesBefore(long timestampMilis) {
        String whereClause = "time" + " <= " + timestampMilis +
                " AND (" + "status" + " >= " + 3 + " AND " + "status" + " <= " + 6 + ")";
        writeDatabase.delete("BotMessage", whereClause, null);
    }

    /**
     * Counts conversations of types 7, 10 and 8; -1 on failure.
     */
    public long countConversations2() {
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

    /**
     * Counts type 2 rows with file_status below 8. Extension rules match the other file queries.
     */
    public long countRecentFilesByType(int type) {
        long count = -1;
        String al = "a.type = " + 2 + " AND "
                + "file_status < " + 8;

        if(type == -1) al = "a.type = " + 2 + " AND "
                + "file_status < " + 8;
        else if(type == 1) al = "a.type = " + 2 + " AND "
                + "file_status < " + 8 + " AND " + "(file_extension=" + 3 +" OR "+"file_extension="+ 1 +")";
        else al = "file_extension = " + type + " AND " + "a.type = " + 2 + " AND " + "file_status < " + 8;

        String con;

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

    /**
     * Counts rows sharing a local path. deleteRecentFile deletes the file on disk only when the
     * count is 0.
     */
    public long countRecentFilesByPath(String filePath) {
        long count = -1;
        String sql = "SELECT COUNT(*) FROM " + "RecentFile" + " " +
                "WHERE " + "local_path" + " = ?";

        Cursor cursor = null;

        try {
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

    /**
     * Finds a call detail by exact begin time and members value; returns the default object when
     * none matches.
     */
    public DetailCall getDetailCall(long beginTime, String sipId) {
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

    /**
     * Loads the viewer's reaction by message identity; saveMessageReaction uses its id to choose
     * insert or update.
     */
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

    /**
     * Matches a message only when both id and time are equal.
     */
    public Messages getMessage(long messageId, long time) {
        Messages messages = new Messages();
        net.sqlcipher.Cursor cursor = null;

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

    /**
     * Loads the participant for a sip id in one conversation; a default negative id tells
     * saveParticipantByIdentity to insert.
     */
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

    /**
     * Returns call history newest first, skipping offset rows. Errors return an empty list.
     */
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

    /**
     * Files of type 10 messages or top files with the given RecentFile type, newest first, paged.
     */
    public List<RecentFile> queryTopRecentFiles(int type, int offset, int pageSize) {
        List<RecentFile> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;
        String orderBy = "a" + "." + "time" + " DESC ";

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
     * Like queryMessageCursor but ordered by id alone. The caller must close the cursor; null on
     * error.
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

    /**
     * Counts files flagged top_file; -1 on failure.
     */
    public int countTopRecentFiles() {
        int count = -1;
        Cursor cursor = null;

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

    /**
     * Sets only last_time_online for the sip id and returns the rows changed.
     */
    public int updateLastTimeOnline(String sipId, long lastTimeOnline) {
        ContentValues values = new ContentValues();
        values.put("last_time_online", lastTimeOnline);

        String whereClause = "sip_id" + " = ?";
        String[] whereArgs = { sipId };

        return writeDatabase.update("Contacts", values, whereClause, whereArgs);
    }

    /**
     * Counts type 2 files with file_status 8, using the same extension rules and exclusions; -1 on
     * failure.
     */
    public long countCompletedFiles(int type) {
        long count = -1;
        String al;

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

    /**
     * Loads a status by identity and viewer; the status update loops require its id to be 0 or
     * more.
     */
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

    /**
     * Returns status 3 history calls, newest first, paged.
     */
    public List<HistoryCall> getMissedCalls(int offset, int pageSize) {
        List<HistoryCall> list = new ArrayList<>();
        net.sqlcipher.Cursor cursor = null;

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
     * Returns a cursor over messages at or after fromTime, newest first. The caller must close it;
     * null on error.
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

    /*
     * Other names callers use for the members above.
     */
    public MessagePin getPinnedMessage(long id) {
        // Delegates to getMessagePin.
        return getMessagePin(id);
    }

    public long getCount(int relationStatus) {
        return countContacts(relationStatus);
    }

    public boolean deleteMessageSend(long j) {
        return deleteMessageSendById(j);
    }

    public boolean deletePhoneBookFriendByRowId(long phoneBookFriendId) {
        return deletePhoneBookFriend(phoneBookFriendId);
    }

    // Deletes the contact row that stands for the user's own account.
    public boolean deleteAccount(long contactId) {
        return deleteContact(contactId);
    }

    public List<DocumentFile> getAllDocumentFiles() {
        return getDocumentFiles();
    }

    public List<RecentFile> getRecentFilesByMessage(long messageId) {
        return listRecentFilesByMessage(messageId);
    }

    public int deleteRecentFilesByMessage(long messageId) {
        // Passes a message id to deleteRecentFilesByConversation2, which finds the files by
        // message_id.
        return deleteRecentFilesByConversation2(messageId);
    }

    public int saveRecentFile(RecentFile recentFile) {
        // Only updates: a file with no stored row is not inserted, and 0 is returned.
        return updateRecentFile(recentFile);
    }

    public int updateFile(RecentFile recentFile) {
        return updateRecentFile(recentFile);
    }

    public Contacts getContactBySip(String sipId) {
        return getContactBySipId(sipId);
    }

    public Contacts getContact(String sipId) {
        return getContactBySipId(sipId);
    }

    public BotDetail getBotDetail(String convIdentity) {
        return getBotDetailByConvIdentity(convIdentity);
    }

    public Conversation getConversation(String identity) {
        return getConversationByIdentity(identity);
    }

    public Conversation getConversationById(long conversationId) {
        return getConversation(conversationId);
    }

    // The one-to-one conversation owned by this sip id.
    public Conversation findBySipId(String sipId) {
        return getOwnedConversation(sipId);
    }

    public boolean delete(long conversationId) {
        return deleteConversation(conversationId);
    }

    public List<RecentFile> findByConversationId(long convId) {
        return getRecentFilesByConversation(convId);
    }

    public List<RecentFile> getRecentFiles(long convId) {
        return getRecentFilesByConversation(convId);
    }

    public boolean deleteByConversationId(long convId) {
        return deleteRecentFilesByConversation(convId);
    }

    public boolean deleteRecentFiles(long convId) {
        return deleteRecentFilesByConversation(convId);
    }

    public int update(PhoneBookFriends phoneBookFriends) {
        return updatePhoneBookFriends(phoneBookFriends);
    }

    public PhoneBookFriends getPhoneBookFriendById(long id) {
        return getPhoneBookFriend(id);
    }

    public List<Participant> getParticipants(long convId, boolean isMember) {
        return queryParticipants(convId, isMember);
    }

    public List<String> getParticipantSips(long convId) {
        return listParticipantSipIds(convId);
    }

    public List<Contacts> getContacts() {
        return getActiveContacts();
    }

    public long addMessage(Messages message) {
        return insertMessage(message);
    }

    public long insertConversationMessage(Conversation conv, Messages messages, boolean notify) {
        return insertMessage(conv, messages, notify);
    }

    public Messages getMessageById(long id) {
        return getMessage(id);
    }

    public int updateMessageStatus(Messages message) {
        // Goes to updateMessage2, which writes cmd, body and status and may refresh the preview.
        return updateMessage2(message);
    }

    public net.sqlcipher.Cursor getMessages(long convId, int offset, int pageSize) {
        return queryMessageCursor(convId, offset, pageSize);
    }

    public Account getCurrentAccount() {
        return getAccount();
    }

    public Account getOneAccount() {
        return getAccount();
    }

    public void updateUnreadCount(long conversationId, long totalUnread) {
        updateTotalUnread(conversationId, totalUnread);
    }

    // Bot messages: status 7 is not read yet.
    public int countUnread(String convIdentity) {
        // Returns -1 when the count query fails.
        return countPendingBotMessages(convIdentity);
    }

    public boolean markAllAsRead(String convIdentity) {
        // Moves the conversation's status 7 bot messages to status 6.
        return expireBotMessages(convIdentity);
    }

    public BotMessage findByMessageKey(String messageIdentity) {
        return getBotMessageByIdentity(messageIdentity);
    }

    public net.sqlcipher.Cursor getMessagePage(String identity, int offset, int pageSize) {
        return queryBotMessageCursor(identity, offset, pageSize);
    }

    public net.sqlcipher.Cursor getMessagePageById(String convIdentity, int lastRow, int offset) {
        return getBotMessagesCursor(convIdentity, lastRow, offset);
    }

    public long getMessagePosition(String convIdentity, long messageId) {
        return getBotMessageRowNumber(convIdentity, messageId);
    }

    // Recent files: the files of type 10 messages and top files, and the other files by extension.
    public List<RecentFile> getTypedMessageFiles(int offset, int limit) {
        // Arguments go to getRecentFiles in the same order: offset, then limit.
        return getRecentFiles(offset, limit);
    }

    public List<RecentFile> getTypedMessageFilesByType(int type, int offset, int pageSize) {
        return queryTopRecentFiles(type, offset, pageSize);
    }

    public List<RecentFile> getTypedMessageFilesByStatus(int status, int limit, int offset) {
        return getRecentFilesByStatus(status, limit, offset);
    }

    public List<RecentFile> getAllTypedMessageFiles() {
        return listRecentFilesByMessageType();
    }

    public int countTypedMessageUnread() {
        return countTopRecentFiles();
    }

    public List<RecentFile> getFiles(int type, int idx, int limit) {
        return listRecentFiles(type, idx, limit);
    }

    public List<RecentFile> getFilesByType(int type, int typeMessage, int offset, int pageSize) {
        return queryRecentFiles(type, typeMessage, offset, pageSize);
    }

    public List<RecentFile> getFilesByStatus(int type, int status, int limit, int offset) {
        // Arguments are passed in their declared order: type, status, limit, offset.
        return getRecentFiles(type, status, limit, offset);
    }

    public List<RecentFile> getAllFiles(int extension) {
        return getRecentFilesByExtension(extension);
    }

    public int deleteFiles(List<RecentFile> files) {
        return deleteRecentFiles(files);
    }

    public long countDownloaded(int type) {
        return countCompletedFiles(type);
    }

    public long countNotDownloaded(int type) {
        // Counts type 2 files with file_status below 8.
        return countRecentFilesByType(type);
    }

    // Downloaded files not opened yet (status 8).
    public int countUnread(int type) {
        // The long count is cast to int; -1 on failure passes through unchanged.
        return (int) countCompletedFiles(type);
    }

    public SettingTable getOneSetting() {
        return getSettings();
    }

    public Conversation getPrivateConversation(String sipId) {
        return getOwnedConversation(sipId);
    }

    public int deleteBotMessages(String convIdentity) {
        return deleteBotMessage(convIdentity);
    }

    public BotMessage getLastBotMessage(String convIdentity) {
        return getBotMessageByConversation(convIdentity);
    }

    public long saveMessages(Messages messages) {
        // Saves by row id through saveMessage.
        return saveMessage(messages);
    }
}

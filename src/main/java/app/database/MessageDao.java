package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.ChunksUpload;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.data.db.table.SettingTable;

import app.media.files.MediaFileUtils;
import app.common.helpers.CommonHelpers;
import app.data.model.MessageBatch;
import app.database2.DatabaseHelper;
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
import app.ui.util.AppUtils;
import app.util.AppState;
import app.messenger.base.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MessageDao implements Callback, Validator, Resolver, Mapper, Filter2, Publisher, Observer2, Listener, Factory, Parser, Loader, Notifier, Builder,
        Reporter, Serializer, Dispatcher, Exporter, Converter, Transformer, Importer, Sorter, Tracker, Provider2 {

    public static MessageDao instance;
    /**
     * Static, so every instance shares the database handles opened by the first successful
     * construction.
     */
    public static SQLiteDatabase writeDatabase;
    public static SQLiteDatabase readDatabase;
    public DatabaseHelper openHelper;

    /**
     * Throws when the context is null or when the name or key is empty, before any database is
     * touched.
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

        // The key actually used is derived from the given key and the current session id, so a
        // different session id yields a different key.
        String databaseKey = AppUtils.computeHashKey(pDatabaseKey, AppState.getSessionId());
        try {
            // openHelper is an instance field and is null on entry, so the helper is always
            // fetched here; the static handles are opened only if no earlier instance set them.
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
                openHelper = DatabaseHelper.getInstance(context, databaseName, pDatabaseKey, pDatabaseVersion);
            }

            if (readDatabase == null) {
                readDatabase = openHelper.getReadableDatabase(pDatabaseKey);
            }

            if (writeDatabase == null) {
                writeDatabase = openHelper.getWritableDatabase(pDatabaseKey);
            }

            final String sessionId = AppState.getSessionId();
            final String sqlPasswordChanged = "android_sql_password_changed";
            // The flag name carries the session id, so for session "abc" the name is
            // "android_sql_password_changed_abc".
            final String desiredKey = String.format("%s_%s", sqlPasswordChanged, sessionId);
            boolean fixedPass = PrefsStore.getBoolean(MainApplication.appContext, desiredKey, false);

            // Re-keying runs only when this session's flag is unset and the session id is
            // non-empty; with an empty session id the database keeps the plain key.
            if (!fixedPass && !sessionId.isEmpty()) {
                if (readDatabase != null) {
                    DatabaseHelper.applyKey(readDatabase, pDatabaseKey, databaseKey);
                }

                if (writeDatabase != null) {
                    DatabaseHelper.applyKey(writeDatabase, pDatabaseKey, databaseKey);
                }

                PrefsStore.putString(MainApplication.appContext, desiredKey, String.valueOf(true));
            }
        }

    }

    /**
     * Participants without a matching contact (negative id) are left out, so the list can be
     * shorter than the participant list.
     */
    public List<Contacts> getConversationContacts(long conversationId) {
        final List<String> phones = listParticipantSipIds(conversationId);
        final List<Contacts> contacts = new ArrayList<>();

        for (String phone : phones) {
            Contacts contactPhoneBook = getContactBySipId(phone);
            if (contactPhoneBook.id < 0L) continue;

            contacts.add(contactPhoneBook);
        }
        return contacts;
    }

    /**
     * Only members marked as administrator are included, excluding the current account. A failed
     * query gives an empty list. Contacts whose lookup returns a negative id are skipped.
     */
    public List<Contacts> getAdminContacts(long conversationId) {
        readDatabase.beginTransaction();
        List<String> admins = new ArrayList<>();
        Cursor cursor = null;
        try {
            String[] columns = {"sip_id"};
            String selection = "conv_id=? AND sip_id<> ? AND is_member=1 AND is_administrator = 1";
            String[] sipIds = {String.valueOf(conversationId), String.valueOf(AppState.getAccountName())};
            cursor = readDatabase.query("Participant", columns, selection, sipIds, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    admins.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.getMessage();
            admins.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        List<Contacts> adminContacts = new ArrayList<>();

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
     * Returns -1 when the query fails or yields no row. The id and type are appended as numbers,
     * e.g. "... message_id = 42 AND type = 3".
     */
    public int countMessageStatus(Messages message, int type) {
        int result = -1;
        Cursor cursor = null;

        StringBuilder builder = CommonHelpers.newBuilderString("SELECT COUNT(*) FROM MessageStatus WHERE message_id = ");
        builder.append(message.id);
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
     * Each file goes through deleteRecentFile, which also removes its search row and, if
     * unreferenced, its files on disk.
     */
    public int deleteRecentFiles(List<RecentFile> files) {
        try {
            writeDatabase.beginTransaction();
            for (RecentFile file : files) {
                deleteRecentFile(file.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            writeDatabase.endTransaction();
            return -1;
        } finally {
            writeDatabase.setTransactionSuccessful();
            writeDatabase.endTransaction();
        }
        return files.size();
    }

    /**
     * A file is removed from disk only when its row delete affected exactly one row.
     */
    public boolean deleteChunksUploads(long recentFileId) {
        List<ChunksUpload> uploads = getChunksUploads(recentFileId);
        try {
            writeDatabase.beginTransaction();
            for (ChunksUpload upload : uploads) {
                int result = writeDatabase.delete("ChunksUpload", "id = ?", new String[]{String.valueOf(upload.id)});
                if (result == 1) {
                    MediaFileUtils.deletePath(upload.path);
                }
            }

            writeDatabase.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            writeDatabase.endTransaction();
        } finally {
            writeDatabase.endTransaction();
        }
        return false;
    }

    /**
     * A failure to remove the avatar does not stop the row delete. Returns true only when exactly
     * one row was deleted.
     */
    public boolean deleteContact(long contactId) {
        try {
            Contacts contacts = this.getContact(contactId);
            MediaFileUtils.deletePath(contacts.avatarPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return writeDatabase.delete("Contacts", "id = ?", new String[]{String.valueOf(contactId)}) == 1;
    }

    /**
     * Stops at the first conversation that fails to delete. An empty table returns false because
     * success starts false.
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
     * Returns how many contacts were actually inserted. Given 5 contacts, of which 1 already
     * exists by sip id and 1 fails to insert, the result is 3.
     */
    public int insertContacts(List<Contacts> contacts) {
        int result = contacts.size();
        writeDatabase.beginTransaction();
        for (Contacts contact : contacts) {
            if (getContactBySipId(contact.sipId).id >= 0L || insertContact(contact) < 0L) {
                result--;
            }
        }

        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();
        return result;
    }

    /**
     * Only cmd, body and status are written; every other column keeps its stored value.
     */
    public int updateMessage2(Messages message) {
        ContentValues cv = new ContentValues();
        cv.put("cmd", message.cmd);
        cv.put("body", message.body);
        cv.put("status", message.status);

        int updatedRows = writeDatabase.update("Message", cv, "id = ?", new String[]{String.valueOf(message.id)});
        if (updatedRows > 0) {
            Conversation conversation = getConversation(message.conversationId);
            // The conversation's last message is refreshed only when the conversation exists and
            // this message is not older than its current last one; equal times also refresh.
            if (conversation.id > -1L && conversation.lastMessageTime <= message.time) {
                updateConversationLastMessage(message);
            }
        }

        return updatedRows;
    }

    /**
     * Message ids are read first because MessageStatus and reactions are keyed by message id
     * rather than conversation id. Returns 0 whether or not rows were deleted.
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

        // With no messages, nothing is deleted from Message, MessageStatus or reactions.
        if (messages.size() == 0) {
            return messages.size();
        }

        int count = messages.size();
        // For message ids 5 and 9 this builds "(5 , 9)".
        StringBuilder sBuilder = CommonHelpers.newBuilderChar('(');
        for (int i = 0; i < messages.size(); i++) {
            sBuilder.append(messages.get(i).id);
            sBuilder.append((i < count - 1) ? " , " : "");
        }
        sBuilder.append(')');

        // The id list was captured above, so removing the messages first does not lose the keys
        // for the status and reaction deletes.
        writeDatabase.delete("Message", CommonHelpers.concatLong("conv_id = ", conversationId), null);

        writeDatabase.delete("MessageStatus", "message_id IN " + sBuilder.toString(), null);

        this.deleteMessageReactions(sBuilder.toString());

        return 0;
    }

    /**
     * Reads only the first row. An empty table returns a fresh SettingTable with its default
     * fields.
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

            if (cursor.moveToFirst()) {
                table.id = (CursorReader.getLong("id", cursor));
                table.settingJson = (CursorReader.getString("setting_json", cursor));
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

    public boolean deletePhoneBookFriend(long phoneBookFriendId) {
        try {
            PhoneBookFriends friends = this.getPhoneBookFriend(phoneBookFriendId);
            MediaFileUtils.deletePath(friends.avatarPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return writeDatabase.delete("PhoneBookFriends", "id = ?", new String[]{String.valueOf(phoneBookFriendId)}) == 1;
    }

    /**
     * The row is read before the delete so its path and type are still available afterwards. Type
     * 4 files are removed without touching RecentFileFts5.
     */
    public boolean deleteRecentFile(long recentFileId) {
        RecentFile file = this.getRecentFile(recentFileId);
        int result = writeDatabase.delete("RecentFile", "id = ?", new String[]{String.valueOf(recentFileId)});

        if (result == 1) {
            if (file.type != 4) {
                writeDatabase.delete("RecentFileFts5", "virtual_id MATCH ?", new String[]{String.valueOf(recentFileId)});
            }

            // Counted after this row's delete, so zero means no other RecentFile row still points
            // at the same file on disk.
            if (this.countRecentFilesByPath(file.path) == 0L) {
                MediaFileUtils.deletePath(file.path);
                MediaFileUtils.deletePath(file.thumbnailPath);
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the same per-file steps as deleteRecentFile and also removes chunk uploads. Returns
     * the number of files listed, not the number deleted.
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

                    if (this.countRecentFilesByPath(file.path) == 0L) {
                        MediaFileUtils.deletePath(file.path);
                        MediaFileUtils.deletePath(file.thumbnailPath);
                    }

                    // deleteChunksUploads begins its own transaction, which nests in this one.
                    this.deleteChunksUploads(file.id);
                }
            }

            writeDatabase.setTransactionSuccessful();
            return files.size();
        } catch (Exception e) {
            e.printStackTrace();
            writeDatabase.endTransaction();
        } finally {
            writeDatabase.endTransaction();
        }
        return -1;
    }

    /**
     * Each deleted row can own several paths, and all of them are removed from disk. Returns 1 on
     * success, not a count.
     */
    public int deleteDocumentFiles(List<DocumentFile> files) {
        try {
            writeDatabase.beginTransaction();
            for (DocumentFile file : files) {
                int result = writeDatabase.delete("DocumentFile", "id = ?", new String[]{String.valueOf(file.id)});
                if (result == 1) {
                    ArrayList<String> paths = file.paths;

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
            writeDatabase.endTransaction();
        } finally {
            writeDatabase.endTransaction();
        }
        return -1;
    }

    public long insertMessage(Messages message) {
        Conversation conversation = getConversation(message.conversationId);
        long result = writeDatabase.insert("Message", null, message.toContentValues());

        // message.id is assigned only when the conversation's last message is refreshed; otherwise
        // callers must use the returned id.
        if (conversation.id > -1L && conversation.lastMessageTime <= message.time && result > -1L) {
            message.id = result;
            this.updateConversationLastMessage(message);
        }

        return result;
    }

    /**
     * Both statements are compiled once and rebound for each status. The result starts at the list
     * size and drops only when a statement returns a negative value, so an update that matches no
     * row still counts.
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
                updateStatement.bindLong(5, ms.type);
                inserted = updateStatement.executeUpdateDelete();
            }

            if (inserted < 0) {
                result--;
            }
        }

        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();

        return result;
    }

    /**
     * The conversation is read before anything is deleted because its identity, not its numeric
     * id, is needed to delete poll messages. Returns true only when exactly one Conversation row
     * was deleted.
     */
    public boolean deleteConversation(long conversationId) {
        Conversation conversation = getConversation(conversationId);
        // The delete trigger is dropped for the bulk delete and recreated afterwards.
        writeDatabase.execSQL("DROP TRIGGER IF EXISTS \"main\".\"after_delete_msg\";");

        boolean result = false;

        try {
            writeDatabase.beginTransaction();

            this.deleteMembersByConversation(conversationId);
            this.deleteNonMemberParticipants(conversationId);

            this.deleteMessagesByConversation(conversationId);

            String identity = conversation.identity;
            writeDatabase.delete("PollMessage", "conv_id = ?", new String[]{String.valueOf(identity)});

            result = writeDatabase.delete("Conversation", "id = ?", new String[]{String.valueOf(conversationId)}) == 1;
            writeDatabase.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            writeDatabase.endTransaction();
        }

        // Runs after the transaction has ended, so the trigger is restored whether the deletes
        // succeeded or not.
        writeDatabase.execSQL(Messages.DELETE_TRIGGER_SQL);

        return result;
    }

    public void deleteMessagesFts(List<Messages> messages) {
        // For message ids 3 and 8 this builds the MATCH expression '3 OR 8 '. Errors are printed
        // and not rethrown.
        StringBuilder builder = CommonHelpers.newBuilderString("'");

        int count = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            builder.append(messages.get(i).id);
            builder.append(" ");
            builder.append((i < count - 1) ? "OR " : "");
        }

        builder.append("'");

        try {
            writeDatabase.delete("MessagesFts5", "msg_id MATCH " + builder.toString(), null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The last-message fields and the unread count are removed so this update leaves them as they
     * are.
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
     * Type 7 messages are matched by each detail call's time before the detail calls are deleted.
     * The messages are not deleted here but returned with the success flag. On SQLException, the
     * messages collected so far are still returned.
     */
    public MessageBatch deleteHistoryCall(HistoryCall historyCall) {
        boolean res = false;
        ArrayList<Messages> messages = new ArrayList<>();

        try {
            writeDatabase.beginTransaction();

            List<DetailCall> detailCalls = listDetailCallsByCallId(historyCall.identity);
            for (DetailCall detailCall : detailCalls) {
                final Messages message = this.getMessageByTime(detailCall.time);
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

        return new MessageBatch(res, messages);
    }
}

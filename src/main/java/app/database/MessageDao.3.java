package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.ChunksUpload;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DetailCall;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.LogData;
import com.galdarel.messenger.data.db.table.MessageReaction;
import com.galdarel.messenger.data.db.table.MessageReceive;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.PollMessage;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.response.contacts.ContactApi;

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
import net.sqlcipher.database.SQLiteDatabase;

/*
 * Database access for the messenger tables: insert and update routines for calls,
 * logs, messages, reactions, statuses and files, plus lookups that read single rows
 * or lists back through cursors.
 */
public class MessageDao implements Callback, Validator, Mapper, Filter2, Publisher, Observer2, Transformer, Converter,
        Exporter, Dispatcher, Serializer, Reporter, Builder, Notifier, Loader, Parser, Factory, Listener, Provider2,
        Tracker, Sorter, Importer, Resolver {
    public static MessageDao instance;
    /**
     * Lookups read through readDatabase and every insert or update goes through writeDatabase.
     */
    public static SQLiteDatabase readDatabase;
    public static SQLiteDatabase writeDatabase;

    /**
     * Synchronized so concurrent first calls build a single instance. Arguments only matter on the
     * first call; later calls return the existing instance whatever they pass.
     */
    public static synchronized MessageDao getInstance(Context context, String password, String dbName, int version) throws Exception {
        if (instance == null) {
            instance = new MessageDao(context, dbName, password, version);
        }
        return instance;
    }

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
        // Treats the entry as new only while no row was loaded, which relies on a fresh
        // MessageReceive carrying a negative id. An existing (message_id, cmd) pair returns -1
        // without writing. A failed lookup also falls through to an insert attempt.
        if (messageReceived.id < 0) {
            try {
                result = writeDatabase.insert("MessageReceive", null, messageReceive.toContentValues());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public long saveMessageStatus(MessageStatus messageStatus) {
        long result = -1;
        if (!isMessageViewedBy(messageStatus.messageIdentity, messageStatus.viewer)) {
            result = writeDatabase.insert("MessageStatus", null, messageStatus.toContentValues());
        } else {
            // Only advances the stored status. A row is replaced when its type is lower than the
            // incoming one, or when it is 7. For example, a stored type 4 with incoming type 2
            // matches nothing and returns 0, while incoming type 5 overwrites it.
            String where = "message_identity = ? AND viewer = ? AND (type < ? OR type = 7)";
            String[] whereArgs = {String.valueOf(messageStatus.messageIdentity), String.valueOf(messageStatus.viewer), String.valueOf(messageStatus.type)};
            result = writeDatabase.update("MessageStatus", messageStatus.toContentValues(), where, whereArgs);
        }
        return result;
    }

    public long insertDetailCall(DetailCall detailCall) {
        ContentValues cv = new ContentValues();
        cv.put("call_id", detailCall.callId);
        cv.put("status", detailCall.status);
        cv.put("begin_time", detailCall.beginTime);
        cv.put("duration_time", detailCall.durationTime);
        cv.put("members", detailCall.members);
        return writeDatabase.insert("DetailCall", null, cv);
    }

    public long insertMessage(Conversation previousLatestMessage, Messages messages, boolean calculateTotalUnread) {
        boolean isLatest = false;
        boolean isUnread = false;
        // The message row is written first; on a negative insert id the conversation row is never
        // touched.
        long messageId = writeDatabase.insert("Message", null, messages.toContentValues());
        if (messageId < 0) {
            return messageId;
        }
        long lastUnreadMsg = previousLatestMessage.totalUnread;
        // Equal timestamps count as latest, so a message arriving in the same millisecond as the
        // current last one still takes its place. The id > -1 check skips the update when the
        // conversation row was never loaded.
        if (previousLatestMessage.id > -1 && previousLatestMessage.time <= messages.time) {
            isLatest = true;
            // last_msg_id in updateConversationLastMessage reads this field, so it is set before
            // that call and only on the latest path.
            messages.messageId = messageId;
        }
        // A message counts as unread only when the caller asks for counting, its status is 7 and
        // the unread setting is on. For example, totalUnread 3 becomes 4.
        if (calculateTotalUnread && messages.status == 7 && AppHelper.getSettings().isUnreadCountEnabled()) {
            lastUnreadMsg++;
            isUnread = true;
        }
        if (isLatest && isUnread) {
            updateConversationLastMessage(messages, lastUnreadMsg);
        } else if (isLatest) {
            updateConversationLastMessage(messages);
        } else if (isUnread) {
            // A message that is not the newest leaves the last-message columns alone and only
            // bumps total_unread on the conversation.
            updateTotalUnread(previousLatestMessage.id, lastUnreadMsg);
        }
        return messageId;
    }

    public void updateConversationLastMessage(Messages messages, long lastUnreadMsg) {
        // Builds "type,cmd,isTimer,cmdAuthor,cmdBody" in that order. For example, type 3 and cmd 2
        // start the value as "3,2,". Readers of last_message_type_cmd depend on this field order.
        String lastMessageTypeCmd = messages.type + "," + messages.cmd;
        lastMessageTypeCmd = lastMessageTypeCmd + "," + messages.isTimer;
        lastMessageTypeCmd = lastMessageTypeCmd + "," + messages.cmdAuthor;
        String cmdBody = messages.cmdBody;
        lastMessageTypeCmd = lastMessageTypeCmd + "," + cmdBody;
        // Type 12 shows its command body as the preview. Other types show the message body, and
        // bodies over 200 characters are shortened unless the type is 5.
        if (messages.type == 12) {
            cmdBody = messages.cmdBody;
        }else {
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
        // total_unread is written together with the last message so both columns stay in step for
        // the same conversation.
        cv.put("total_unread", lastUnreadMsg);
        String whereArgs = String.valueOf(messages.convId);
        writeDatabase.update("Conversation", cv, "id = ? ", new String[]{whereArgs});
    }

    public int updateParticipant(Participant participant) {
        return writeDatabase.update("Participant", participant.toContentValues(), "id = ? ", new String[]{String.valueOf(participant.id)});
    }

    public int insertParticipants(List<ContactApi> participants, long convId) {
        int counter = participants.size();
        // All participant saves share one transaction and are committed together.
        writeDatabase.beginTransaction();
        for (ContactApi participant : participants) {
            if(participant.sipId == AppState.getAccountName()){
                continue;
            }
            Participant newParticipant = new Participant();
            newParticipant.sipId = participant.sipId;
            newParticipant.convId = convId;
            newParticipant.member = true;
            newParticipant.inviteBy = participant.inviteBy;
            newParticipant.administrator = participant.isAdmin;
            saveParticipantByIdentity(newParticipant);
        }
        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();
        return counter;
    }

    public long updatePollMessage(PollMessage pollMessage) {
        return writeDatabase.update("PollMessage", pollMessage.toContentValues(), "id = ? ", new String[]{String.valueOf(pollMessage.id)});
    }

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

    public long saveMessageReaction(MessageReaction messageReaction) {
        long messageId = messageReaction.messageId;
        String sipId = messageReaction.viewer;
        MessageReaction snapshot;
        // messageIdentity must be non-null. A non-empty identity takes precedence over message_id
        // for finding the viewer's existing reaction.
        if (!messageReaction.messageIdentity.isEmpty()){
            snapshot = getMessageReaction(messageReaction.messageIdentity, sipId);
        }else{
            snapshot = new MessageReaction();
            Cursor cursor = null;
            try {
                // Rows with type 0 are ignored here. A viewer whose only row has type 0 gets a new
                // row inserted rather than an update.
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
            // Older reactions never overwrite newer ones. Only when the stored time is not later
            // and exactly one row changes is the id returned; otherwise the result stays -1.
            if (snapshot.time <= messageReaction.time && writeDatabase.update("MessageReaction", messageReaction.toContentValues(), "id = ? ", new String[]{String.valueOf(messageReaction.id)}) == 1) {
                result = messageReaction.id;
            }
        }
        return result;
    }

    public int updateDocumentFile(DocumentFile documentFile) {
        return writeDatabase.update("DocumentFile", documentFile.toContentValues(), "id = ? ", new String[]{String.valueOf(documentFile.id)});
    }

    public int updateAccount(Account account) {
        return writeDatabase.update("Account", account.toContentValues(), "id = ? ", new String[]{String.valueOf(account.accountId)});
    }

    public long insertRecentFile(RecentFile recentFile, boolean shouldInsertToVirtualIndex) {
        writeDatabase.beginTransaction();
        long result = writeDatabase.insert("RecentFile", null, recentFile.toContentValues());
        try {
            // The search row is written only when fileExtension is not 4 and the flag is false.
            if (recentFile.fileExtension != 4 && !shouldInsertToVirtualIndex) {
                ContentValues cv = new ContentValues();
                // The RecentFile row id links the search row back to its file.
                cv.put("virtual_id", result);
                // Folds Đ and đ to plain D and d so searches typed without the diacritic still
                // match.
                cv.put("file_name", recentFile.fileName.replace('Đ', 'D').replace('đ', 'd'));
                cv.put("conv_id", recentFile.convId);
                writeDatabase.insert("RecentFileFts5", null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Committed even when the search insert throws, because that exception is caught above;
        // the RecentFile row then stays without a search entry.
        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();
        return result;
    }

    public int updateRecentFile(RecentFile recentFile) {
        return writeDatabase.update("RecentFile", recentFile.toContentValues(), "id = ? ", new String[]{String.valueOf(recentFile.id)});
    }

    public List<RecentFile> getRecentFilesByConversation(long convId) {
        List<RecentFile> recentFiles = new ArrayList();
        Cursor cursor = null;
        try {
            // Only files with file_status 8, 10 or 3 are listed, newest first by time.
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

    public BotMessage getBotMessage(long messageId) {
        // When no row matches or the query fails, the newly built object is returned as is, so
        // callers cannot tell a missing row from an error.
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
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The collected rows are always discarded, so the result is always empty.
            messages.clear();
        }
        return messages;
    }

    public ChunksUpload getLatestChunksUpload(long fileId) {
        ChunksUpload chunksUpload = new ChunksUpload();
        Cursor cursor = null;
        try {
            String selection = "recent_file_id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(fileId);
            // The highest chunk number wins. When the file has no chunks the fresh object comes
            // back unchanged.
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

    public List<ChunksUpload> getChunksUploads(long fleId) {
        List<ChunksUpload> chunksUploads = new ArrayList();
        Cursor cursor = null;
        try {
            String selection = "recent_file_id=?";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(fleId);
            // Ordered by id, so chunks come back in the order their rows were inserted.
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

    public Messages getFirstMessage(long convId) {
        Messages messages = new Messages();
        Cursor cursor = null;
        try {
            String selection = "conv_id=? AND status = 7";
            String[] selectionArgs = {String.valueOf(convId)};
            // Oldest status-7 message in the conversation; only the first row of the sorted result
            // is read.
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

    public List<Messages> getPendingMessages(long lastMessageTime) {
        List<Messages> messages = new ArrayList();
        Cursor cursor = null;
        try {
            String query = "SELECT id,time,status,type,author,conv_id";
            query = query + " FROM Message";
            query = query + " WHERE time <= " + lastMessageTime;
            // The parentheses keep type 12 under the same time bound. A type 12 message is
            // returned at any status, but only if its time is at or before lastMessageTime. The
            // bound is inclusive.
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
            // No clear here, so rows read before a failure are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    public List<Participant> getConversationParticipants(long convId) {
        List<Participant> participants = new ArrayList();
        Cursor cursor = null;
        try {
            // Leaves out the signed-in account and anyone whose is_member is not 1, so the list
            // holds only the other current members.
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
            // On any failure the list is emptied so callers never get a partial set.
            participants.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return participants;
    }

}

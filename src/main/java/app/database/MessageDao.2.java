package app.database;

import android.content.ContentValues;
import android.text.TextUtils;
import app.media.files.MediaFileUtils;
import app.util.AppState;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.ChunksUpload;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.DocumentFile;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.data.db.table.MessageSend;
import com.galdarel.messenger.data.db.table.MessageStatus;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.Participant;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.PollMessage;

import app.data.db.contract.Callback;
import app.data.db.contract.Listener;
import app.database.contract.dao.Provider;
import app.data.db.contract.Factory;
import app.data.db.contract.Validator;
import app.data.db.contract.Mapper;
import app.database.contract.dao.Filter;
import app.data.db.contract.Publisher;
import app.database.contract.dao.Observer;
import app.data.db.contract.Transformer;
import app.data.db.contract.Converter;
import app.data.db.contract.Builder;
import app.data.db.contract.Sorter;
import app.data.db.contract.Exporter;
import app.data.db.contract.Importer;
import app.data.db.contract.CursorReader;
import app.data.db.contract.Notifier;
import app.data.db.contract.Loader;
import app.data.db.contract.Parser;
import app.data.db.contract.Dispatcher;
import app.data.db.contract.Serializer;
import app.data.db.contract.Reporter;
import app.data.db.contract.Resolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * All methods share the static read and write database handles. Those handles must be set before
 * any call.
 */
public class MessageDao implements Callback, Validator, Mapper, Notifier, Builder, Importer, CursorReader, Loader, Serializer, Observer, Filter, Sorter, Parser, Resolver, Converter, Transformer, Factory, Listener, Provider, Exporter, Dispatcher, Reporter, Publisher {

    public static SQLiteDatabase writeDatabase;

    public static SQLiteDatabase readDatabase;

    public static MessageDao instance;


    /**
     * Saves a contact keyed by sipId. An empty sipId returns -1. An update returns the stored id
     * only when exactly one row changed.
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
            // These columns are dropped from the update so their stored values survive an update
            // of an existing contact.
            contentValues.remove("relation_status");
            contentValues.remove("last_time_online");
            row = writeDatabase.update("Contacts", contentValues, "sip_id = ?", new String[]{contactsData.sipId});
            if (row == 1) {
                out = contactsFound.id;
            }
        }
        return out;

    }


    public int updateMessage(Messages messages) {
        ContentValues values = messages.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messages.messageId)
        };
        return writeDatabase.update("Message", values, where, params);

    }


    /**
     * Removing the avatar file may fail. That failure is only logged, so the row is still deleted.
     * Returns true only when exactly one row goes.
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


    public int updateContact(Contacts contacts) {
        ContentValues values = contacts.toContentValues();
        String where = "sip_id = ?";
        String[] params = new String[]{
                contacts.sipId
        };
        return writeDatabase.update("Contacts", values, where, params);
    }


    /**
     * Returns the new row id, or -2 when a message with the same identity already exists. On an
     * SQL error it returns -1 and the transaction rolls back. The message is attached to the
     * conversation stored under messages.convId.
     */
    public long saveConversationMessage(Conversation conv, Messages messages, boolean notify) {
        long out = -1;
        try {
            writeDatabase.beginTransaction();
            long rowId;
            int total = countMessagesByIdentity(messages.messageIdentity);
            if (total <= 0) {
                Conversation convFound = getConversation(messages.convId);
                rowId = insertMessage(convFound, messages, notify);
            } else {
                rowId = -2;

            }
            out = rowId;
            writeDatabase.setTransactionSuccessful();
        } catch (SQLException e) {

        } finally {
            // Without setTransactionSuccessful having run, ending the transaction rolls back
            // everything done inside it.
            writeDatabase.endTransaction();
        }

        return out;
    }


    public int updateConversation(Conversation conversation) {
        ContentValues values = conversation.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(conversation.id)
        };
        return writeDatabase.update("Conversation", values, where, params);

    }

    /**
     * Does work only when the removed message was the conversation's last message. It must run
     * after the row is deleted, or the newest-row query would pick the deleted message again.
     */
    public void refreshConversationLastMessage(Messages messages) {
        // refresh last message
        Conversation convFound = getConversation(messages.convId);
        if (convFound.lastMsgId == messages.messageId) {
            // last message deleted
            // need get for before message .
            Messages messages1 = new Messages();
            net.sqlcipher.Cursor cursor = null;
            try {
                String lastMessageId = String.valueOf(messages.convId);
                String query = "conv_id=?";
                String limit = "1";

                // Sorting by id as well as time breaks ties between equal timestamps in favour of
                // the higher id.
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
            // No message is left, so a blank message carries the conversation's own id and time.
            // The conversation then keeps its time while its last-message fields are overwritten.
            if (messages1.messageId < 0) {
                messages1.convId = convFound.id;
                messages1.time = convFound.time;
            }

            updateConversationLastMessage(messages1);
        }
    }


    /**
     * Returns the new row id for a new bot. It returns -2 both when an existing row is updated and
     * on an SQL error.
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
                // schema
                botDetail.schema = botDetailFound.schema;
                // active
                botDetail.active = botDetail.active;
                // save secret and temporary secret
                botDetail.secretKey = botDetailFound.secretKey;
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
     * The value -2 in timeOffNotification means "not given". A new row stores -1 instead, and an
     * existing row keeps its stored value.
     */
    public long saveConversation(Conversation conversation) {
        long out = -1;
        Conversation conv = getConversationByIdentity(conversation.identity);
        if (conv.id < 0) {
            // -2 marks an unset value
            if (conversation.timeOffNotification == -2L) {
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
            // Negative ids, empty last-message text and an unread count of zero or less all fall
            // back to the stored values. So a zero unread count cannot be written through this
            // method.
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
            if (row == 1) {
                out = conversation.id;
            }
        }
        return out;
    }


    /**
     * Reactions and statuses are removed first, then the message row, then the conversation's last
     * message is refreshed. Type 10 messages also remove recent-file rows keyed by this message
     * id.
     */
    public boolean deleteMessage(Messages messages) {
        // delete Reaction
        deleteReactionsByMessage(messages.messageId);
        // delete status
        deleteStatusesByMessage(messages.messageId);
        if (messages.type == 10) {
            deleteRecentFilesByConversation2(messages.messageId);
        }
        String where = "id = ?";
        String[] params = new String[]{
                String.valueOf(messages.messageId)
        };
        boolean b = writeDatabase.delete("Message", where, params) == 1;

        refreshConversationLastMessage(messages);
        return b;
    }


    /**
     * Only identity and profile columns are written here. Last-message fields and the unread count
     * in the stored row stay as they are.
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
            // The stored time never moves backwards, because an older incoming time is replaced by
            // the stored one.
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
     * Returns the number of deleted rows, or -1 if the delete threw.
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
     * Searches one conversation, newest first. The conversation id is a long, so it can be joined
     * into the SQL text without quoting. Any error returns an empty list rather than a partial
     * one.
     */
    public List<Messages> searchMessages(long id, String key) {
        List<Messages> out = new ArrayList<>();
        // Đ and đ are matched as plain D and d.
        key = key.replace('Đ', 'D');
        key = key.replace('đ', 'd');
        net.sqlcipher.Cursor cursor = null;
        try {
            String sqliteQueryWithFTS4 = "SELECT b.msg_id,b.author,a.body,b.conv_id,a.message_identity,a.time FROM MessagesFts5 as b INNER JOIN Message as a ON a.id = b.msg_id WHERE b.body MATCH ? AND b.conv_id MATCH " + id + " AND (b.type = 1 OR a.type = 2 OR a.cmd = 17 OR a.cmd = 18 OR b.type = 3) ORDER BY a.time DESC, b.msg_id DESC";
            // prefix phrase query; quotes inside the phrase are doubled
            String matchPattern = "\"" + key.replace("\"", "\"\"") + "\"*";

            cursor = readDatabase.rawQuery(
                    sqliteQueryWithFTS4
                    , new String[]{matchPattern}
            );

            if (cursor.moveToFirst()) {
                HashMap<Long, Long> checkUniq = new HashMap<>();
                do {
                    Messages messages = new Messages();
                    messages.getBoolean(cursor);
                    int indexId = cursor.getColumnIndex("msg_id");
                    int indexIdentity = cursor.getColumnIndex("message_identity");
                    if (indexId > -1) {
                        messages.messageId = cursor.getLong(indexId);
                    }
                    if (indexIdentity > -1) {
                        messages.messageIdentity = cursor.getString(indexIdentity);
                    }

                    // The join can yield a message more than once. Rows arrive newest first, so
                    // the first row per message id is the one kept.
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
     * Unlike saveContact, this writes every column, including relation status and last online
     * time.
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
     * Returns the new id for a new conversation. Otherwise it returns -2, whether or not an update
     * ran.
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
                    conversation.lastMsgId = conv.lastMsgId;
                    updateConversation(conversation);
                }
            }

            writeDatabase.setTransactionSuccessful();
        } catch (SQLException e) {

        } finally {
            writeDatabase.endTransaction();
        }
        return out;
    }


    /**
     * Keeps only statuses whose viewer is a key of the map and is not the current account. Any
     * error returns an empty list.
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
     * The transaction is marked successful even when the body threw, so whatever was written
     * before the exception is kept rather than rolled back. The last message is only moved to this
     * bot message when the conversation exists and is not newer than the message.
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
        writeDatabase.setTransactionSuccessful();
        writeDatabase.endTransaction();
        return out;
    }


    /**
     * A negative id, or an id with no stored row, leads to an insert. An update returns -1 unless
     * exactly one row changed.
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
            if (row == 1) {
                out = messages.messageId;
            }
        }
        return out;

    }



    /**
     * A pin counts as a duplicate when message id, pin author and time all match. A duplicate
     * returns -2.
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

        // If the lookup failed, the pin object keeps its negative default id, so the pin is
        // inserted.
        if (messagePin1.id < 0) {
            return insertMessagePin(messagePin);
        } else {
            return -2;
        }

    }


    /**
     * Participants are keyed by sipId and conversation id. An empty sipId or a negative
     * conversation id returns -1 without writing.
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
            participant.id = participantInDb.id;
            int row = updateParticipant(participant);
            if (row == 1) {
                out = participant.id;
            }
        }
        return out;
    }


    /**
     * Looks the participant up by primary id and inserts it when no stored row exists.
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


    public int updateContactByPk(Contacts contacts) {
        ContentValues values = contacts.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(contacts.id)
        };
        return writeDatabase.update("Contacts", values, where, params);

    }


    /**
     * Returns -2 when a poll with the same identity exists, and -1 on an SQL error.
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
     * Stores the message as the conversation's last message and also sets the conversation's time
     * to the message time. The type/cmd column joins five fields with commas, so type 1 and cmd 17
     * give a string beginning "1,17,".
     */
    public void updateConversationLastMessage(Messages messages) {
        String lastMessageTypeCmd = messages.type + "," + messages.cmd + "," + messages.isTimer + "," + messages.cmdAuthor + "," + messages.cmdBody;
        String finalFormattedText = messages.body;
        if (messages.type == 12) {
            finalFormattedText = messages.cmdBody;
        } else if (messages.type != 5) {
            // A body longer than 200 characters is cut to its first 199, so a 250-character body
            // is stored as 199 characters. Type 12 shows cmdBody instead, and type 5 is never cut.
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
        writeDatabase.update("Conversation", values, where, params);
    }


    public long updateBotMessage(BotMessage botMessage) {
        ContentValues values = botMessage.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(botMessage.rowId)
        };
        return writeDatabase.update("BotMessage", values, where, params);

    }


    public long updateBotDetail(BotDetail botDetail) {
        ContentValues values = botDetail.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(botDetail.rowId)
        };
        return writeDatabase.update("BotDetail", values, where, params);
    }


    /**
     * Inserts the bot message and then does at most one conversation update. That update covers
     * the last message, the unread count, or both together.
     */
    public long insertBotMessageAndNotify(Conversation conversation, BotMessage botMessage, boolean isNotify) {

        long rowId = writeDatabase.insert("BotMessage", null, botMessage.toContentValues());
        if (rowId < 0) {
            return rowId;
        }

        // The unread count starts from the passed conversation object, not from the database.
        // Status 7 with notify on adds one, so a count of 4 becomes 5.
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
        if (isNotify) {
            if (botMessage.status == 7) {
                hasNewTotalUnread = true;
                newTotalUnRead = newTotalUnRead + 1;
            }
        }

        if (hasNewLastMessage && hasNewTotalUnread) {
            updateConversationLastMessage(lastMessage, newTotalUnRead);
        } else if (hasNewLastMessage) {
            updateConversationLastMessage(lastMessage);
        } else if (hasNewTotalUnread) {
            updateTotalUnread(conversation.id, newTotalUnRead);
        }
        return rowId;
    }

    public long updateChunksUpload(ChunksUpload chunksUpload) {
        ContentValues values = chunksUpload.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(chunksUpload.id)
        };
        return writeDatabase.update("ChunksUpload", values, where, params);
    }


    /**
     * Returns only the number of message rows updated. The conversation update's result is not
     * included.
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
            // The unread count only rises when unread counting is enabled in settings, as well as
            // for status 7 with notify on.
            if (messages.status == 7 && AppHelper.getSettings().isUnreadCountEnabled()) {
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


        return row;

    }


    public int updateDocumentFile2(DocumentFile documentFile) {

        ContentValues values = documentFile.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(documentFile.id)
        };
        return writeDatabase.update("DocumentFile", values, where, params);


    }


    public int updateHistoryCall(HistoryCall historyCall) {
        ContentValues values = historyCall.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(historyCall.id)
        };
        return writeDatabase.update("HistoryCall", values, where, params);
    }


    public int updateMessageSend(MessageSend messageSend) {
        ContentValues values = messageSend.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messageSend.id)
        };
        return writeDatabase.update("MessageSend", values, where, params);
    }


    public int updateMessageStatusForConversation(long convId, int status) {
        // For status 2, each stored viewer status found again by identity and viewer is set to
        // type 7 before the message rows change.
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
        // Rows already at this status are skipped, so the return counts only rows that actually
        // changed.
        String where = "id = ? AND status <>  ?";
        String[] params = new String[]{
                String.valueOf(convId), String.valueOf(status)
        };
        return writeDatabase.update("Message", values, where, params);
    }


    public int updateMessagePin(MessagePin messagePin) {
        ContentValues values = messagePin.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messagePin.id)
        };
        return writeDatabase.update("MessagePin", values, where, params);
    }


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
        // Using "less than" means a message status is only ever raised, never lowered.
        String where = "id = ? AND status < ?";
        String[] params = new String[]{
                String.valueOf(convId), String.valueOf(status)
        };
        return writeDatabase.update("Message", values, where, params);
    }


    public int updateMessageStatus(MessageStatus messageStatus) {
        ContentValues values = messageStatus.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(messageStatus.id)
        };
        return writeDatabase.update("MessageStatus", values, where, params);
    }


    public int updatePhoneBookFriends(PhoneBookFriends phoneBookFriends) {
        ContentValues values = phoneBookFriends.toContentValues();
        String where = "id = ? ";
        String[] params = new String[]{
                String.valueOf(phoneBookFriends.rowId)
        };
        return writeDatabase.update("PhoneBookFriends", values, where, params);
    }


}

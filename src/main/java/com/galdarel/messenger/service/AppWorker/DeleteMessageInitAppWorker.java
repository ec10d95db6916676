/*
 * Runs one cleanup pass over local data. It deletes messages older than the message expiry
 * setting, together with their index entries, polls, statuses and reactions, and then refreshes
 * the last message of each affected conversation. It removes expired bot messages the same way,
 * deletes stale recent-file rows along with the disk files that no other row still uses, and then
 * expires old polls and prunes the decrypt and bot image directories. Every cutoff is network time
 * minus an age. The whole pass sits in one try block, so the first exception ends it with failure.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.database.AppHelper;
import app.database.MessageDao;
import app.util.AppState;
import app.media.files.MediaFileUtils;

import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class DeleteMessageInitAppWorker extends Worker
{
    public DeleteMessageInitAppWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }
    @NonNull
    @Override
    public Result doWork() {
        try
        {
            int expiredTime = AppHelper.getSettings().getMessageExpiryMinutes();

            // A setting of zero or below falls back to 86400 minutes, and values of 5184000 or
            // more skip both message and bot-message expiry.
            expiredTime = expiredTime <= 0 ? 86400 : expiredTime ;

            if(expiredTime < 5184000)
            {
                long expiredMinute = TimeUnit.MINUTES.toMillis(expiredTime);
                // As an example, an expiry of 60 minutes gives 3,600,000 ms, so messages
                // timestamped more than that before network time are selected.
                long markTime = AppState.getNetworkTime() - expiredMinute;
                List<Messages> messages = AppHelper.getMessageStore().getPendingMessages(markTime);
                if(messages.size() > 0) // delete message
                {
                    AppHelper.getMessageStore().deleteMessagesFts(messages);
                    // the delete trigger is dropped during the bulk delete and recreated afterwards
                    MessageDao.database.execSQL("DROP TRIGGER IF EXISTS \"main\".\"after_delete_msg\";");
                    // arrCon becomes a parenthesised id list for the bulk deletes below, so ids 5
                    // and 9 give "(5 , 9)"; comparing k with size - 1 leaves out the separator
                    // after the last id.
                    StringBuilder arrCon = new StringBuilder();
                    List<String> arrPoll = new ArrayList<>();
                    arrCon.append("(");
                    Map<Long,Messages> listConvUpdate = new HashMap<>();
                    int size = messages.size();
                    for (int k = 0; k < messages.size(); k++) {
                        Messages msg = messages.get(k);
                        arrCon.append(msg.messageId).append(k < size - 1 ? " , " : "");
                        // The bodies of type 12 messages are collected as poll identities, which
                        // are used to delete the matching PollMessage rows.
                        if(msg.type == 12)
                        {
                            arrPoll.add(String.valueOf(msg.body));
                        }
                        // Only the newest deleted message of each conversation, compared by time,
                        // is kept; it is later used to refresh that conversation.
                        if(!listConvUpdate.containsKey(msg.convId))
                        {
                            listConvUpdate.put(msg.convId, msg);
                        }
                        else
                        {
                            Messages m = listConvUpdate.get(msg.convId);
                            if(m != null && msg.time > m.time)
                            {
                                listConvUpdate.replace(msg.convId, msg);
                            }
                        }
                    }
                    arrCon.append(")");
                    if(arrPoll.size() > 0)
                    {
                        // One placeholder is built per poll, so three polls give "(?,?,?)" and the
                        // identities are bound as arguments; a failure here is printed and the
                        // rest of the cleanup goes on.
                        StringBuilder pollPlaceholders = new StringBuilder("(");
                        for (int p = 0; p < arrPoll.size(); p++) {
                            pollPlaceholders.append(p == 0 ? "?" : ",?");
                        }
                        pollPlaceholders.append(")");
                        try
                        {
                            MessageDao.database.delete("PollMessage", "poll_identity IN " + pollPlaceholders.toString(),
                                    arrPoll.toArray(new String[0]));
                        }
                        catch (Exception ignored)
                        {
                            ignored.printStackTrace();
                        }
                    }
                    // Status rows are pruned by their own time_seen column against the same
                    // cutoff, not by the deleted ids.
                    MessageDao.database.delete("MessageStatus", "time_seen <= " + markTime, null);
                    AppHelper.getReactionStore().deleteMessageReactions(arrCon.toString());
                    AppHelper.getMessageStore().deleteMessages(arrCon.toString());
                    // Each conversation that lost messages gets its newest deleted message, with
                    // the body cleared, passed to refreshConversationLastMessage.
                    Set<Long> keys = listConvUpdate.keySet();
                    for(Long key : keys)
                    {
                        Messages msg = listConvUpdate.get(key);
                        if(msg != null)
                        {
                            msg.body = "";
                            AppHelper.getMessageStore().refreshConversationLastMessage(msg);
                        }
                    }
                    // The trigger is recreated only after the deletes and conversation refreshes
                    // above, so none of them fire it.
                    MessageDao.database.execSQL(Messages.CREATE_TRIGGER_AFTER_DELETE);
                }
                // The cutoff is computed again from a fresh network time before the bot-message
                // pass.
                expiredMinute = TimeUnit.MINUTES.toMillis(expiredTime);
                markTime = AppState.getNetworkTime() - expiredMinute;
                if(expiredTime < 5184000)
                {
                    List<BotMessage> botMs = AppHelper.getBotMessageStore().getPendingBotMessages(markTime);
                    if(botMs.size() > 0)
                    {
                        // All bot messages before the cutoff are deleted in one call; the list
                        // fetched above is then used only to find conversations whose last message
                        // was one of them.
                        AppHelper.getBotMessageStore().deleteBotMessagesBefore(markTime);
                        for(BotMessage bot : botMs)
                        {
                            Conversation conversation = AppHelper.getConversationStore().getConversationByIdentity(bot.convIdentity);
                            // A negative id marks a conversation that was not found, and that
                            // conversation is skipped.
                            if(conversation.id >= 0)
                            {
                                if(conversation.lastMsgId == bot.rowId)
                                {
                                    BotMessage newBot = AppHelper.getBotMessageStore()
                                            .getBotMessageByConversation(conversation.identity);
                                    Messages msg =  newBot.toMessages(conversation);
                                    // When the converted message has a negative id, it takes the
                                    // conversation's id and time so that the refresh still targets
                                    // that conversation.
                                    if(msg.messageId < 0)
                                    {
                                        msg.convId = conversation.id;
                                        msg.time = conversation.time;
                                    }
                                    AppHelper.getMessageStore().refreshConversationLastMessage(msg);
                                }
                            }
                        }
                    }
                }
            }
            expiredTime = AppHelper.getSettings().getRecentFileExpiryMinutes();
            // Recent-file expiry uses its own setting with the same fallback and limit, and it
            // runs even when message expiry was skipped.
            expiredTime = expiredTime <= 0 ? 86400 : expiredTime ;
            if(expiredTime < 5184000)
            {
                long expiredMinute = TimeUnit.MINUTES.toMillis(expiredTime);
                long markTime = AppState.getNetworkTime() - expiredMinute;
                List<RecentFile> fileArrayList = AppHelper.getRecentFileStore().listRecentFilesBefore(markTime);
                if(fileArrayList.size() > 0) // delete recent files
                {
                    StringBuilder idsBuilder = new StringBuilder("(");
                    ArrayList<Long> fileMedia = new ArrayList<>();
                    ArrayList<RecentFile> deleteMediaFiles = new ArrayList<>();
                    // deleteRowId counts the queued rows so that it can be checked against the row
                    // count that delete returns.
                    int deleteRowId = 0;
                    for(RecentFile f : fileArrayList)
                    {
                        // keep files whose message still exists with status 0
                        Messages msg = AppHelper.getMessageStore().getMessage(f.messageId);
                        if(msg.messageId >= 0 && msg.status == 0) continue;
                        deleteRowId++;
                        // Each id is followed by a comma and the last comma is trimmed later, so
                        // ids 3 and 7 give "(3,7)".
                        idsBuilder.append(f.id).append(",");
                        // Files with extension code 2 also have an index row keyed by their id,
                        // which is removed further down.
                        if(f.fileExtension == 2)
                        {
                            fileMedia.add(f.id);
                        }
                        deleteMediaFiles.add(f);
                    }
                    if(deleteRowId > 0)
                    {
                        idsBuilder.deleteCharAt(idsBuilder.length() - 1);
                        idsBuilder.append(")");
                        boolean deleteOk = MessageDao.database
                                .delete("RecentFile", "id IN " + idsBuilder.toString(), null) == deleteRowId;
                        // Disk files are removed only when every queued row was deleted, and a
                        // path is removed only if no remaining RecentFile row still counts it,
                        // since several rows can share one local path.
                        if(deleteOk)
                        {
                            for(RecentFile f : deleteMediaFiles)
                            {
                                long count = AppHelper.getRecentFileStore().countRecentFilesByPath(f.localPath);
                                if(count == 0)
                                {
                                    MediaFileUtils.deletePath(f.localPath);
                                    MediaFileUtils.deletePath(f.thumbnail);
                                }
                            }
                        }
                    }
                    // The ids are joined with OR in one MATCH expression, so ids 4 and 8 give "(4
                    // OR 8)"; this delete runs whether or not the row count matched.
                    if(fileMedia.size() > 0)
                    {
                        StringBuilder mediaBuilder = new StringBuilder("(");
                        int count = fileMedia.size();
                        for(int i = 0; i < fileMedia.size(); i++)
                        {
                            mediaBuilder.append(fileMedia.get(i));
                            if(i != count - 1)
                            {
                                mediaBuilder.append(" OR ");
                            }
                        }
                        mediaBuilder.append(")");
                        MessageDao.database.delete("RecentFileFts5", "virtual_id MATCH " + mediaBuilder.toString(), null);
                    }
                }
            }
            // Poll expiry and directory pruning use a fixed age of 30 days, independent of the
            // settings above.
            long markTime = AppState.getNetworkTime() - TimeUnit.DAYS.toMillis(30);
            AppHelper.getPollStore().expirePollMessages(markTime);
            File decrypt = new File(AppState.getDecryptDir());
            // The decrypt directory is emptied on every run, whatever the age of its files.
            MediaFileUtils.clearDirectory(decrypt);
            List<File> imageBotDirs = MediaFileUtils.listFiles(AppState.getImageBotDir(), 0, 0);
            for(File f : imageBotDirs)
            {
                // Bot images are aged by last-modified time against network time, and files
                // younger than 30 days are kept.
                if(AppState.getNetworkTime() - f.lastModified() > TimeUnit.DAYS.toMillis(30))
                {
                    if(f.exists())
                    {
                        f.delete();
                    }
                }
            }
            return Result.success();
        }
        catch (Exception e)
        {
            e.getMessage();
        }
        return Result.failure();
    }
}

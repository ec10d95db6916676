/*
 * Downloads an avatar image for the signed-in account, a contact or a conversation, and points the
 * stored record at the saved local file. A TYPE_AVATAR of 1 selects a person, looked up as the
 * account when ID_AVATAR equals the current account name and otherwise as a contact by SIP id; any
 * other type is treated as a conversation identity. The record's avatar field supplies the URL,
 * and its SIP id or identity and its checksum go to the saver. After a successful save, that same
 * record is written back with the new path.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;

import app.database.AppHelper;
import app.sync.CallManager;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadAvatarWorker extends Worker
{
    public DownloadAvatarWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }
    @NonNull
    @Override
    public Result doWork()
    {
        Data input = getInputData();
        if(input != null)
        {
            // A -1 type or a null id marks a missing input, and either one gives failure without
            // touching the network.
            int typeAvatar = input.getInt("TYPE_AVATAR", -1);
            String idAvatar = input.getString("ID_AVATAR");
            if(typeAvatar != -1 && idAvatar != null)
            {
                try
                {
                    // Placeholder objects let the later update block reference whichever record
                    // its branch loaded; only that one is filled from the database.
                    Contacts contact = new Contacts();
                    Conversation conversation = new Conversation();
                    Account account = new Account();
                    String url = "";
                    String nameFile = "";
                    String checksum = "";
                    if(typeAvatar == 1)
                    {
                        if(idAvatar.equals(AppState.getAccountName()))
                        {
                            account = AppHelper.getAccountStore().getAccount();
                            // A negative id marks a lookup that found no record, and the job
                            // fails.
                            if(account.accountId < 0)
                            {
                                return Result.failure();
                            }
                            url = account.avatar;
                            nameFile = account.sipId;
                            checksum = account.avatarChecksum;
                        }
                        else
                        {
                            contact = AppHelper.getContactStore().getContactBySipId(idAvatar);
                            if(contact.id < 0)
                            {
                                return Result.failure();
                            }
                            url = contact.avatar;
                            nameFile = contact.sipId;
                            checksum = contact.checksum;
                        }
                    }
                    else
                    {
                        conversation = AppHelper.getConversationStore().getConversationByIdentity(idAvatar);
                        if(conversation.id < 0)
                        {
                            return Result.failure();
                        }
                        url = conversation.avatar;
                        nameFile = conversation.identity;
                        checksum = conversation.avatarChecksum;
                    }
                    String path = "";
                    // The request runs synchronously through execute on the worker thread; a
                    // non-success response leaves path empty, so no record is updated.
                    Response<ResponseBody> response = CallManager.getLocalApiService().downloadFileSync(url).execute();
                    if(response.isSuccessful())
                    {
                        path = DeviceUtils.saveAvatar(MainApplication.appContext, nameFile, checksum,
                                response.body(), typeAvatar);
                    }
                    // An empty path, from a failed request or save, skips the database update but
                    // still reports success below.
                    if(!TextUtils.isEmpty(path))
                    {
                        if(typeAvatar == 1)
                        {
                            if(idAvatar.equals(AppState.getAccountName()))
                            {
                                account.avatar = path;
                                AppHelper.getAccountStore().updateAccount(account);
                            }
                            else
                            {
                                contact.avatar = path;
                                AppHelper.getContactStore().updateContactByPk(contact);
                            }
                        }
                        else
                        {
                            conversation.setAvatar(path);
                            AppHelper.getConversationStore().updateConversation(conversation);
                        }
                    }
                    // The output repeats the input id and type so that an observer can tell which
                    // avatar finished; it is returned even when nothing was saved.
                    Data data = new Data.Builder()
                            .putString("ID_AVATAR", idAvatar)
                            .putInt("TYPE_AVATAR", typeAvatar)
                            .build();
                    return Result.success(data);
                }
                catch (Exception e)
                {
                    // Exceptions from the lookup, download or save print a stack trace and fall
                    // through to the failure return.
                    e.printStackTrace();
                }
            }
        }
        return Result.failure();
    }
}

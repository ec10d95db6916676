/*
 * Removes one conversation's entries from the full-text search indexes as a background job: it
 * reads CONV_ID from the input data, clears the message index rows through the message store, then
 * deletes the matching rows from the RecentFileFts5 table.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.database.AppHelper;
import app.database.MessageDao;

public class DeleteMessageFtsWorker extends Worker
{
    public DeleteMessageFtsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams)
    {
        super(context, workerParams);
    }
    @NonNull
    @Override
    public Result doWork()
    {
        Data data = getInputData();
        if(data != null)
        {
            long convId = data.getLong("CONV_ID", -1);
            if(convId != -1)
            {
                try
                {
                    AppHelper.getMessageStore().deleteMessagesFts(convId);
                    MessageDao.database.delete("RecentFileFts5", "conv_id MATCH " + convId, null);
                }
                catch (Exception e)
                {
                    e.getMessage();
                }
                // Success is reported once an id was given, even if either deletion threw; a
                // missing id or an id of -1 ends in failure.
                return Result.success();
            }
        }
        return Result.failure();
    }
}

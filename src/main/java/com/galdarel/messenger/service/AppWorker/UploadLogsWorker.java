/*
 * Retries stored logs in three passes by type. UNKNOWN records are sent one at a time through
 * AppUtils.sendLog, RATING_CALL records one at a time through SendRatingWorker.sendRating, and
 * ACTION records as one batch through SendLogActionWorker.sendLogActions. A record is deleted only
 * after its send succeeds, so failed records stay for the next run.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galdarel.messenger.data.db.table.LogData;

import app.service.log.LogDataIdFunction;
import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.util.AppUtils;

import java.util.List;
import java.util.stream.Collectors;

public class UploadLogsWorker extends Worker {

    public UploadLogsWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public Result doWork() {

        try {
            // unknown log
            List<LogData> logDataList = ((MessageDao) AppHelper.getLogStore()).getLogDataByType(LogData.LogType.UNKNOWN.code, -1);
            if (logDataList.size() > 0) {
                for (LogData logData : logDataList) {
                    if (AppUtils.isValidJson(logData.data) && AppUtils.sendLog(logData.data)) {
                        ((MessageDao)(AppHelper.getLogStore())).deleteLogData(logData.id);
                    }
                }
            }

            // rating log
            List<LogData> logDataRating = ((MessageDao) AppHelper.getLogStore()).getLogDataByType(LogData.LogType.RATING_CALL.code, -1);
            if (logDataRating.size() > 0) {
                for (LogData logData : logDataRating) {
                    boolean isSendSuccess = SendRatingWorker.sendRating(logData.data);
                    if (isSendSuccess) {
                        ((MessageDao)(AppHelper.getLogStore())).deleteLogData(logData.id);
                    }
                }
            }

            // log action
            List<LogData> logDataList2 = ((MessageDao) AppHelper.getLogStore()).getLogDataByType(LogData.LogType.ACTION.code, 200);
            // The ACTION query passes 200 where the other queries pass -1. The batch is all or
            // nothing: if sendLogActions returns false, none of these records is deleted.
            if (logDataList2.size() > 0) {
                boolean isSendSuccess = SendLogActionWorker.sendLogActions((List<String>) logDataList2.stream()
                        .map(LogDataIdFunction.INSTANCE)
                        .collect(Collectors.toList()));
                if (isSendSuccess) {
                    // delete
                    AppHelper.getLogStore();
                    List<String> sentIds = logDataList2.stream()
                            .map(input -> String.valueOf(input.id))
                            .collect(Collectors.toList());
                    // Deletes every record of the batch in one statement; for example, ids 4, 7
                    // and 9 give id IN (4, 7, 9).
                    MessageDao.database.delete("LogData", "id IN (" + TextUtils.join(", ", sentIds) + ")", null);
                }
            }

        } catch (Exception e){
            // An exception in any pass skips the remaining passes and fails the run, while
            // deletions already made stay in effect.
            e.printStackTrace();
            return Result.failure();
        }
        return Result.success();
    }

}

/*
 * Sends a call rating to the VoIP API and keeps a copy in the log store only when sending fails.
 * doWork first tries sendRating with the JSON from its input data. On failure it stores that JSON
 * as a RATING_CALL record, which the log upload pass retries through the same static sendRating
 * and deletes once a send succeeds.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galdarel.messenger.data.db.table.LogData;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.callrating.CallRatingRequest;
import com.galdarel.messenger.network.restful.model.response.callrating.CallRatingResponse;

import app.sync.CallManager;
import app.service.log.gson.JsonConverter;
import app.database.AppHelper;
import app.database.MessageDao;

import java.net.HttpURLConnection;

import retrofit2.Response;

public final class SendRatingWorker extends Worker {
    /**
     * Parses the JSON into a CallRatingRequest and posts it with a blocking execute call. Returns
     * true only for HTTP 200 with a body whose sub code equals RETURN_SUBCODE_SUCCESS and whose
     * rating object reports TRUE. Parse errors, network errors and every other response give
     * false, without any logging.
     */
    public static boolean sendRating(String dataString) {

        boolean success = false;

        try {
            JsonConverter logAction=JsonConverter.INSTANCE;
            Object parsed;

            try {
                parsed = JsonConverter.gson.fromJson(dataString, CallRatingRequest.class);
            } catch (Exception e) {
                throw new Exception("Fail to convert from string to object " + e);
            }

            CallRatingRequest request = (CallRatingRequest) parsed;
            Response<CallRatingResponse> response = CallManager.getVoipApiService().rateCall(BaseRequest.getHeader(), request).execute();
            if (response.raw().code() == HttpURLConnection.HTTP_OK) {
                CallRatingResponse ratingResponse = response.body();
                if (ratingResponse == null) {
                    return false;
                }
                if (ratingResponse.getSubCode() == BaseResponse.RETURN_SUBCODE_SUCCESS) {
                    CallRatingResponse.Data rating = ratingResponse.getRating();
                    if (rating != null) {
                        success = Boolean.TRUE.equals(rating.getSuccess());
                    }
                }
                return success;
            }
        } catch (Exception e) {
            // A failed send is reported by returning false
        }
        return false;
    }

    @Override
    public Result doWork() {
        Result res=null;
        try {
            Data data = getInputData();
            String dataString = data.getString("RBKB7");

            if (dataString != null) {
                LogData logData = new LogData();
                logData.data = dataString;
                logData.logType = LogData.LogType.RATING_CALL.code;
                // The worker result is success whether the rating was sent or queued for retry.
                // Only missing input gives failure.
                boolean isSendSuccess=sendRating(dataString);
                if (!isSendSuccess) {
                    MessageDao db=(MessageDao)AppHelper.getLogStore();
                    db.insertLog(logData);
                }
                res=Result.success();
            } else {
                res=Result.failure();
            }
            return res;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public SendRatingWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    // Rethrows checked exceptions that doWork does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Uses the same erasure technique as SendLogActionWorker: the throwable leaves unchanged,
        // and the return type only lets doWork write throw rethrow(...).
        throw (T) thrown;
    }
}

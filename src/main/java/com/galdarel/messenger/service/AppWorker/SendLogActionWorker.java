/*
 * Handles user action logs in two steps. doWork only stores the action JSON passed in its input
 * data as an ACTION log record. The static sendLogActions later posts a batch of such JSON strings
 * to the statistics service and returns true only when the whole batch is accepted, so its caller
 * can decide whether to delete the stored records. The statistics service and its HTTP client are
 * created on first use and kept in static fields of CallManager and RetrofitProvider.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.LogData;
import com.galdarel.messenger.network.restful.ApiService;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.logaction.LogAction;
import com.galdarel.messenger.network.restful.model.request.logaction.LogActionRequest;
import com.galdarel.messenger.network.restful.model.response.BaseResponse;
import com.galdarel.messenger.network.restful.model.response.logaction.LogActionResponse;

import app.sync.CallManager;
import app.service.log.gson.JsonConverter;
import app.database.AppHelper;
import app.database.MessageDao;
import app.network.api.RetrofitProvider;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public final class SendLogActionWorker extends Worker {
    /**
     * Converts every string with Gson into a LogAction and sends them all as one LogActionRequest
     * through a blocking execute call, so it must run off the main thread. One unparsable string
     * makes the whole batch fail with false, while strings that parse to null are dropped. Any
     * exception, from parsing or the network, is printed and reported as false.
     */
    public static boolean sendLogActions(List<String> dataStrings) {
        boolean success = false;
        try {
            ArrayList<LogAction> parsedLogActions = new ArrayList<>();

            for (String dataString : dataStrings) {
                JsonConverter g=JsonConverter.INSTANCE;
                Object o;

                try {
                    o = JsonConverter.gson.fromJson(dataString, LogAction.class);
                } catch (Exception e) {
                    throw new Exception("Fail to convert from string to object " + e);
                }

                LogAction logAction = (LogAction)o;
                if (logAction != null) {
                    parsedLogActions.add(logAction);
                }
            }

            LogActionRequest logActionRequest = new LogActionRequest(parsedLogActions);
            // The statistic service is created on first use
            if (CallManager.statisticApiService == null) {
                Context context = MainApplication.appContext;
                // The default client is built first because createRetrofit below is handed it.
                if (RetrofitProvider.defaultClient == null) {
                    RetrofitProvider.initDefaultClient(context);
                }
                CallManager.statisticApiService = RetrofitProvider.createRetrofit(null, RetrofitProvider.defaultClient, "https://statistic.messaging.example").create(ApiService.class);
            }
            Response<LogActionResponse> response = CallManager.statisticApiService.sendLogAction(BaseRequest.getHeader(), logActionRequest).execute();
            // Success needs HTTP 200, a body, a sub code equal to either success constant, a data
            // object, and getSuccess returning TRUE. A null getSuccess counts as false through
            // Boolean.TRUE.equals. Any other HTTP status falls to the final return false.
            if (response.raw().code() == HttpURLConnection.HTTP_OK) {
                LogActionResponse logActionResponse = response.body();
                if (logActionResponse == null) {
                    return false;
                }
                int subCode = logActionResponse.getSubCode();
                if (subCode == BaseResponse.RETURN_SUBCODE_SUCCESS || subCode == BaseResponse.RETURN_SUBCODE_SUCCESS_1) {
                    LogActionResponse.Data data = logActionResponse.getData();
                    if (data != null) {
                        success = Boolean.TRUE.equals(data.getSuccess());
                    }
                }
                return success;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public Result doWork() {
        try {
            Data data = this.getInputData();
            // The payload is stored here, not sent. A missing key yields failure and stores
            // nothing.
            String dataString = data.getString("RBKB7");
            Result result = null;
            if (dataString != null) {
                LogData logData = new LogData();
                logData.data = dataString;
                // Tagging the record as ACTION is what lets the log upload pass pick it up for a
                // batch send.
                logData.logType = LogData.LogType.ACTION.code;
                MessageDao db=(MessageDao) AppHelper.getLogStore();
                db.insertLog(logData);
                result = Result.success();
            } else {
                result = Result.failure();
            }

            return result;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public SendLogActionWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    // Rethrows checked exceptions that doWork does not declare
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at runtime and the original throwable
        // propagates unchanged. The RuntimeException return type only lets callers write throw
        // rethrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}

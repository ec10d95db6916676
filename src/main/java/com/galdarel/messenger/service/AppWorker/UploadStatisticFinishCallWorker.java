/*
 * Turns a finished call's statistics into a StatisticCallFinished request and sends it
 * synchronously through the VoIP API service; the statistics arrive as a JSON string in the worker
 * input. The request also carries the device platform and a flag saying whether a rating prompt is
 * allowed, which is computed from shared app state. The worker dispatches event 94 with the
 * request and a display duration when three things hold: the HTTP status is 200, the body code's
 * last three digits are 200, and the server asks for a rating. Missing input ends in failure(),
 * and a parse or network error escapes doWork as an unchecked exception.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.JsonParser;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.statistic.StatisticCallFinished;
import com.galdarel.messenger.network.restful.model.response.statistic.FinishCallResponse;

import app.data.state.AppLifecycleCallbacks;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;
import app.ui.util.DeviceUtils;

import java.io.IOException;

import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * doWork runs on WorkManager's background thread, so the blocking execute() call below does not
 * run on the main thread.
 */
public class UploadStatisticFinishCallWorker extends Worker {
    public UploadStatisticFinishCallWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Data data = getInputData();
        // The serialized statistics sit under the key "RBKB7". Without it the worker returns
        // failure() and makes no network call.
        String sData = data != null ? data.getString("RBKB7") : null;
        if (sData != null) {
            try {
                JSONObject object = new JSONObject(sData);
                StatisticCallFinished statisticCallFinished = new StatisticCallFinished();
                // Each getInt or getString throws JSONException when its key is missing or has the
                // wrong type, which aborts the upload. The total_duration key is read into both
                // duration and totalDuration.
                statisticCallFinished.status = object.getInt("status_call");
                statisticCallFinished.callType = object.getInt("call_type");
                statisticCallFinished.duration = object.getInt("total_duration");
                statisticCallFinished.role = object.getInt("role");
                statisticCallFinished.callKey = object.getString("call_key");
                statisticCallFinished.from = object.getString("from");
                statisticCallFinished.to = object.getString("to");
                statisticCallFinished.version = object.getString("app_version");
                statisticCallFinished.totalDuration = object.getInt("total_duration");
                statisticCallFinished.connectDuration = object.getInt("connect_duration");
                // qos and device arrive as JSON text inside a string and are parsed again into
                // Gson objects. getAsJsonObject throws if that text is not a JSON object.
                statisticCallFinished.qos = JsonParser.parseString(object.getString("qos")).getAsJsonObject();
                statisticCallFinished.device = JsonParser.parseString(object.getString("device")).getAsJsonObject();
                // A rating is allowed only when AppLifecycleCallbacks.callActive is true, sync is
                // not paused, and the call type is not 3.
                statisticCallFinished.showRatingAppValid = AppLifecycleCallbacks.callActive
                        && !AppState.isSyncPaused && statisticCallFinished.callType != 3;
                statisticCallFinished.platform = DeviceUtils.getPlatform();
                // execute() blocks the worker thread until the response or an IOException arrives.
                Response<FinishCallResponse> response =
                        CallManager.getVoipApiService()
                        .sendStatisticFinishedCall(BaseRequest.getHeader(), statisticCallFinished).execute();
                // The rating check runs only when the HTTP code is exactly 200. Any other value
                // still ends in success().
                if (response.raw().code() == 200) {
                    FinishCallResponse bodyResponse = response.body();
                    // The check uses the remainder modulo 1000, so body codes 200 and 1200 pass
                    // while 201 and 404 do not.
                    if (bodyResponse != null && bodyResponse.code % 1000 == 200) {
                        FinishCallResponse.Data data1 = bodyResponse.data;
                        if (data1.isShowRating) {
                            Bundle bundle = new Bundle();
                            // The bundle carries the whole request object as a Parcelable under
                            // "data", plus the show duration from the response.
                            bundle.putParcelable("data", statisticCallFinished);
                            bundle.putLong("show_duration", data1.showDuration);
                            Preconditions.dispatchEvent(94, bundle);
                        }
                    }
                }
            } catch (JSONException | IOException e) {
                // Wrapping keeps doWork free of checked exceptions. The error then leaves the
                // worker instead of reaching the success() return.
                throw new RuntimeException(e);
            }
            // Reached for every HTTP status, since only the rating step depends on the response.
            return ListenableWorker.Result.success();
        } else {
            return ListenableWorker.Result.failure();
        }
    }
}

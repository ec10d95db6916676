/*
 * Fetches the app configuration from the server, stores the returned JSON as the single settings
 * row, schedules the next fetch from the config's interval block, and parses the JSON into the
 * three AppState config fields. doWork blocks on the request. When the response code is not OK, it
 * reloads the last stored settings into AppState instead and reports failure, so AppState is still
 * filled from the stored settings when the fetch fails. Settings are written through the static
 * MessageDao.database handle and the results land in static AppState fields.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galdarel.messenger.data.db.table.SettingTable;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.appConfig.AppConfigRequest;
import com.galdarel.messenger.network.restful.model.response.appConfig.AppConfigResponse;

import app.sync.CallManager;
import app.service.log.WorkRequests;
import app.database.AppHelper;
import app.database.MessageDao;
import app.network.api.NoConnectivityException;
import app.util.AppState;
import app.util.ViewUtils;

import java.net.HttpURLConnection;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class ScheduleGetConfigWorker extends Worker {
    public ScheduleGetConfigWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public Result doWork() {

        AppConfigRequest requestBody = new AppConfigRequest();
        requestBody.packageName = "example.pro.app";

        // The call is made synchronously: blockingFirst waits for the first emitted response,
        // which works because WorkManager runs doWork on a background thread.
        AppConfigResponse appConfigResponse = CallManager
                .getApiService()
                .getConfigurationFromServer(BaseRequest.getHeader(), requestBody)
                .onErrorReturn(throwable -> {
                    // No connectivity yields code -1, which fails the OK check below because -1 %
                    // 1000 is -1. Any other error yields an empty response. Either way,
                    // blockingFirst receives a value instead of an exception.
                    if (throwable instanceof NoConnectivityException) {
                        AppConfigResponse res = new AppConfigResponse();
                        res.code = -1;
                        return res;
                    }
                    return new AppConfigResponse();
                })
                .blockingFirst();

        // Only the last three digits are compared, so codes such as 200, 1200 or 2200 all count as
        // success, while 404 or 1404 do not.
        if (appConfigResponse.code % 1000 == HttpURLConnection.HTTP_OK) {

            try {
                // Clear the stored settings before saving the new ones
                AppHelper.getSettingStore();
                String data = appConfigResponse.data.toString();

                AppHelper.getSettingStore();
                SettingTable appConfigResponseEntity = new SettingTable(data);
                SQLiteDatabase database = MessageDao.database;
                ContentValues values = new ContentValues();
                values.put("setting_json", appConfigResponseEntity.value);
                // Delete and insert run in one transaction, so the table ends with exactly the new
                // row, or keeps its old contents if the insert throws. endTransaction in the
                // finally block rolls back whenever setTransactionSuccessful was not reached.
                database.beginTransaction();
                try {
                    database.delete("settingTable", null, null);
                    database.insertOrThrow("settingTable", null, values);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                JSONObject jsonData = new JSONObject(data);
                // The next run is scheduled only when the config carries an interval block with
                // enable true and a positive interval_value. A missing block, a false flag or a
                // value of 0 schedules nothing here. A missing enable or interval_value key throws
                // into the catch below, after the new row is already committed.
                if (jsonData.has("interval")) {
                    JSONObject configInterval = jsonData.getJSONObject("interval");
                    boolean enable = configInterval.getBoolean("enable");
                    long interval = configInterval.getLong("interval_value");
                    if (enable && interval > 0) {
                        WorkRequests.scheduleAppConfigUpdate(getApplicationContext(), interval);
                    }
                }

                AppState.configOne = ViewUtils.parseConfigOne(jsonData);
                AppState.configTwo = ViewUtils.parseConfigTwo(jsonData);
                AppState.configThree = ViewUtils.parseConfigThree(jsonData);

            } catch (Exception e){
                e.printStackTrace();
                return Result.failure();
            }

            return Result.success();
        }
        else {
            try {
                // Fallback path: rebuilds AppState from the last stored settings JSON so the app
                // keeps a config. Any problem loading or parsing it is only printed, and the
                // result is failure either way.
                MessageDao db = (MessageDao) AppHelper.getSettingStore();
                SettingTable setting = db.getSettings();
                JSONObject jsonData = new JSONObject(setting.value);
                AppState.configOne = ViewUtils.parseConfigOne(jsonData);
                AppState.configTwo = ViewUtils.parseConfigTwo(jsonData);
                AppState.configThree = ViewUtils.parseConfigThree(jsonData);

            } catch (Exception e){
                e.printStackTrace();
            }

            return Result.failure();
        }

    }

    @Override
    public void onStopped() {
        super.onStopped();
    }
}

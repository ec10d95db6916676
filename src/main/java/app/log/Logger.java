/*
 * Formats call, Firebase, error and info events as flat JSON strings with device and app fields
 * and a UTC timestamp. It queues them for one background thread, which tries AppUtils.sendLog and,
 * when that returns false and database credentials are set, stores the entry as LogData.
 * initLogger must run before any queued log call, because those methods read logQueue without a
 * null check. logAction is the exception and goes through WorkRequests instead. Finish-call
 * entries are also handed to WorkRequests for upload.
 */
package app.log;

import android.content.Context;
import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.LogData;
import com.galdarel.messenger.network.restful.model.request.logaction.LogAction;
import com.galdarel.messenger.network.restful.model.request.logaction.LogActionData;
import com.galdarel.messenger.network.restful.model.request.logaction.LogActionParams;
import com.galdarel.messenger.network.restful.model.request.logaction.LogIdentity;

import app.ui.util.AppUtils;
import app.database.AppHelper;
import app.service.log.WorkRequests;
import app.util.AppState;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class Logger {

    /**
     * Null until initLogger runs; volatile, so a queue created on one thread is seen by the
     * logging threads.
     */
    public static volatile LogQueue logQueue;

    public static String osVersion = Build.VERSION.RELEASE;

    public static String appVersion = "1.6.8(517)";
    public static String deviceModel = Build.MODEL;
    /**
     * Evaluated when Logger is first loaded, so MainApplication.applicationContext must already be non-null or
     * class initialization fails.
     */
    public static String appName = MainApplication.applicationContext.getString(R.string.appname);
    public static String deviceInfo = android.os.Build.MANUFACTURER
            + " " + android.os.Build.MODEL;
    public static String androidVersion = "SDK: " + Build.VERSION.SDK_INT + " (Android " + Build.VERSION.RELEASE + ")";

    /**
     * Calling this again swaps in a fresh empty queue, and later entries go to the new one.
     */
    public static void initLogger() {
        logQueue = new LogQueue();
    }

    public static void logCallInit(String clazz, String from, String to, String data, int statusCall, String callKey, int role, long total_duration, long connect_duration, int videoCall, int callerType, long timestamp,String extraParam,String qos) {
        JSONObject toJSON = new JSONObject();
        String statusType;
        // The key for statusCall depends on data: make_call and call_outgoing write status_init,
        // anything else writes status_call, e.g. data finish_call with statusCall 5 gives
        // "status_call":5. data must be non-null, since equals is called on it.
        if(data.equals("make_call") || data.equals("call_outgoing"))
            statusType = "status_init";
        else
            statusType = "status_call";

        // The frame index is fixed, so whose line gets recorded depends on how many wrapper
        // methods sit between the caller and this method; going through logCallFailure or logEvent
        // adds one more frame than calling logMakeCall directly.
        int lineNumber = Thread.currentThread().getStackTrace()[4].getLineNumber();
        try {
            toJSON.put("os", "android");
            toJSON.put("app", appName);
            toJSON.put("app_version", appVersion);
            toJSON.put("user", AppState.sessionId);
            toJSON.put("class", clazz);
            toJSON.put("line", lineNumber);
            toJSON.put("android_devices", deviceInfo);
            toJSON.put("android_version", androidVersion);
            toJSON.put("message", "Call Service");
            toJSON.put("tag", "Init");
            toJSON.put("data", data);
            toJSON.put(statusType, statusCall);
            toJSON.put("from", from);
            toJSON.put("to", to);
            toJSON.put("call_key", callKey);
            toJSON.put("role", role);
            toJSON.put("total_duration", total_duration);
            toJSON.put("connect_duration", connect_duration);
            toJSON.put("video_call", videoCall);
            toJSON.put("call_type", callerType);
            toJSON.put("extra_param", extraParam);
            // qos must be non-null, and an empty string skips the key. Malformed JSON throws
            // Gson's unchecked JsonSyntaxException, which the JSONException catch does not stop,
            // so nothing is queued. The pretty-printed text is stored as a string, not a nested
            // object.
            if (!qos.isEmpty()){
                JsonElement jsonElement = JsonParser.parseString(qos);
                String prettyJsonString = new GsonBuilder().setPrettyPrinting().create().toJson(jsonElement);
                toJSON.put("qos", prettyJsonString);
            }
            if (!AppState.deviceInfo.toString().isEmpty()){
                JsonElement jsonElement = JsonParser.parseString(AppState.deviceInfo.toString());
                String prettyJsonString = new GsonBuilder().setPrettyPrinting().create().toJson(jsonElement);
                toJSON.put("device", prettyJsonString);
            }

            // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from
            // being shared between logging threads. The quoted Z is literal and the zone is GMT,
            // so epoch millis 0 prints as 1970-01-01T00:00:00.000Z.
            SimpleDateFormat dateformat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateformat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            toJSON.put("@timestamp", dateformat.format(timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Start comes before enqueue; start2 checks again under the lock, so callers racing past
        // isRunning still start at most one worker.
        if (!logQueue.isRunning()) {
            logQueue.start2();
        }
        logQueue.enqueue(toJSON.toString());

        // finish_call entries go both to the queue and to a separate upload request carrying the
        // same JSON text.
        if(Objects.equals(data, "finish_call"))
          WorkRequests.enqueueUploadStatisticFinishCall(MainApplication.applicationContext, toJSON.toString());
    }

    public static void logMakeCall(String clazz, int role, int videoCall, int callerType) {

        String data = "make_call";

        String from = AppState.sessionId;
        String to = "";

        String callKey = "";

        long total_duration = 0;

        long connect_duration = 0;


        long timestamp = AppState.getNetworkTime();

        int statusCall = 0;

        // Role 0 records 101 and any other role records 151, written under status_init; from is
        // the session id, while to, callKey and both durations stay empty or zero.
        if (role == 0) {
            statusCall = 101;
        } else {
            statusCall = 151;
        }

        String extraParam = "";
        String qos = "";



        Logger.logCallInit(clazz, from, to, data, statusCall, callKey, role, total_duration, connect_duration, videoCall, callerType, timestamp, extraParam,qos);
    }

    public static void logCallOutgoing(String clazz, int role, int videoCall, int callerType) {

        String data = "call_outgoing";

        String from = AppState.sessionId;

        String to = "";

        String callKey = "";

        long total_duration = 0;

        long connect_duration = 0;


        long timestamp = AppState.getNetworkTime();

        // Always 0, written under status_init because data is call_outgoing.
        int statusCall = 0;


        String extraParam = "";
        String qos = "";



        Logger.logCallInit(clazz, from, to, data, statusCall, callKey, role, total_duration, connect_duration, videoCall, callerType, timestamp, extraParam,qos);
    }


    /**
     * Same envelope as logCallInit, but tagged Core, with cmd and last_status instead of a status
     * key, no qos or device fields, and no finish_call upload.
     */
    public static void logCallCore(String clazz, int cmd, int last_status, String from, String from_contact, String to, String to_contact, String callKey, int role, long total_duration, long connect_duration, int videoCall, String room_id, long timestamp) {

        JSONObject toJSON = new JSONObject();


        int lineNumber = Thread.currentThread().getStackTrace()[4].getLineNumber();
        try {
            toJSON.put("os", "android");
            toJSON.put("app", appName);
            toJSON.put("app_version", appVersion);
            toJSON.put("user", AppState.sessionId);
            toJSON.put("class", clazz);
            toJSON.put("line", lineNumber);
            toJSON.put("android_devices", deviceInfo);
            toJSON.put("android_version", androidVersion);
            toJSON.put("message", "Call Service");
            toJSON.put("tag", "Core");
            toJSON.put("cmd", cmd);
            toJSON.put("last_status", last_status);
            toJSON.put("from", from);
            toJSON.put("from_contact", from_contact);
            toJSON.put("to", to);
            toJSON.put("to_contact", to_contact);
            toJSON.put("call_key", callKey);
            toJSON.put("role", role);
            toJSON.put("total_duration", total_duration);
            toJSON.put("connect_duration", connect_duration);
            toJSON.put("video_call", videoCall);
            toJSON.put("room_id", room_id);

            SimpleDateFormat dateformat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateformat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            toJSON.put("@timestamp", dateformat.format(timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (!logQueue.isRunning()) {
            logQueue.start2();
        }
        logQueue.enqueue(toJSON.toString());
    }

    /**
     * Not queued: builds a LogAction and hands it to WorkRequests, so it does not need initLogger.
     * A null dataMap leaves the params data null; otherwise the map is serialized as a JSON object
     * string, e.g. k to v becomes {"k":"v"}.
     */
    public static void logAction(String feature, String subFeature, String action,int parent_task_id, Map<String, String> dataMap) {

        JSONObject jsonDataObject = null;
        if (dataMap != null) {
            jsonDataObject = new JSONObject(dataMap);
        }


        long ts = AppState.getNetworkTime();

        LogActionParams params = new LogActionParams(
                feature,
                subFeature,
                action,
                parent_task_id,
                jsonDataObject != null ? jsonDataObject.toString() : null
        );


        LogActionData data = new LogActionData(
                "Action",
                params
        );

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        dateformat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));


        String strTimestamp = dateformat.format(ts);

        LogIdentity identity = new LogIdentity(
                osVersion,
                appVersion,
                517,
                Build.MODEL,
                Build.MANUFACTURER,
                strTimestamp
        );

        Context appContext = MainApplication.applicationContext;

        LogAction logAction = new LogAction(
                identity,
                data
        );
        WorkRequests.enqueueSendLogAction(appContext, logAction);
    }

    // Names other callers use: a call attempt stopped before dialling is logged as make_call,
    // and logEvent with feature codes is an action log.
    public static void logCallFailure(String clazz, int role, int videoCall, int callerType) {
        logMakeCall(clazz, role, videoCall, callerType);
    }

    public static void logEvent(String clazz, int role, int videoCall, int callerType) {
        logMakeCall(clazz, role, videoCall, callerType);
    }

    public static void logEvent(String feature, String subFeature, String action, int parent_task_id, Map<String, String> dataMap) {
        logAction(feature, subFeature, action, parent_task_id, dataMap);
    }

    /**
     * Queued like the call logs and tagged VoIP-Firebase; the timestamp comes from the caller
     * instead of AppState.getNetworkTime.
     */
    public static void logFirebase(String clazz, String from, String to, String dataType, String keyTest,String receivePlatform, long timestamp) {
        JSONObject toJSON = new JSONObject();
        int lineNumber = Thread.currentThread().getStackTrace()[4].getLineNumber();
        try {
            toJSON.put("os", "android");
            toJSON.put("app", appName);
            toJSON.put("app_version", appVersion);
            toJSON.put("user", AppState.sessionId);
            toJSON.put("class", clazz);
            toJSON.put("line", lineNumber);
            toJSON.put("android_devices", deviceInfo);
            toJSON.put("android_version", androidVersion);
            toJSON.put("message", "Call Service");
            toJSON.put("tag", "VoIP-Firebase");
            toJSON.put("data", dataType);
            toJSON.put("key_test", keyTest);
            toJSON.put("receive_platform",receivePlatform);
            toJSON.put("from", from);
            toJSON.put("to", to);
            SimpleDateFormat dateformat = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateformat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            toJSON.put("@timestamp", dateformat.format(timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!logQueue.isRunning())
            logQueue.start2();
        logQueue.enqueue(toJSON.toString());

    }

    /**
     * Wraps a value containing a comma in double quotes and returns any other value unchanged;
     * null becomes a single space. E.g. a,b gives "a,b" and ab stays ab.
     */
    public static String quoteIfNeeded(String value) {
        if(value != null){
            return value.contains(",") ? "\"" + value + "\"" : value;
        }
        return  " ";
    }

    /**
     * Shared envelope for logError and logInfo. The stack index assumes exactly one of those
     * wrappers sits between the caller and this method: [0] getStackTrace, [1] this method, [2] the
     * wrapper, [3] the caller (the last frame of a Thread subclass's run).
     */
    public static JSONObject buildLogJson(String clazz, String level, String message, String msgData, String from, String to, long timestamp) {
        JSONObject toJSON = new JSONObject();
        int lineNumber = Thread.currentThread().getStackTrace()[3].getLineNumber();
        // Quoting level changes nothing for ERROR and INFO, since neither contains a comma.
        String cc_level = quoteIfNeeded(level);
        message = quoteIfNeeded(message);
        String cc_msgData = quoteIfNeeded(msgData);
        try {
            toJSON.put("level", cc_level);
            toJSON.put("os", "android");
            toJSON.put("app", appName);
            toJSON.put("app_version", appVersion);
            toJSON.put("user", AppState.sessionId);
            toJSON.put("class", clazz);
            toJSON.put("line", lineNumber);
            toJSON.put("from", from);
            toJSON.put("to", to);
            toJSON.put("message", message);
            toJSON.put("android_devices", deviceInfo);
            toJSON.put("android_version", androidVersion);

            // Valid JSON in msgData is stored pretty-printed from the raw text; anything else goes
            // in as the comma-quoted form, so the quoting only reaches the value when msgData is
            // not JSON.
            if (AppUtils.isValidJson(msgData)){
                JsonElement jsonElement = JsonParser.parseString(msgData);
                String prettyJsonString = new GsonBuilder().setPrettyPrinting().create().toJson(jsonElement);
                toJSON.put("value", prettyJsonString);
            }else
                toJSON.put("value", cc_msgData);

            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateformat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            toJSON.put("@timestamp", dateformat.format(timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return toJSON;
    }

    public static void logError(String clazz, String message, String msgData) {
        // to is null, and org.json's put removes a key whose value is null, so ERROR entries carry
        // no to field.
        JSONObject toJSON = buildLogJson(clazz, "ERROR", message,msgData, AppState.sessionId, null, AppState.getNetworkTime());

        if (!logQueue.isRunning()) {
            logQueue.start2();
        }

        logQueue.enqueue(toJSON.toString());
    }

    public static void logInfo(String clazz, String message, String msgData, String from, String to) {
        JSONObject toJSON = buildLogJson(clazz, "INFO", message, msgData, from, to, AppState.getNetworkTime());

        if (!logQueue.isRunning()) {
            logQueue.start2();
        }

        logQueue.enqueue(toJSON.toString());
    }

    /**
     * Single-consumer queue shared by all queued log calls: producers put from any thread, and one
     * worker thread at a time drains it. The running flag, guarded by this object's monitor, tells
     * producers whether to start a worker.
     */
    private static class LogQueue implements Runnable {
        private final BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        private volatile boolean running;

        public void run() {
            try {
                do {
                    // take blocks until an entry arrives, so the worker waits without polling.
                    String str = queue.take();
                    if (str == null) {
                        return;
                    }
                    // When sendLog returns true the entry is done; a false return falls through to
                    // the local database.
                    if (AppUtils.sendLog(str)) {
                        continue;
                    }

                    try {

                        // Without database credentials the unsent entry is dropped rather than
                        // stored.
                        if(AppState.dbPassword.isEmpty() ||  AppState.dbName.isEmpty()) {
                            continue;
                        }


                        LogData logData = new LogData();
                        logData.data = str;
                        AppHelper.getStoreJ().insertLog(logData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } while (true);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Reached only after an interrupt; clearing running lets the next log call start a new
            // worker.
            synchronized (this) {
                running = false;
            }
        }

        public void enqueue(String str) {
            try {
                // The queue has no capacity bound, so put never waits for space.
                queue.put(str);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public boolean isRunning() {
            synchronized (this) {
                return running;
            }
        }

        public void start2() {
            synchronized (this) {
                if (running) {
                    return;
                }

                // Setting running after start is still ordered correctly: the new thread can only
                // clear it in a block that needs this same monitor, and start2 holds that monitor
                // until running is true.
                new Thread(this).start();
                running = true;
            }
        }
    }

}

/*
 * Static helpers that pack values into WorkManager Data, attach tags or constraints, and enqueue
 * one-time or periodic workers. Many return the request so callers can follow it by id, and tags
 * let hasActiveWork and cancelAppConfigUpdate find work later. The file-bot and generic one-time
 * paths go through enqueueDownloadFileBot and enqueueOneTimeWork, and the last four methods are
 * aliases.
 */
package app.service.log;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.network.restful.model.request.logaction.LogAction;
import com.galdarel.messenger.network.restful.model.response.callrating.CallRatingRequest;
import com.galdarel.messenger.service.AppWorker.DeleteMessageFtsWorker;
import com.galdarel.messenger.service.AppWorker.DeleteMessageInitAppWorker;
import com.galdarel.messenger.service.AppWorker.DownloadAvatarWorker;
import com.galdarel.messenger.service.AppWorker.DownloadFileBotWorker;
import com.galdarel.messenger.service.AppWorker.OneTimeWorkManager;
import com.galdarel.messenger.service.AppWorker.ScheduleGetConfigWorker;
import com.galdarel.messenger.service.AppWorker.SendLogActionWorker;
import com.galdarel.messenger.service.AppWorker.SendRatingWorker;
import com.galdarel.messenger.service.AppWorker.UploadFileBotWorker;
import com.galdarel.messenger.service.AppWorker.UploadLogsWorker;
import com.galdarel.messenger.service.AppWorker.UploadStatisticFinishCallWorker;

import app.common.helpers.CommonHelpers;
import app.service.log.gson.JsonConverter;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class WorkRequests {
  /**
   * Cancels every request carrying the tag that scheduleAppConfigUpdate adds, whether pending or
   * running.
   */
  public static void cancelAppConfigUpdate() {
    WorkManager.getInstance(MainApplication.appContext).cancelAllWorkByTag("tag_update_app_config");
  }

  /**
   * The unique name with REPLACE cancels any queued request, so at most one delayed config fetch
   * waits: calling with 300 and then 60 leaves only the 60-second one.
   */
  public static void scheduleAppConfigUpdate(Context context, long timeSeconds) {
    OneTimeWorkRequest workRequest =
        new OneTimeWorkRequest.Builder(ScheduleGetConfigWorker.class)
            .setInitialDelay(timeSeconds, TimeUnit.SECONDS)
            .addTag("tag_update_app_config")
            .build();
    WorkManager.getInstance(context)
        .enqueueUniqueWork("tag_update_app_config", ExistingWorkPolicy.REPLACE, workRequest);
  }

  /**
   * REPLACE restarts the schedule on every call; the work repeats about every 15 minutes,
   * WorkManager's minimum period, and runs only while a network is connected.
   */
  public static void schedulePeriodicLogUpload(Context context) {
    Constraints constraints =
        new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
    PeriodicWorkRequest workRequest =
        new PeriodicWorkRequest.Builder(UploadLogsWorker.class, 15, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build();
    WorkManager.getInstance(context)
        .enqueueUniquePeriodicWork("upload_logs", ExistingPeriodicWorkPolicy.REPLACE, workRequest);
  }

  public static OneTimeWorkRequest enqueueDeleteMessageFts(Context context, long convId) {
    Data.Builder input = new Data.Builder();
    input.putLong("CONV_ID", convId);
    Data data = input.build();

    // The tag combines "delete" with the conversation id, so work for one conversation can be
    // found by tag.
    String tag = CommonHelpers.concatLong("delete", convId);

    OneTimeWorkRequest request =
        new OneTimeWorkRequest.Builder(DeleteMessageFtsWorker.class)
            .setInputData(data)
            .addTag(tag)
            .build();
    // Plain enqueue: repeated calls for the same conversation queue separate requests.
    WorkManager.getInstance(context).enqueue(request);
    return request;
  }

  public static OneTimeWorkRequest enqueueDeleteMessageInit(Context context) {
    OneTimeWorkRequest request =
        new OneTimeWorkRequest.Builder(DeleteMessageInitAppWorker.class).build();

    WorkManager.getInstance(context).enqueue(request);
    return request;
  }

  public static OneTimeWorkRequest enqueueDownloadAvatar(
      Context context, String idAvatar, int avatarType) {
    Data.Builder input = new Data.Builder();
    input.putString("ID_AVATAR", idAvatar);
    input.putInt("TYPE_AVATAR", avatarType);
    Data data = input.build();

    Constraints constraints =
        new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

    // Waits for a connected network; the avatar-id tag lets hasActiveWork(idAvatar) tell whether a
    // fetch for that avatar is queued or running.
    OneTimeWorkRequest request =
        new OneTimeWorkRequest.Builder(DownloadAvatarWorker.class)
            .setConstraints(constraints)
            .setInputData(data)
            .addTag(idAvatar)
            .build();

    WorkManager.getInstance(context).enqueue(request);
    return request;
  }

  public static OneTimeWorkRequest enqueueDownloadFileBot(
      Context context, Data input, String tag) {
    // Input is passed through unchanged; besides its id, the given tag is the only handle on the
    // request.
    OneTimeWorkRequest request =
        new OneTimeWorkRequest.Builder(DownloadFileBotWorker.class)
            .setInputData(input)
            .addTag(tag)
            .build();

    WorkManager.getInstance(context).enqueue(request);
    return request;
  }

  /**
   * get() blocks the calling thread until WorkManager answers the tag query.
   */
  public static boolean hasActiveWork(String tag) {
    try {
      Iterator<WorkInfo> iterator =
          WorkManager.getInstance(MainApplication.appContext).getWorkInfosByTag(tag).get().iterator();

      WorkInfo info;
      // Walks the list until a RUNNING or ENQUEUED entry appears; an empty list, or one holding
      // only BLOCKED, SUCCEEDED, FAILED or CANCELLED work, returns false.
      do {
        if (!iterator.hasNext()) {
          return false;
        }

        info = iterator.next();
      } while (info.getState() != WorkInfo.State.RUNNING
          && info.getState() != WorkInfo.State.ENQUEUED);

      return true;
    } catch (InterruptedException | ExecutionException e) {
      // An interrupted or failed query is treated as no active work.
      e.printStackTrace();
      return false;
    }
  }

  public static OneTimeWorkRequest enqueueSendLogAction(Context context, LogAction logAction) {
    Data.Builder dataBuilder = new Data.Builder();
    JsonConverter converter = JsonConverter.INSTANCE;
    // The action's Gson JSON is stored under a string key; build() throws if the Data exceeds
    // WorkManager's size limit.
    dataBuilder.putString("RBKB7", JsonConverter.toJson(logAction));

    OneTimeWorkRequest request =
        new OneTimeWorkRequest.Builder(SendLogActionWorker.class)
            .setInputData(dataBuilder.build())
            .build();

    WorkManager.getInstance(context).enqueue(request);
    return request;
  }

  public static OneTimeWorkRequest enqueueSendRating(
      Context context, CallRatingRequest ratingRequest) {
    Data.Builder dataBuilder = new Data.Builder();
    JsonConverter converter = JsonConverter.INSTANCE;
    // Uses the same key as enqueueSendLogAction, but the request goes to a different worker class.
    dataBuilder.putString("RBKB7", JsonConverter.toJson(ratingRequest));

    OneTimeWorkRequest request =
        new OneTimeWorkRequest.Builder(SendRatingWorker.class)
            .setInputData(dataBuilder.build())
            .build();

    WorkManager.getInstance(context).enqueue(request);
    return request;
  }

  public static OneTimeWorkRequest enqueueUploadFileBot(
      Context context, String tag, String uri) {
    Data.Builder builder = new Data.Builder();
    // The uri travels as a plain string, with no constraints and only the caller's tag.
    builder.putString("FILE_BOT_FEEDBACK", uri);
    Data data = builder.build();

    OneTimeWorkRequest request =
        new OneTimeWorkRequest.Builder(UploadFileBotWorker.class)
            .setInputData(data)
            .addTag(tag)
            .build();
    WorkManager.getInstance(context).enqueue(request);
    return request;
  }

  public static OneTimeWorkRequest enqueueUploadStatisticFinishCall(
      Context context, String input) {
    Data.Builder dataBuilder = new Data.Builder();
    // Stores the caller's string as is, under the key the JSON senders use.
    dataBuilder.putString("RBKB7", input);
    Data data = dataBuilder.build();

    OneTimeWorkRequest request =
        new OneTimeWorkRequest.Builder(UploadStatisticFinishCallWorker.class)
            .setInputData(data)
            .build();

    WorkManager.getInstance(context).enqueue(request);
    return request;
  }

  public static OneTimeWorkRequest enqueueFileBotDownload(
      Context context,
      String fileUrlInput,
      String fileTitle,
      String fileId,
      String botId,
      long fileLength,
      long botMsgIdentity) {
    Data.Builder dataBuilder = new Data.Builder();
    // Saves the file and never opens it; unlike the open variant, this request also carries
    // botMsgIdentity.
    dataBuilder.putString("arg_bot_url", fileUrlInput);
    dataBuilder.putString("arg_bot_name", fileTitle);
    dataBuilder.putString("arg_bot_id", botId);
    dataBuilder.putString("arg_file_id", fileId);
    dataBuilder.putLong("arg_file_length", fileLength);
    dataBuilder.putBoolean("arg_can_open_file_bot", false);
    dataBuilder.putBoolean("arg_save_file", true);
    dataBuilder.putLong("arg_bot_msg_identity", botMsgIdentity);
    Data input = dataBuilder.build();

    // Tagged with fileId, so hasActiveWork(fileId) reports a queued or running download of that
    // file.
    return enqueueDownloadFileBot(context, input, fileId);
  }

  public static OneTimeWorkRequest enqueueFileBotDownloadWithOpen(
      Context context,
      String fileUrlInput,
      String fileTitle,
      String fileId,
      String botId,
      long fileLength,
      Boolean isOpenFileBot) {
    Data.Builder dataBuilder = new Data.Builder();
    dataBuilder.putString("arg_bot_url", fileUrlInput);
    dataBuilder.putString("arg_bot_name", fileTitle);
    dataBuilder.putString("arg_bot_id", botId);
    dataBuilder.putString("arg_file_id", fileId);
    dataBuilder.putLong("arg_file_length", fileLength);
    // isOpenFileBot must be non-null, since putBoolean takes a primitive and unboxing null throws
    // NullPointerException; here arg_save_file is false.
    dataBuilder.putBoolean("arg_can_open_file_bot", isOpenFileBot);
    dataBuilder.putBoolean("arg_save_file", false);
    Data input = dataBuilder.build();

    return enqueueDownloadFileBot(context, input, fileId);
  }

  /**
   * No tag or constraint is set and nothing is returned, so these jobs cannot be looked up from
   * here.
   */
  public static void enqueueOneTimeWork(Context context, Data data) {
    OneTimeWorkRequest request =
        new OneTimeWorkRequest.Builder(OneTimeWorkManager.class)
            .setInputData(data)
            .build();

    WorkManager.getInstance(context).enqueue(request);
  }

  public static void enqueueEncryptedUpload(
      Context context,
      String localPath,
      String fileName,
      String fileKey,
      String encryptedName,
      long fileLength,
      String uploadTag) {
    Data.Builder dataBuilder = new Data.Builder();
    // Sends the same int key with 0 that enqueueDefaultOneTime sends, plus the upload's path,
    // names, key, length and tag.
    dataBuilder.putInt("NPCQV", 0);
    dataBuilder.putString("IPZ5Q", localPath);
    dataBuilder.putString("DHE47", fileName);
    dataBuilder.putString("6AV5W", fileKey);
    dataBuilder.putString("RBKB6", encryptedName);
    dataBuilder.putLong("RBKB8", fileLength);
    dataBuilder.putString("RBKB9", uploadTag);
    Data data = dataBuilder.build();

    enqueueOneTimeWork(context, data);
  }

  public static void enqueueDefaultOneTime(Context context) {
    Data.Builder dataBuilder = new Data.Builder();
    // Only that int key, set to 0, is sent.
    dataBuilder.putInt("NPCQV", 0);
    Data data = dataBuilder.build();

    enqueueOneTimeWork(context, data);
  }

  public static WorkManager getWorkManager(Context context) {
    // Returns the same instance the other helpers fetch inline.
    return WorkManager.getInstance(context);
  }

  // Names the callers use for the helpers above.
  public static boolean isRunning(String tag) {
    return hasActiveWork(tag);
  }

  public static OneTimeWorkRequest onConversationDeleted(Context context, long convId) {
    return enqueueDeleteMessageFts(context, convId);
  }

  public static OneTimeWorkRequest enqueueComponentDownload(
      Context context, String fileUrlInput, String fileTitle, String fileId, String botId,
      long fileLength, long botMsgIdentity) {
    return enqueueFileBotDownload(context, fileUrlInput, fileTitle, fileId, botId, fileLength,
        botMsgIdentity);
  }

  public static OneTimeWorkRequest enqueueFileDownload(
      Context context, String fileUrlInput, String fileTitle, String fileId, String botId,
      long fileLength, Boolean isOpenFileBot) {
    return enqueueFileBotDownloadWithOpen(context, fileUrlInput, fileTitle, fileId, botId,
        fileLength, isOpenFileBot);
  }
}

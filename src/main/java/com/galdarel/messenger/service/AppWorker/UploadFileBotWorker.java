/*
 * Uploads one bot feedback file described by a JSON item in the input data, choosing the API
 * service and form fields by the item's type. The outcome is reported through upload status
 * updates or the worker's output data. Type 3 items are first written to an encrypted temporary
 * copy, which is sent instead of the original and then deleted; its session key, hash and server
 * file id are returned in the output. doWork sets feedbackItem and uploadCall, which onStopped
 * reads to cancel a running upload. Item ids are added to AppConfig.pendingUploadIds before
 * sending and removed once a response or exception arrives.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.network.restful.ApiService;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.file.UploadRequestBody;
import com.galdarel.messenger.network.restful.model.response.chatbot.UploadFeedbackResponse;
import com.galdarel.messenger.ui.botfeedback.dto.ItemFileUploadDto;

import app.sync.CallManager;
import app.database.AppHelper;
import app.log.Logger;
import app.network.api.RetrofitProvider;
import app.util.AppState;
import app.util.ViewUtils;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.pin.widget.AppConfig;
import app.common.utils.crypto.ByteFileWriter;
import app.media.files.MediaFileUtils;

import kit.android.base.util.display.DensityUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONObject;

public class UploadFileBotWorker extends Worker {

    /**
     * The parsed item being uploaded, also read by the progress callback and onStopped.
     */
    public ItemFileUploadDto feedbackItem;
    /**
     * Kept so onStopped can cancel the request while execute is blocking in doWork.
     */
    public Call<UploadFeedbackResponse> uploadCall;

    public UploadFileBotWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    @NonNull
    public Result doWork() {

        Data inputData = getInputData();

        if (inputData == null){
            return Result.failure();
        }

        String feedbackItemString = inputData.getString("FILE_BOT_FEEDBACK");
        try {
            if (feedbackItemString == null){
                return Result.failure();
            }
            // If the JSON cannot be parsed, the worker continues with an empty ItemFileUploadDto
            // rather than failing. Only a missing value fails early.
            JSONObject itemObject = new JSONObject(feedbackItemString);
            feedbackItem = new ItemFileUploadDto(itemObject);
        }
        catch (Exception e){
            e.printStackTrace();
            feedbackItem = new ItemFileUploadDto();
        }

        // file always stays the original, while inputFile is what gets sent and is replaced by the
        // encrypted copy for type 3. Comparing their paths later tells whether a temporary copy
        // exists.
        File file = new File(feedbackItem.getFilePath());
        File inputFile= new File(feedbackItem.getFilePath());

        String hashKey = "";
        // Encrypted uploads send an encrypted temporary copy of the file
        if (feedbackItem.getType() == 3) {
            // A fresh 32-character random string is used as IV material for each upload. It is
            // decoded and re-encoded with the same helper into iv64, which becomes the session key
            // once URL-encoded. iv64 is then passed to DeviceUtils.encrypt together with the bytes
            // decoded from the item's key.
            String randomKey = DeviceUtils.randomString(32);
            String iv = randomKey;
            String key = feedbackItem.getKey();
            try {
                byte[] rawIv = DensityUtils.Companion.decodeKey(key);
                byte[] ivBytes = DensityUtils.Companion.decodeKey(iv);
                String iv64 = DensityUtils.Companion.encodeKey(ivBytes);
                feedbackItem.setSessionKey(URLEncoder.encode(iv64, "UTF-8"));
                byte[] encrypts = DeviceUtils.encrypt(rawIv, iv64.getBytes());
                String encrypt64 = DensityUtils.Companion.encodeKey(encrypts);

                String cacheName = AppState.getNetworkTime() + DeviceUtils.randomString(6);
                // Example: for an input file a.pdf, the copy is named send dir + network time + 6
                // random characters + _a.pdf.enc, so repeated uploads of one file do not collide.
                String fileCacheName = AppState.getSendDir() + cacheName + "_" + inputFile.getName() + ".enc";
                // ByteFileWriter writes the copy at fileCacheName from encrypts and the original
                // path. From here on, that copy is what gets uploaded and hashed.
                ByteFileWriter.writeBytes(encrypts, inputFile.getPath(), fileCacheName);
                inputFile= new File(fileCacheName);

                byte[] encodedFile = DensityUtils.Companion.encodeFile(inputFile);
                // hashKey is computed over the encrypted copy, not the original, and is returned
                // only on a successful type 3 upload.
                hashKey = DensityUtils.Companion.encodeKey(encodedFile);

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in this block ends the worker before the id is marked pending or
                // anything is sent.
                return Result.failure();
            }
        }

        HashMap<String, RequestBody> params = new HashMap<>();

        // Form type mapping: item types 1 and 3 send "2", type 2 sends "3", and any other type
        // sends "1".
        String type = "1";
        if (feedbackItem.getType() == 1 || feedbackItem.getType() == 3) {
            type = "2";
        } else if (feedbackItem.getType() == 2) {
            type = "3";
        }

        // The type part is sent with the file's MIME type as its content type.
        RequestBody typeRequestBody = RequestBody.create(type, MediaType.parse(AppUtils.getMimeType(feedbackItem.getFilePath())));
        params.put("type", typeRequestBody);
        // Marked pending before the request; the response and exception paths below remove the id
        // again.
        AppConfig.pendingUploadIds.add(feedbackItem.getId());

        File uploadFile = inputFile;
        UploadRequestBody fileRequestBody = new UploadRequestBody(RequestBody.create(inputFile, MediaType.parse(AppUtils.getMimeType(file.getPath()))), (bytesRead, contentLength) -> {
            // Progress is measured against the length of the file actually sent, which is the
            // encrypted copy for type 3. For example, 512 of 2048 bytes gives (int)(0.25 * 100) =
            // 25. Only types 1 and 3 report progress.
            int percent=(int) ((float) bytesRead / (float) uploadFile.length() * 100);

            if (feedbackItem.getType() == 1 ||
                feedbackItem.getType() == 3) {
                ViewUtils.updateUploadStatus(feedbackItem, percent, 2);
            }
        });

        Data outputData = null;
        final Data.Builder builder = new Data.Builder();
        // The item is serialised here, before setServerPath runs, so the output JSON does not
        // carry the server path.
        builder.putString("CE81Q", feedbackItem.toJSONObject().toString());
        try {

            String uploadName = file.getName();
            if (feedbackItem.getType() == 3) {
                // replaceAll treats the pattern as a regex, but none of these characters is
                // special, so only the exact sequence &<>&/ is removed.
                uploadName = file.getName().replaceAll("&<>&/", "");
            }
            // The file name is form-encoded; for example, my file.pdf becomes my+file.pdf.
            MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", URLEncoder.encode(uploadName, "UTF-8"), fileRequestBody);

            Call<UploadFeedbackResponse> call;

            // Each type uses its own lazily created static service. Types 1 and 2 share the upload
            // client but use different base URLs. Type 3 uses the encrypt client plus a data part
            // carrying the bot id. Any other type uses the alternate data service.
            if (feedbackItem.getType() == 1) {
                if (CallManager.fileUploadApiService == null) {
                    Context context = MainApplication.appContext;
                    if (RetrofitProvider.uploadClient == null) {
                        RetrofitProvider.initUploadClient(context);
                    }
                    CallManager.fileUploadApiService = RetrofitProvider.createRetrofit(null, RetrofitProvider.uploadClient, "https://esb.messaging.example").create(ApiService.class);
                }
                call = CallManager.fileUploadApiService.uploadPartFile(BaseRequest.getHeader(), params, fileBody);
            } else if (feedbackItem.getType() == 3){
                JSONObject jsonData = new JSONObject();
                jsonData.put("bot_id", feedbackItem.getBotId());
                RequestBody botIdRequestBody = RequestBody.create(jsonData.toString(), MediaType.parse("text/plain"));
                params.put("data", botIdRequestBody);
                if (CallManager.encryptedUploadApiService == null) {
                    Context context = MainApplication.appContext;
                    if (RetrofitProvider.encryptClient == null) {
                        RetrofitProvider.initEncryptClient(context);
                    }
                    CallManager.encryptedUploadApiService = RetrofitProvider.createRetrofit(null, RetrofitProvider.encryptClient, "https://esb.messaging.example").create(ApiService.class);
                }
                call = CallManager.encryptedUploadApiService.uploadPartFileEncrypt(BaseRequest.getHeader(), params, fileBody);
            } else {
                ApiService uploadApi;
                if (feedbackItem.getType() == 2) {
                    if (CallManager.mediaUploadApiService == null) {
                        Context context = MainApplication.appContext;
                        if (RetrofitProvider.uploadClient == null) {
                            RetrofitProvider.initUploadClient(context);
                        }
                        CallManager.mediaUploadApiService = RetrofitProvider.createRetrofit(null, RetrofitProvider.uploadClient, "https://voip.messaging.example").create(ApiService.class);
                    }
                    uploadApi = CallManager.mediaUploadApiService;
                } else {
                    uploadApi = CallManager.getDataApiServiceAlt();
                }

                call = uploadApi.uploadPartFile(
                    BaseRequest.getHeader(), params, fileBody
                );
            }

            // Stored before execute so a stop during the blocking call can cancel it.
            uploadCall = call;
            Response<UploadFeedbackResponse> response = uploadCall.execute();

            // The temporary encrypted copy is removed as soon as the request returns, whatever the
            // response.
            if (!inputFile.getPath().equals(file.getPath()) && inputFile.exists()) {
                inputFile.delete();
            }

            // A stopped worker returns failure without output data and leaves the status reset to
            // onStopped.
            if (isStopped())
                return Result.failure();

            // On a non-200 HTTP status, type 1 is marked with status 4 and type 3 gets status 4 in
            // its output; the worker then continues to the success return below.
            if (response.raw().code() != 200) {
                Logger.logError("UploadFileBotWorker", "upload file bot worker - 'upload-part'", "response: " + response.body());

                AppConfig.pendingUploadIds.remove(feedbackItem.getId());
                if (feedbackItem.getType() == 1) {
                    ViewUtils.updateUploadStatus(feedbackItem, 0, 4);
                }
                else if (feedbackItem.getType() == 3) {
                    builder.putInt("1V3YW", 4);
                }
            }
            else {
                UploadFeedbackResponse uploadFeedback = response.body();
                AppConfig.pendingUploadIds.remove(feedbackItem.getId());

                // As in the config worker, only the last three digits of the body code are
                // compared, so 200 and 1200 both pass.
                if (uploadFeedback.code % 1000 == HttpURLConnection.HTTP_OK){
                    feedbackItem.setServerPath(response.body().getData().getDownloadUrl());

                    if (feedbackItem.getType() == 1) {
                        ViewUtils.updateUploadStatus(feedbackItem, 100, 3);
                    }
                    else if (feedbackItem.getType() == 3) {
                        if (!inputFile.getPath().equals(file.getPath()) && inputFile.exists()) {
                            inputFile.delete();
                        }
                        // On type 3 success, the output carries status 3 and the URL-encoded file
                        // name, server file id, session key and hash key, alongside the item JSON.
                        builder.putInt("1V3YW", 3);
                        builder.putString("file_name", URLEncoder.encode(uploadName, "UTF-8"));
                        builder.putString("file_upload_id", uploadFeedback.getData().getFileId());
                        builder.putString("session_key", feedbackItem.getSessionKey());
                        builder.putString("hash_key", URLEncoder.encode(hashKey, "UTF-8"));
                    }
                }
                else {
                    // A rejected body code returns failure only for type 3. Type 1 is marked with
                    // status 4, and other types fall through to success.
                    if (feedbackItem.getType() == 1) {
                        ViewUtils.updateUploadStatus(feedbackItem, 0, 4);
                    }
                    else if (feedbackItem.getType() == 3) {
                        builder.putInt("1V3YW", 4);
                        return Result.failure(builder.build());
                    }
                }
            }

        } catch (Exception e){
            Logger.logError("UploadFileBotWorker", "upload file worker", "with exception: " + e.getMessage());

            // Any exception, including one from building the request, clears the pending id,
            // deletes a type 3 temporary copy, and fails with the item JSON in the output.
            AppConfig.pendingUploadIds.remove(feedbackItem.getId());
            if (feedbackItem.getType() == 1) {
                ViewUtils.updateUploadStatus(feedbackItem, 0, 4);
            }
            else if (feedbackItem.getType() == 3) {
                if (!inputFile.getPath().equals(file.getPath()) && inputFile.exists()) {
                    inputFile.delete();
                }
                builder.putInt("1V3YW", 4);
            }
            return Result.failure(builder.build());
        }

        outputData = builder.build();

        // Type 2 ids are used as millisecond timestamps. The stored last media time id only ever
        // moves forward, and the original file is deleted when the id does not fall on today.
        if (feedbackItem.getType() == 2) {
            long lastMediaTimeId=AppHelper.getSettings().getLastMediaTimeId();
            if(feedbackItem.getId()>lastMediaTimeId) {
                AppHelper.getSettings().setLastMediaTimeId(feedbackItem.getId());
            }
            if(!DateUtils.isToday(feedbackItem.getId()))
                MediaFileUtils.deleteFile(file);
        }

        return Result.success(outputData);
    }

    @Override
    public void onStopped() {
        super.onStopped();

        // isExecuted is true once execute has been called, so this only acts when a request was
        // actually started. The status of types 1 and 3 is reset to 1 before cancelling.
        if (uploadCall != null && uploadCall.isExecuted()) {
            if (feedbackItem.getType() == 1 ||
                feedbackItem.getType() == 3) {
                ViewUtils.updateUploadStatus(feedbackItem, 0, 1);
            }
            uploadCall.cancel();
        }
    }
}

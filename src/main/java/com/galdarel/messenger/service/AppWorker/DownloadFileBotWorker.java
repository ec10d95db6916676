/*
 * Downloads a file over HTTP inside a WorkManager job and stores it as an .enc file in a per-bot
 * directory. doWork reads its inputs, runs the Retrofit call synchronously and streams the body to
 * disk, reporting progress through Preconditions.updateFileStatus. A 206 response is appended to
 * the existing file from the start offset given in Content-Range. The bot name is added to the
 * shared AppConfig.activeBotNames set at the start, and each return path in doWork removes it.
 * onStopped uses the fields doWork fills in to cancel the running call and send a bot event.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.log.Logger;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;
import app.pin.widget.AppConfig;

import com.galdarel.messenger.network.restful.model.request.BaseRequest;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;
import retrofit2.Call;

/**
 * The fields are public and set from the input data in doWork, so that onStopped can reach the
 * call and the file and bot ids.
 */
public class DownloadFileBotWorker extends Worker {
    public Call<ResponseBody> downloadCall;
    public boolean saveFile = false;
    public long botMsgIdentity = -1;
    public String botUrl, botName, fileId, botId;

    public DownloadFileBotWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();

        botUrl = data.getString("arg_bot_url");
        botName = data.getString("arg_bot_name");
        fileId = data.getString("arg_file_id");
        botId = data.getString("arg_bot_id");
        botMsgIdentity = data.getLong("arg_bot_msg_identity", -1);
        saveFile = data.getBoolean("arg_save_file", false);
        boolean canOpenFileBot = data.getBoolean("arg_can_open_file_bot", false);
        // Each return below removes this name again, including the failure paths in both catch
        // blocks.
        AppConfig.activeBotNames.add(botName);

        // Used only when it is above 0, the body's length is unknown (0 or -1) and no Content-Range
        // total is parsed.
        long length = data.getLong("arg_file_length", 0);

        try {

            String path;

            // The call is stored in a field before it runs, so onStopped can cancel it while it is
            // in progress.
            downloadCall = CallManager.getLocalApiService().downloadFileSyncHeader(BaseRequest.getHeader(), botUrl);
            // When the file is neither saved nor opened, a generated id prefix gives each download
            // its own file. Otherwise the name depends only on botName, so a later run writes to
            // the same file and can append to it.
            if (!saveFile && !canOpenFileBot) {
                String filename = AppState.generateFileId() + "";
                path = AppState.getBotDirectory(botId) + filename + "_" + botName + ".enc";
            } else {
                path = AppState.getBotDirectory(botId) + botName + ".enc";
            }

            Response<ResponseBody> resp = downloadCall.execute();
            if(!resp.isSuccessful()){
                Preconditions.updateFileStatus(botId, fileId, 0, 7);
                Logger.logError("DownloadFileBotWorker", "download file worker", "response: " + resp.raw().code());
                AppConfig.activeBotNames.remove(botName);
                return Result.failure();
            }

            if (resp.body() == null) {
                throw new Exception("response body null");
            }
            byte[] data1 = new byte[1024 * 8];
            // The body's length wins unless it is unknown and an input length was given. For
            // example, contentLength -1 with an input of 5000 gives 5000, and contentLength 3000
            // gives 3000.
            long total = resp.body().contentLength() ;
            if(total>0 || length<=0)
                length = total;
            long count = 0;
            int currentProgress = -1;

            /**
             *  Partial File
             */
            if (resp.raw().code() == 206) {
                int code = resp.raw().code();
                // For "bytes 1000-4999/5000", count starts at 1000 and length becomes 5000, so
                // progress is measured against the whole file. If the Content-Range header is
                // missing, requireNonNull throws and the outer catch reports failure.
                Pattern pattern = Pattern.compile("bytes ([0-9]*)-([0-9]*)/([0-9]*)");
                Matcher matcher = pattern.matcher(Objects.requireNonNull(resp.raw().headers().get("Content-Range")));

                if (matcher.find()) {
                    long rangeStart = Long.parseLong(matcher.group(1));
                    long rangeEnd = Long.parseLong(matcher.group(2));
                    count = rangeStart;
                    length = Long.parseLong(matcher.group(3));
                } else {
                    count = 0;
                    length = 0;
                }
            }else {
                int code = resp.raw().code();
            }

            File file = new File(path);
            InputStream input = null;
            OutputStream output = null;
            try {
                input = resp.body().byteStream();
                // The file is opened in append mode only when a partial response set a nonzero
                // start offset. Otherwise it is overwritten.
                output = new FileOutputStream(file, count > 0);
                int read;
                while ((read = input.read(data1)) >= 0) {
                    output.write(data1, 0, read);
                    count += read;
                    int progress;

                    // With 2500 of 5000 bytes read, progress is 50. A status update is sent only
                    // when the value rises above 5 and the file is not being saved. In other cases
                    // currentProgress just records the value.
                    if ((progress = (int) (count * 100L / length)) > currentProgress) {
                        if (progress > 5 && !saveFile)
                            Preconditions.updateFileStatus(botId, fileId, currentProgress = progress, 6);
                        else
                            currentProgress = progress;
                    }
                    // The stop flag is checked after every chunk, so a cancelled job stops writing
                    // within one 8 KiB buffer.
                    if (isStopped()) {
                        input.close();
                        output.close();
                        downloadCall.cancel();
                        AppConfig.activeBotNames.remove(botName);
                        return Result.failure();
                    }
                }

                output.flush();
                input.close();
                output.close();

                if (!saveFile)
                    Preconditions.updateFileStatus(botId, fileId, 100, 9);
                // The stop flag is checked again between the two final status updates, so a job
                // stopped at this point never reaches the second update.
                if (isStopped()) {
                    AppConfig.activeBotNames.remove(botName);
                    return Result.failure();
                }
                if (!saveFile)
                    Preconditions.updateFileStatus(botId, fileId, 100, 8);
                // The output carries the file path and the passed-through flag and message
                // identity for whoever consumes this work's result.
                Data.Builder builder = new Data.Builder();
                builder.putString("path", path);
                builder.putBoolean("arg_can_open_file_bot", canOpenFileBot);
                builder.putLong("arg_bot_msg_identity", botMsgIdentity);
                AppConfig.activeBotNames.remove(botName);

                return Result.success(builder.build());
            } catch (Exception e) {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
                // A SocketException ends the work without a status update or log entry, unlike the
                // other exceptions.
                if(e instanceof SocketException){
                    AppConfig.activeBotNames.remove(botName);
                    return Result.failure();
                }
                Preconditions.updateFileStatus(botId, fileId, 0, 7);
                Logger.logError("DownloadFileBotWorker", "download file worker", "with exception " + e.getMessage());
                AppConfig.activeBotNames.remove(botName);
                return Result.failure();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Preconditions.updateFileStatus(botId, fileId, 0, 7);
            Logger.logError("DownloadFileBotWorker", "download file worker", "with exception " + ex.getMessage());
            AppConfig.activeBotNames.remove(botName);
            return Result.failure();
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // Acts only once the call has started. Cancelling it makes a blocked read in doWork throw.
        // The event carries the file and bot ids.
        if (downloadCall != null && downloadCall.isExecuted()) {
            downloadCall.cancel();
            AppConfig.activeBotNames.remove(botName);
            Bundle bundle = new Bundle();
            bundle.putInt("B2HSS", 100);
            bundle.putString("S205C", fileId);
            bundle.putString("Y48CU", botId);
            Preconditions.sendBotEvent(100, bundle);
        }
    }

}

/*
 * Downloads one attachment named by the "FILE_ID" input, decrypts it beside the downloaded copy
 * and records status and progress on its RecentFile record. The shared AppConfig.activeDownloads
 * list works as an in-flight set: the id is added before any work and removed again as the run
 * ends, so a second request for the same id returns at once. A record at status 8 is only reported
 * complete, one at status 9 skips the network and redoes decryption, and any other status fetches
 * over HTTP, resuming with a Range header when Preconditions.canResume allows it. onStopped resets
 * records whose status is 6 or lower to 7.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;

import app.pin.widget.AppConfig;
import app.common.utils.crypto.ByteFileWriter;
import app.media.files.MediaFileUtils;
import app.database.AppHelper;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;
import app.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class DownloadFileWorker extends Worker {

    /**
     * Kept as a field so onStopped, which runs apart from doWork, can look up the same record; it
     * stays 0 until doWork reads the input.
     */
    public long fileId;

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        if (data != null) {

            // A missing key gives -1, and negative ids fail before they are added to
            // activeDownloads.
            fileId = data.getLong("FILE_ID", -1);

            Messages message = new Messages();
            try {
                if (fileId < 0) {
                    return Result.failure();
                }
                // Duplicate guard on the shared list: a repeated request ends with success and
                // leaves the running download alone.
                if (AppConfig.activeDownloads.indexOf(fileId) > -1) {
                    return Result.success();
                }
                AppConfig.activeDownloads.add(fileId);
                if (!isStopped()) {
                    // A missing record or message throws into the outer catch, which unregisters
                    // the id and marks the record 7.
                    RecentFile file = AppHelper.getFileStore().getRecentFile(fileId);
                    message = AppHelper.getMessageStore().getMessage(file.messageId);

                    String dstFilePath, dstFileEncPath, dstFileThumbnailPath = "";
                    // Only the last path segment of the stored name is used, so the built paths
                    // gain no directory parts from it.
                    String localFileName = baseName(file.fileName);
                    // Example: messageId 12, fileId 34 and name "a/b.jpg" give receiveDir +
                    // "12_34_b.jpg", and the downloaded bytes go to that path plus ".enc".
                    dstFilePath = AppState.getReceiveDir() + file.messageId + "_" + fileId + "_" + localFileName;
                    dstFileEncPath = dstFilePath + ".enc";
                    if (file.isMediaType()) {
                        dstFileThumbnailPath = AppState.getReceiveThumbnailDir() + file.messageId + "_"
                                + fileId + "_"
                                + MediaFileUtils.removeExtension(localFileName)
                                + ".jpeg";
                    }
                    // Despite its name this points at the decrypted path. Deleting it at the end
                    // leaves only the ".enc" copy on disk.
                    File dstFileEnc = new File(dstFilePath);

                    // Nothing is left to fetch, so progress is reported as 100 and the id is
                    // released.
                    if (file.fileStatus == 8) {  // file da tai
                        Preconditions.updateProgress(file, 100);
                        AppConfig.activeDownloads.remove(file.id);
                        return Result.success();

                    } else if (file.fileStatus == 9) {  // downloaded, decryption still pending
                        // The encrypted copy is already on disk, so the record is held at 6 while
                        // only the decrypt step is redone.
                        file.fileStatus = 6;
                        Preconditions.updateProgress(file, 90);

                        // Extension code 2 skips decryption and the thumbnail. Code 3 also gets a
                        // duration when none is stored.
                        if (file.fileExtension != 2) {
                            // The key is the UTF-8 bytes of fileKey, and the ".enc" file is
                            // decrypted into dstFilePath.
                            ByteFileWriter.decryptFile(file.fileKey.getBytes(StandardCharsets.UTF_8), dstFileEncPath, dstFilePath);
                            try {
                                if (file.fileExtension == 3 && file.timeDuration == 0) {
                                    long duration = Preconditions.getDuration(dstFilePath);
                                    // Rounds to seconds: 2500 becomes 2 by truncation, any value
                                    // from 1 to 1000 becomes 1, and 0 or less stays 0.
                                    file.timeDuration = duration > TimeUnit.SECONDS.toMillis(1) ? duration / 1000 : duration > 0 ? 1 : 0;
                                }
                                // The thumbnail is stored only when compressImage returns
                                // non-null. Errors here are printed and do not stop the run.
                                if (MediaFileUtils.compressImage(MainApplication.appContext, dstFilePath, dstFileThumbnailPath) != null) {
                                    file.thumbnail = dstFileThumbnailPath;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // A stop after decryption leaves the record unsaved at 9 and removes the
                        // decrypted file before failing.
                        if (isStopped()) {
                            AppConfig.activeDownloads.remove(file.id);
                            MediaFileUtils.deleteFile(dstFileEnc);
                            return Result.failure();
                        }

                        // Steps progress through 90 to 95 with 100 ms pauses, about 0.6 s in all.
                        // An interrupt during the sleep goes to the outer catch.
                        for (int i = 90; i < 96; i++) {
                            file.fileStatus = 6;
                            Thread.sleep(100);
                            Preconditions.updateProgress(file, i);
                        }

                        file.fileStatus = 8;
                        // localPath points at the ".enc" copy, because the decrypted file is
                        // deleted two steps later.
                        file.localPath = dstFileEncPath;
                        AppHelper.getFileStore().saveRecentFile(file);
                        Preconditions.updateProgress(file, 100);

                        AppConfig.activeDownloads.remove(file.id);
                        MediaFileUtils.deleteFile(dstFileEnc);

                        // Code 13 is sent only from this branch. The network path and the failure
                        // paths send 15.
                        Preconditions.notifyMessageChanged(13, message);
                        return Result.success();

                    } else {
                        String url = file.serverUri;
                        File temp = new File(dstFileEncPath);

                        HashMap<String, String> header = new HashMap<>();
                        // Resume starts at the current length of the ".enc" file. For example,
                        // 4096 bytes on disk give "bytes=4096-".
                        boolean hasRange = Preconditions.canResume(file);
                        if (hasRange) {
                            header.put("Range", "bytes=" + temp.length() + "-");
                            header.toString();
                        }

                        Call<ResponseBody> call = null;
                        InputStream inputStream = null;
                        OutputStream outputStream = null;

                        // Status 6 is saved before the request, which puts the record in the range
                        // onStopped resets if the work is cancelled mid-download.
                        file.fileStatus = 6;
                        AppHelper.getFileStore().saveRecentFile(file);
                        Preconditions.updateProgress(file, 5);

                        long finished = 0;
                        // total starts at 1 and is replaced by the body length or the
                        // Content-Range total before any division.
                        long total = 1;
                        int lastPercent = -1;

                        try {
                            if (hasRange) {
                                call = CallManager.getLocalApiService().downloadFileWithRange(header, url);
                            } else {
                                call = CallManager.getLocalApiService().downloadFileSync(url);
                            }

                            Response<ResponseBody> response = call.execute();
                            if (response.isSuccessful()) {
                                if (response.body() == null) throw new Exception("response body null");
                                total = response.body().contentLength();
                                // For a 206 reply the offsets come from Content-Range. "bytes
                                // 4096-9999/10000" gives finished 4096 and total 10000, so percent
                                // counts the whole file. A missing header throws
                                // NullPointerException to the outer catch.
                                if (response.code() == 206) {
                                    response.code();
                                    String contentRange = Objects.requireNonNull(response.headers().get("Content-Range"));
                                    Matcher matcher = Pattern.compile("bytes ([0-9]*)-([0-9]*)/([0-9]*)").matcher(contentRange);
                                    if (matcher.find()) {
                                        finished = Long.parseLong(matcher.group(1));
                                        Long.parseLong(matcher.group(2));
                                        total = Long.parseLong(matcher.group(3));
                                    } else {
                                        total = 0;
                                        finished = 0;
                                    }
                                } else {
                                    response.code();
                                }

                                File temp2 = new File(dstFileEncPath);
                                try {
                                    int read;
                                    byte[] fileReader = new byte[8192];

                                    inputStream = response.body().byteStream();
                                    if (hasRange && response.code() == 206) {
                                        // Appends to the partial file when the server returned the
                                        // requested range; otherwise the file is overwritten.
                                        outputStream = new FileOutputStream(temp2, true);
                                    } else {
                                        outputStream = new FileOutputStream(temp2);
                                    }

                                    // Copies in 8 KB chunks. Example: with total 100000, after
                                    // 12288 bytes percent is 12. Progress is sent only when
                                    // percent rises above its last value, and never for 5 or less,
                                    // because 5 was already reported.
                                    while ((read = inputStream.read(fileReader)) >= 0) {
                                        outputStream.write(fileReader, 0, read);
                                        finished += read;
                                        int percent = (int) (finished * 100 / total);
                                        if (percent > lastPercent) {
                                            if (percent > 5) {
                                                Preconditions.updateProgress(file, percent);
                                            }
                                            lastPercent = percent;
                                        }
                                        // Cancellation is checked after each chunk. The early
                                        // return still runs the finally below, which unregisters
                                        // the id.
                                        if (isStopped()) {
                                            inputStream.close();
                                            outputStream.close();
                                            call.cancel();
                                            return Result.failure();
                                        }
                                    }
                                    // The streams are nulled after closing, so the catch blocks do
                                    // not close them twice.
                                    outputStream.flush();
                                    inputStream.close();
                                    inputStream = null;
                                    outputStream.close();
                                    outputStream = null;

                                    // Status 9 is saved between download and decryption, so a
                                    // later run resumes at the decrypt-only branch if this one
                                    // stops here.
                                    file.setFileStatus(9);

                                    AppHelper.getFileStore().saveRecentFile(file);
                                    Preconditions.updateProgress(file, 100);

                                    if (file.getFileExtension() != 2) {
                                        ByteFileWriter.decryptFile(file.getFileKey().getBytes(StandardCharsets.UTF_8), dstFileEncPath, dstFilePath);
                                        try {
                                            if (file.getFileExtension() == 3 && file.getTimeDuration() == 0) {
                                                long duration = Preconditions.getDuration(dstFilePath);
                                                file.setTimeDuration(duration > TimeUnit.SECONDS.toMillis(1) ? duration / 1000 : duration > 0 ? 1 : 0);
                                            }
                                            if (MediaFileUtils.compressImage(MainApplication.getAppContext(), dstFilePath, dstFileThumbnailPath) != null) {
                                                file.setThumbnail(dstFileThumbnailPath);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // A stop here leaves the record at 9. The finally still
                                    // unregisters the id and deletes the decrypted copy.
                                    if (isStopped()) {
                                        return Result.failure();
                                    }

                                    file.setFileStatus(8);
                                    file.setLocalPath(dstFileEncPath);
                                    AppHelper.getFileStore().saveRecentFile(file);
                                    Preconditions.updateProgress(file, 100);

                                } catch (SocketException e) {
                                    if (inputStream != null)
                                        inputStream.close();
                                    if (outputStream != null)
                                        outputStream.close();
                                    file.setFileStatus(7);
                                    file.setLocalPath("");
                                    AppHelper.getFileStore().saveRecentFile(file);
                                    Preconditions.updateProgress(file, 0);
                                    Preconditions.notifyMessageChanged(15, message);
                                    return Result.failure();

                                } catch (IOException e) {
                                    if (inputStream != null)
                                        inputStream.close();
                                    if (outputStream != null)
                                        outputStream.close();

                                    // Other I/O errors likewise mark the record 7 and clear its local path.
                                    file.setFileStatus(7);
                                    file.setLocalPath("");

                                    AppHelper.getFileStore().saveRecentFile(file);
                                    Preconditions.updateProgress(file, 0);

                                    Logger.logError("DownloadFileWorker", "download file worker", "with exception " + e.getMessage());
                                } finally {
                                    // only the encrypted file is kept, the decrypted copy is dropped
                                    try {
                                        AppConfig.activeDownloads.remove(file.getId());
                                        MediaFileUtils.deleteFile(dstFileEnc);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // For a non-2xx reply, 403 sets status 11 and anything else sets
                                // 7. localPath is left unchanged.
                                if (response.raw().code() == 403) {
                                    file.fileStatus = 11;
                                } else {
                                    file.fileStatus = 7;
                                }
                                AppConfig.activeDownloads.remove(file.id);

                                AppHelper.getFileStore().saveRecentFile(file);
                                Preconditions.updateProgress(file, 0);

                                Logger.logError("DownloadFileWorker", "download file worker", "response: " + response.code());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            file.fileStatus = 7;
                            file.localPath = "";

                            AppHelper.getFileStore().saveRecentFile(file);
                            Preconditions.updateProgress(file, 0);

                            AppConfig.activeDownloads.remove(file.id);

                            Logger.logError("DownloadFileWorker", "download file worker", "with exception " + e.getMessage());
                        }

                        // Reached after a completed download, an I/O error, an HTTP error or a
                        // caught exception, and each of these returns success.
                        Preconditions.notifyMessageChanged(15, message);
                        return Result.success();
                    }

                } else {
                    // Stopped before any work began, so only the registration is undone.
                    AppConfig.activeDownloads.remove(fileId);
                    return Result.failure();
                }

            } catch (Exception e) {
                // The record is reset only if this run had registered the id. A duplicate or
                // negative-id run never added it.
                if (AppConfig.activeDownloads.indexOf(fileId) > -1) {
                    AppConfig.activeDownloads.remove(fileId);
                    try {
                        RecentFile file = AppHelper.getFileStore().getRecentFile(fileId);
                        file.fileStatus = 7;
                        file.localPath = "";
                        AppHelper.getFileStore().saveRecentFile(file);
                        Preconditions.updateProgress(file, 0);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                Logger.logError("DownloadFileWorker", "download file worker", "with exception " + e.getMessage());
                Preconditions.notifyMessageChanged(15, message);
                return Result.failure();
            }
        }
        // Indicate success or failure with your return value:
        return Result.failure();
    }

    public DownloadFileWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    private static String baseName(String name) {
        // Keeps the last path segment of the name, and null stays null.
        return name == null ? null : new File(name).getName();
    }

    /**
     * Called when the work is cancelled. Records already at 8, 9 or 11 are left alone. Others are
     * set to 7, and the file at Preconditions.getDownloadPath is deleted.
     */
    @Override
    public void onStopped() {
        super.onStopped();
        try {
            RecentFile file = AppHelper.getFileStore().getRecentFile(fileId);
            if (file.fileStatus <= 6) {
                file.fileStatus = 7;
                file.localPath = "";

                AppHelper.getFileStore().saveRecentFile(file);
                Preconditions.updateProgress(file, 0);

                String fileUrl = Preconditions.getDownloadPath(file);
                File cancel = new File(fileUrl);
                MediaFileUtils.deleteFile(cancel);
                AppConfig.activeDownloads.remove(file.id);

                Logger.logError("DownloadFileWorker", "download file worker", "cancel download");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Runs as a WorkManager job that uploads every attached file of one outgoing message and, on
 * success, passes a JSON description of those files on as output data. doWork hands the input data
 * to uploadMessageFiles, which loads the message and its files and moves each file through a
 * status-driven switch: prepare and encrypt, then chunked multipart upload, then describe. Status
 * is persisted after each step, so a later run can resume. splitIntoChunks cuts the encrypted file
 * into part files recorded in the chunk store, and parts that already hold an etag there are not
 * sent again. AppState.pendingMessages and AppState.pendingIds are shared with the rest of the app
 * and mark work in progress.
 */
package com.galdarel.messenger.service.AppWorker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ui.util.DeviceUtils;

import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.data.db.table.ChunksUpload;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.network.restful.model.request.BaseRequest;
import com.galdarel.messenger.network.restful.model.request.file.OpenUploadRequest;
import com.galdarel.messenger.network.restful.model.request.file.UploadCompleteRequest;
import com.galdarel.messenger.network.restful.model.request.file.UploadRequestBody;
import com.galdarel.messenger.network.restful.model.response.file.OpenUploadResponse;
import com.galdarel.messenger.network.restful.model.response.file.UploadCompleteResponse;
import com.galdarel.messenger.network.restful.model.response.file.UploadPartResponse;

import app.common.utils.crypto.ByteFileWriter;
import app.media.files.MediaFileUtils;
import app.database.AppHelper;
import app.log.Logger;
import app.sync.CallManager;
import app.util.AppState;
import app.util.Preconditions;
import app.ui.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadFileWorker extends Worker {


    public UploadFileWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Writes the file as numChunk consecutive part files, named localPath plus .part1, .part2 and
     * so on, and records each one in the chunk store. It returns numChunk even when a part fails,
     * so the caller's record-count check catches a short split. When earlier parts are already
     * recorded, it resumes after the last of them instead of starting over.
     */
    public final int splitIntoChunks(File file, RecentFile recentFile) throws Exception {
        BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(file));

        long numByte = file.length();
        //cal. number chunks: 16 up to 1 GiB, above that one per 100 MiB
        int maxChunk = 16;
        // Above 1 GiB the cap grows with size: a 2 GiB file gives 2147483648/104857600 + 1 = 20 +
        // 1 = 21.
        if (numByte > 1073741824L) {
            maxChunk = (int)(numByte/104857600L) + 1;
        }
        // Halving the cap keeps numChunk = 2*i within it. numChunk becomes 2*i for the largest i
        // up to the halved cap with numByte above i*10 MiB, or stays 1 for files of 10 MiB or
        // less. A 25 MiB file passes i=1 and i=2, giving 4 chunks. The result is at most 16 chunks
        // up to 1 GiB, and 20 chunks for 2 GiB.
        maxChunk = maxChunk/2;
        int numChunk = 1;
        for (int i = 1; i <= maxChunk; i++) {
            if (numByte > i*10485760L) {
                numChunk = 2*i;
            }
        }
        // Integer division makes every chunk but the last blockSize bytes and leaves the remainder
        // to the last chunk. For 25 MiB over 4 chunks, each block is 6553600 bytes.
        long blockSize = numByte/numChunk;
        byte[] buffer = new byte[4096];

        //check if file is being sync
        boolean isSync = false;
        // The most recent recorded chunk of this file decides whether an earlier split was cut
        // short.
        ChunksUpload lastChunk = AppHelper.getChunksUploadStore().getLatestChunksUpload(recentFile.id);
        // A recorded chunk whose number differs from numChunk marks a partial split to continue.
        // When its number equals numChunk, the loop below writes nothing.
        if (lastChunk.id > -1L
                && lastChunk.number != numChunk) {
            isSync = true;
        }
        for (int i = 0; i < numChunk; i++) {
            if (numChunk == lastChunk.number) {
                break;
            }
            // After the first chunk, begin is stored as i*blockSize+1, while the bytes written
            // start at offset i*blockSize because the stream is read sequentially. With blockSize
            // 25, chunk 2 records begin 26 and end 50 but holds bytes 25 to 49.
            long begin = 0;
            if (i > 0) {
                begin = i*blockSize+1;
            }
            // The last chunk ends at numByte, so it also takes the bytes left over by the
            // division.
            long end = (i == numChunk - 1) ? numByte : (i+1)*blockSize;
            String name = String.format(Locale.getDefault(), ".part%d", i+1);
            String fileNameChunk = recentFile.localPath + name;
            BufferedOutputStream bos = null;
            try {
                //bypass the chunks split before, then skip the input once to the first missing chunk (for sync)
                if (isSync) {
                    // Parts up to the last recorded number already exist on disk and in the store,
                    // so they are skipped without reading the input.
                    if (i+1 <= lastChunk.number) {
                        continue;
                    }
                    // At the first missing part, the input is advanced once by begin-1, which is
                    // i*blockSize bytes, to reach that part's first byte. Clearing isSync makes
                    // later parts read on sequentially. With blockSize 25 and three parts done, 75
                    // bytes are skipped.
                    long lengthSkip = 0;
                    if (begin != 0) {
                        lengthSkip = begin - 1;
                    }
                    inputStream.skip(lengthSkip);
                    isSync = false;
                }
                bos = new BufferedOutputStream(new FileOutputStream(fileNameChunk));
                int size;
                long lengthToWrite;
                // This comes to blockSize for every part but the last, which gets numByte -
                // i*blockSize; for example, end 50 minus (26-1) is 25.
                if (begin != 0) {
                    lengthToWrite = end - (begin - 1);
                } else {
                    lengthToWrite = end - begin;
                }
                long writed = 0;
                // Copies in reads of up to 4096 bytes and never past the part's length. A negative
                // length would copy to the end of the stream, and an early end of input stops the
                // copy with a short part.
                while (writed < lengthToWrite || lengthToWrite < 0) {
                    if (lengthToWrite < 0) {
                        size = 4096;
                    } else {
                        size = (int) Math.min(4096, lengthToWrite - writed);
                    }
                    size = inputStream.read(buffer, 0, size);
                    if (size < 0) {
                        break;
                    }
                    bos.write(buffer, 0, size);
                    writed = writed + size;
                }

                // The part file is closed before its record is inserted, so a stored record always
                // names a closed file.
                bos.flush();
                bos.close();

                //store chunk name into database
                ChunksUpload chunksUpload = new ChunksUpload();
                // The upload loop finds the parts through these records (path, range and 1-based
                // number), not by listing the file system.
                chunksUpload.recentFileId = recentFile.id;
                chunksUpload.chunkPath = fileNameChunk;
                chunksUpload.begin = begin;
                chunksUpload.end = end;
                chunksUpload.number = i+1;  //number start by 1 (1-based)
                AppHelper.getChunksUploadStore().insertChunksUpload(chunksUpload);

            } catch (Exception e) {
                // Any failure closes and deletes the partial part and stops splitting. No record
                // is stored for that part, so the caller sees fewer records than numChunk.
                e.printStackTrace();
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception ignored) {
                    }
                }
                MediaFileUtils.deletePath(fileNameChunk);
                break;
            }
        }
        inputStream.close();
        return numChunk;
    }

    /**
     * Returns success with the file descriptions only when every file reaches the describe step
     * without failure. Otherwise it returns failure, which WorkManager does not retry, and in the
     * upload paths it first sets the message status to 2. Per-file status is persisted at each
     * step, so a rerun picks each file up where it stopped.
     */
    public final Result uploadMessageFiles(Data data) {

        // A null input fails at once, before any message state is touched.
        if (data == null) {
            return Result.failure();
        }
        //extract data from worker's data object
        String messageId = data.getString("MESSAGE_ID");
        // The same AES_KEY encrypts every file of the message and is also stored as each file's
        // key.
        byte[] aesKey = data.getByteArray("AES_KEY");

        JSONArray jsonArray = new JSONArray();
        Exception ex;
        Messages pendingMessage = null;
        try {
            // Any exception while loading the message or conversation ends in the outer catch,
            // which logs it and fails.
            Messages message = AppHelper.getMessageStore().getMessageByIdentity(messageId);
            Conversation conversation = AppHelper.getConversationStore().getConversation(message.getConvId());
            message.setConvIdentity(conversation.getIdentity());
            // pendingMessages is shared across runs, and indexOf matches by equals. A message
            // already being uploaded elsewhere is left alone, and this run fails without changing
            // its status.
            if (AppState.pendingMessages.indexOf(message) >= 0) {
                //skip message if it is already in pending list
                return Result.failure();
            }
            if (message.getCmd() == 17) {
                return Result.failure();
            }
            // The message is registered as pending before any file work. pendingMessage lets the
            // finally block unregister it on every later exit, including early returns and
            // exceptions.
            AppState.pendingMessages.add(message);
            pendingMessage = message;
            // The cast needs the store to return an ArrayList; any other List type throws and ends
            // in the outer catch.
            ArrayList<RecentFile> recentFiles = (ArrayList<RecentFile>) AppHelper.getRecentFileStore().listRecentFilesByMessage(message.getId());

            // A message with no files is marked failed (status 2) at once.
            if (recentFiles.size() == 0) {
                message.setStatus(2);
                AppHelper.getMessageStore().updateMessageStatusForConversation(message.getId(), message.getStatus());
                Preconditions.notifyMessageStatus(message.getId(), message.getStatus());
                return Result.failure();
            } else {
                if (conversation.getType() != 9) {
                    //status while the files upload; it becomes 2 when the upload fails
                    message.setStatus(1);
                } else {
                    message.setStatus(0);
                }
                AppHelper.getMessageStore().updateMessageStatusForConversation(message.getId(), message.getStatus());
            }
            boolean isChangedFileStatus = false;
            // First pass: a file that failed before goes back to status 1 when it is media still
            // lacking a thumbnail and must be prepared again, or to 2 to redo only the upload.
            // Each changed file is persisted, and a single event 16 is sent for the whole message.
            for (int index = 0; index < recentFiles.size(); index++) {
                if (isStopped()) {
                    break;
                }
                RecentFile recentFile = recentFiles.get(index);
                // retry files that failed before (status 4)
                if (recentFile.getFileStatus() == 4) {
                    recentFile.setTime(AppState.getNetworkTime());
                    if (recentFile.isMediaType() && recentFile.getThumbnail().isEmpty()) {
                        recentFile.setFileStatus(1);
                    } else {
                        recentFile.setFileStatus(2);
                    }
                    AppHelper.getRecentFileStore().updateRecentFile(recentFile);
                    isChangedFileStatus = true;
                }
            }
            if (isChangedFileStatus) {
                Preconditions.notifyMessageEvent(16, message);
            }

            boolean isUploadFailed = false;
            boolean isDecodeSuccess = true;
            // index of the file that failed; files before it are left as they are
            int failedIndex = 0;
            // Second pass does the work, one file at a time in list order, and stops at the first
            // file that fails.
            for (int tempIndex = 0; tempIndex < recentFiles.size(); tempIndex++) {
                if (isStopped()) {
                    break;
                }
                RecentFile recentFile = recentFiles.get(tempIndex);
                // Repeats the first pass's in-memory reset for any file still at status 4.
                if (recentFile.getFileStatus() == 4) {
                    recentFile.setTime(AppState.getNetworkTime());
                    if (recentFile.isMediaType() && recentFile.getThumbnail().isEmpty()) {
                        recentFile.setFileStatus(1);
                    } else {
                        recentFile.setFileStatus(2);
                    }
                }
                // pendingIds holds each file id once while that file is in flight; the id is
                // removed on completion or failure.
                if (!AppState.pendingIds.contains(recentFile.getId())) {
                    AppState.pendingIds.add(Long.valueOf(recentFile.getId()));
                }

                try {
                    // The cases fall through: status 1 prepares and encrypts, then uploads as 2,
                    // then is described as 3. A file at 2 resumes with the upload, and one at 3 or
                    // 5 is only described. A status with no case adds no JSON entry, so the final
                    // count check fails the message.
                    switch (recentFile.getFileStatus()) {

                        case 1: {
                            // file still has to be prepared and encrypted
                            recentFile.setFileStatus(2);
                            // Progress 2 is reported before preparing starts; the upload listener
                            // only reports values above 2.
                            Preconditions.notifyFileProgress(message, recentFile, 2);
                            File f = new File(recentFile.getLocalPath());
                            // One network-time prefix is shared by this file's encrypted copy and
                            // its thumbnail name.
                            String nameMimeTypeConvert = String.valueOf(AppState.getNetworkTime());
                            String fileConvertedName = AppState.getSendDir() + nameMimeTypeConvert + "_" + f.getName() + ".enc";
                            String fileName;
                            String pathToEncrypt;
                            long fileSize;

                            if (recentFile.isMediaType()) {
                                //create thumbnail if it is media type
                                Bitmap thumb = MediaFileUtils.createThumbnail(MainApplication.getAppContext(), f, 1080);
                                // A media file without a thumbnail fails, except for extension 3,
                                // which goes on without one. Status 12 is stored here, but the
                                // catch below overwrites it with 4.
                                if (thumb == null && recentFile.getFileExtension() != 3) {
                                    recentFile.setTime(AppState.getNetworkTime());
                                    recentFile.setFileStatus(12);
                                    AppHelper.getRecentFileStore().updateRecentFile(recentFile);
                                    throw new Exception("cannot get thumbnail for image");
                                }
                                // The thumbnail is always written as JPEG. fileName keeps this
                                // .jpeg name only when the thumbnail is the file sent.
                                fileName = MediaFileUtils.removeExtension(f.getName()) + ".jpeg";
                                String thumbPath = AppState.getSendThumbnailDir() + nameMimeTypeConvert + "_" + fileName;
                                File fileThumbConvert = MediaFileUtils.saveBitmapToFile(thumb, thumbPath);
                                boolean useThumbnail = false;
                                if (recentFile.getFileExtension() == 1) {
                                    //send the resized image unless the original already has the stored size
                                    boolean isEqual = false;
                                    // Decoding only the bounds reads the image size without
                                    // loading pixels. An EXIF rotation of 90 or 270 then swaps
                                    // width and height to match the upright image.
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                                    int rotationAngle = MediaFileUtils.getExifRotation(f);
                                    int imageWidth = options.outWidth;
                                    int imageHeight = options.outHeight;
                                    if (rotationAngle == 90 || rotationAngle == 270) {
                                        //swap width-height
                                        imageWidth = options.outHeight;
                                        imageHeight = options.outWidth;
                                    }
                                    // Compares the longer side with the stored dimension. A
                                    // 4000x3000 photo with stored width 1080 differs, so the
                                    // resized thumbnail is sent; with stored width 4000, the
                                    // original is sent unchanged.
                                    if (imageWidth > imageHeight) {
                                        if (imageWidth == recentFile.getImageWidth()) isEqual = true;
                                    } else {
                                        if (imageHeight == recentFile.getImageHeight()) isEqual = true;
                                    }
                                    useThumbnail = !isEqual;
                                }
                                // Only extension 1 can choose the thumbnail. Other media types
                                // send the original, though the thumbnail path is still stored
                                // below.
                                if (useThumbnail) {
                                    fileSize = fileThumbConvert.length();
                                    pathToEncrypt = thumbPath;
                                } else {
                                    fileName = recentFile.getFileName();
                                    pathToEncrypt = f.getPath();
                                    fileSize = f.length();
                                }
                                recentFile.setThumbnail(thumbPath);
                            } else {
                                fileName = recentFile.getFileName();
                                pathToEncrypt = f.getPath();
                                fileSize = f.length();
                            }

                            //encrypt file & compute converted file checksum
                            ByteFileWriter.encryptFile(aesKey, pathToEncrypt, fileConvertedName);
                            // fileSize is the size of the source before encryption (original or
                            // thumbnail), while the checksum is taken over the encrypted .enc
                            // file.
                            File fileConvert = new File(fileConvertedName);
                            String checksum = DeviceUtils.checksum(fileConvert.getPath());
                            recentFile.setFileName(fileName);
                            // localPath now points at the .enc file, so a later run that starts at
                            // status 2 uploads the encrypted copy, not the source.
                            recentFile.setLocalPath(fileConvert.getPath());
                            recentFile.setFileKey(new String(aesKey, StandardCharsets.UTF_8));
                            recentFile.setFileSize(fileSize);
                            //end encrypt
                            recentFile.setFileStatus(2);
                            recentFile.setFileMd5(checksum);
                            int result = AppHelper.getRecentFileStore().updateRecentFile(recentFile);
                            // A negative store result marks the file 12 and throws; as in the
                            // thumbnail case, the catch then records 4.
                            if (result < 0) {
                                String errorStr = "uploadFileSynchronously: Something wrong when update recent file:" + recentFile;
                                recentFile.setTime(AppState.getNetworkTime());
                                recentFile.setFileStatus(12);
                                AppHelper.getRecentFileStore().updateRecentFile(recentFile);

                                throw new Exception("cannot update recent file");
                            }
                            // For extension 4, the source file is deleted once its encrypted copy
                            // exists.
                            if (recentFile.getFileExtension() == 4 && f.exists()) {
                                f.delete();
                            }
                        }
                        // fall through: upload the encrypted file

                        case 2: {
                            // A session is opened only while the file has no upload id. Its id and
                            // server path are persisted, so a resumed run reuses the same session
                            // and the parts it already holds.
                            if (recentFile.getUploadId().isEmpty()) {
                                // open an upload session first
                                OpenUploadRequest data1 = new OpenUploadRequest();
                                data1.type = 1;
                                Response<OpenUploadResponse> resp = CallManager.getDataApiService().openUpload(BaseRequest.getHeader(), data1).execute();
                                if (resp.code() == 200) {

                                    OpenUploadResponse uploadResponse = resp.body();
                                    if (uploadResponse != null) {
                                        // Application codes are checked modulo 1000, so any code
                                        // ending in 200 counts as success, for example 200 or
                                        // 1200.
                                        if (uploadResponse.code % 1000 == 200) {
                                            OpenUploadResponse.DataOpenUpload result = uploadResponse.dataOpenUpload;
                                            recentFile.setUploadId(result.uploadId);
                                            recentFile.setPathSaveServer(result.path);
                                            AppHelper.getRecentFileStore().updateRecentFile(recentFile);
                                        } else {
                                            Logger.logError("UploadFileWorker",
                                                    "upload file worker - 'open-upload'",
                                                    "response code: "+uploadResponse.code);
                                            isUploadFailed = true;
                                            // This break leaves the switch with isUploadFailed
                                            // set, so the file is marked failed below.
                                            break;
                                        }
                                    } else {
                                        // An empty body fails the whole message at once; the files
                                        // keep their current status.
                                        message.setStatus(2);
                                        AppHelper.getMessageStore().updateMessageStatusForConversation(message.getId(), message.getStatus());
                                        Preconditions.notifyMessageStatus(message.getId(), message.getStatus());
                                        return Result.failure();
                                    }
                                }
                            }

                            //upload
                            File f = new File(recentFile.getLocalPath());
                            // fileSizeParent is the size of the whole encrypted file and the base
                            // for upload percentages.
                            long fileSizeParent = f.length();
                            // Splitting skips parts recorded by an earlier run. Any part that
                            // could not be written makes the record count differ from numChunk,
                            // which fails the file.
                            int numChunk = splitIntoChunks(f, recentFile);
                            List<ChunksUpload> chunksUploadList = AppHelper.getChunksUploadStore().getChunksUploads(recentFile.getId());
                            if (chunksUploadList.size() != numChunk) {
                                isUploadFailed = true;
                                break;
                            }
                            // listPart collects the number and etag of every part for the
                            // completion request. oldProgress is a one-element array so the lambda
                            // can change it; it keeps the highest percentage reported so far
                            // across all parts.
                            List<UploadCompleteRequest.DataUploadCompleteRequest> listPart = new ArrayList<>();
                            //try to upload multi parts
                            int[] oldProgress = new int[]{-1};
                            for (ChunksUpload chunksUpload: chunksUploadList) {
                                // A part with a stored etag was uploaded by an earlier run and is
                                // only added to the completion list.
                                if (!chunksUpload.getEtag().isEmpty()) {
                                    UploadCompleteRequest.DataUploadCompleteRequest dataPart = new UploadCompleteRequest.DataUploadCompleteRequest();
                                    dataPart.etag = chunksUpload.getEtag();
                                    dataPart.number = chunksUpload.getNumber();
                                    listPart.add(dataPart);
                                    continue;
                                }
                                // Each part is sent as a multipart form holding the session id,
                                // the server path, the 1-based part number and the part file.
                                HashMap<String, RequestBody> map = new HashMap<>();
                                map.put("upload_id", RequestBody.create(recentFile.getUploadId(), MediaType.parse("text/plain")));
                                map.put("path", RequestBody.create(recentFile.getPathSaveServer(), MediaType.parse("text/plain")));
                                map.put("number", RequestBody.create(String.valueOf(chunksUpload.getNumber()), MediaType.parse("text/plain")));
                                File fPart = new File(chunksUpload.getChunkPath());
                                RequestBody fileBody = RequestBody.create(fPart, MediaType.parse(AppUtils.getMimeType(chunksUpload.getChunkPath())));
                                UploadRequestBody.Listener requestBodyListener = (bytesWritten, contentLength) -> {
                                    if (recentFile.fileStatus == 2) {
                                        // Progress spans the whole file. With fileSizeParent at 40
                                        // MiB, a part starting near 10 MiB with 5 MiB written
                                        // gives about 37%. Only rising values above 2 are
                                        // reported, and only while the file status is 2.
                                        int percentUpload = (int)((float)(chunksUpload.begin + bytesWritten)/fileSizeParent*100.0F);
                                        if (percentUpload > oldProgress[0]) {
                                            oldProgress[0] = percentUpload;
                                            if (percentUpload > 2) {
                                                Preconditions.notifyFileProgress(message, recentFile, percentUpload);
                                            }
                                        }
                                    }
                                };
                                //Add RequestBody to upload-progress listener
                                UploadRequestBody outputRequestBody = new UploadRequestBody(fileBody, requestBodyListener);
                                MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                                        URLEncoder.encode(fPart.getName(), "UTF-8"), outputRequestBody);
                                // execute() blocks this worker thread until the part upload
                                // returns.
                                Response<UploadPartResponse> resp = CallManager.getDataApiServiceAlt().uploadPartFileSync(BaseRequest.getHeader(), map, body).execute();
                                // A cancelled worker stops after the current part and the message
                                // becomes failed. The etags stored so far let a later run skip
                                // those parts.
                                if (isStopped()) {
                                    message.setStatus(2);
                                    AppHelper.getMessageStore().updateMessageStatusForConversation(message.getId(), message.getStatus());
                                    Preconditions.notifyMessageStatus(message.getId(), message.getStatus());
                                    return Result.failure();
                                }
                                if (resp.code() == 200) {

                                    UploadPartResponse uploadPartResponse = resp.body();
                                    // The etag is persisted before the next part is sent, which
                                    // lets a resumed upload skip this part. The completion list
                                    // uses the part number returned by the server.
                                    if (uploadPartResponse != null && uploadPartResponse.code % 1000 == 200) {
                                        String etag = uploadPartResponse.dataUploadPart.etag;
                                        int number = uploadPartResponse.dataUploadPart.number;
                                        chunksUpload.setEtag(etag);
                                        AppHelper.getChunksUploadStore().updateChunksUpload(chunksUpload);
                                        UploadCompleteRequest.DataUploadCompleteRequest dataPart = new UploadCompleteRequest.DataUploadCompleteRequest();
                                        dataPart.etag = etag;
                                        dataPart.number = number;
                                        listPart.add(dataPart);
                                        continue;
                                    } else {
                                        int code = uploadPartResponse.code;
                                        Logger.logError("UploadFileWorker",
                                                "upload file worker - 'upload-part'",
                                                "response: "+resp.body());
                                        // stop here; the part count check below marks the file as failed
                                        break;
                                    }
                                } else {
                                    Logger.logError("UploadFileWorker",
                                            "upload file worker - 'upload-part'",
                                            "response: "+resp.body());
                                    break;
                                }
                            }

                            // A do-while(false) is a one-pass block whose breaks skip the
                            // completion request.
                            do { //try to complete upload
                                // Completion needs an etag for every part, so a part loop that
                                // stopped early leaves listPart short and fails the file.
                                if (chunksUploadList.size() == 0 || listPart.size() != chunksUploadList.size()) {
                                    isUploadFailed = true;
                                    break;
                                }
                                UploadCompleteRequest data2 = new UploadCompleteRequest();
                                data2.uploadId = recentFile.getUploadId();
                                data2.path = recentFile.getPathSaveServer();
                                data2.listPart.addAll(listPart);
                                // The completion request lists every part by number and etag under
                                // the session id and server path.
                                Response<UploadCompleteResponse> resp3 = CallManager.getDataApiService().uploadComplete(BaseRequest.getHeader(), data2).execute();

                                if (resp3.code() == 200) {
                                    UploadCompleteResponse uploadCompleteResponse = resp3.body();
                                    // An empty completion body fails the message at once, as in
                                    // the open-upload case.
                                    if (uploadCompleteResponse == null) {
                                        message.setStatus(2);
                                        AppHelper.getMessageStore().updateMessageStatusForConversation(message.getId(), message.getStatus());
                                        Preconditions.notifyMessageStatus(message.getId(), message.getStatus());
                                        return Result.failure();
                                    }
                                    if (uploadCompleteResponse.code % 1000 == 200) {
                                        String downloadUrl = uploadCompleteResponse.openUploadComplete.downloadUrl;
                                        // An empty download URL counts as failure even with a
                                        // success code.
                                        if (downloadUrl.isEmpty()) {
                                            Logger.logError("UploadFileWorker",
                                                    "upload file worker - 'complete-upload'",
                                                    "download_url isEmpty");
                                            isUploadFailed = true;
                                        } else {
                                            // On success the file moves to status 3 with its
                                            // download URL, its chunk records are deleted, and its
                                            // id leaves pendingIds.
                                            recentFile.setTime(AppState.getNetworkTime());
                                            recentFile.setServerUri(downloadUrl);
                                            recentFile.setFileStatus(3);
                                            AppHelper.getRecentFileStore().updateRecentFile(recentFile);
                                            AppHelper.getChunksUploadStore().deleteChunksUploads(recentFile.getId());
                                            AppState.pendingIds.remove(Long.valueOf(recentFile.getId()));
                                            Preconditions.notifyFileProgress(message, recentFile, 100);
                                        }
                                    } else {
                                        String errorStr = "Something wrong when receive response from server:" + uploadCompleteResponse;
                                        Logger.logError("UploadFileWorker",
                                                "upload file worker - 'complete-upload'",
                                                "response: "+uploadCompleteResponse);
                                        isUploadFailed = true;
                                    }
                                } else {
                                    isUploadFailed = true;
                                }
                            } while (false);
                            // A failure leaves the switch here, so the describe step is not
                            // reached.
                            if (isUploadFailed) {
                                break;
                            }
                        }
                        // fall through: describe the uploaded file

                        case 3:
                        case 5: {
                            // Extension 3 with zero duration still gets described but sets
                            // DECODE_SUCCESS to false for the whole message.
                            long timeDuration = recentFile.getTimeDuration();
                            if (recentFile.getFileExtension() == 3 && timeDuration == 0L) {
                                isDecodeSuccess = false;
                            }
                            // Each file that reaches this step adds one object to jsonArray, whose
                            // length is later compared with the file count.
                            JSONObject object = new JSONObject();
                            object.put("file_name", recentFile.getFileName());
                            object.put("file_path", recentFile.getServerUri());
                            object.put("file_key", recentFile.getFileKey());
                            object.put("file_time", recentFile.getTime());
                            object.put("file_size", recentFile.getFileSize());
                            object.put("file_extension", recentFile.getFileExtension());
                            object.put("image_width", recentFile.getImageWidth());
                            object.put("image_height", recentFile.getImageHeight());
                            object.put("time_duration", recentFile.getTimeDuration());
                            object.put("checksum", recentFile.getFileMd5());
                            jsonArray.put(object);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception fails this file, including those thrown after storing status
                    // 12.
                    e.printStackTrace();
                    Logger.logError("UploadFileWorker",
                            "upload file worker",
                            "with exception: " + e.getMessage());
                    isUploadFailed = true;
                }
                // A failed file is set to 4, reported at 0% and removed from pendingIds, and the
                // loop stops. failedIndex keeps its position for the cleanup below.
                if (isUploadFailed) {
                    recentFile.setTime(AppState.getNetworkTime());
                    recentFile.setFileStatus(4);
                    AppHelper.getRecentFileStore().updateRecentFile(recentFile);
                    Preconditions.notifyFileProgress(message, recentFile, 0);
                    AppState.pendingIds.remove(Long.valueOf(recentFile.getId()));
                    failedIndex = tempIndex;
                    break;
                }
            }
            // The message is unregistered here and pendingMessage cleared, so the finally block
            // does not remove it a second time.
            AppState.pendingMessages.remove(message);
            pendingMessage = null;
            // Success needs no failure and one JSON entry per file. A stop through isStopped, or a
            // status with no case, leaves jsonArray short and takes the failure branch.
            if (!isUploadFailed && jsonArray.length() == recentFiles.size()) {
                return Result.success(new Data.Builder()
                            .putBoolean("DECODE_SUCCESS", isDecodeSuccess)
                            .putString("JSON_ARRAY_FILE", jsonArray.toString())
                            .putString("MESSAGE_ID", messageId)
                            .build());

            } else {
                //mark the files not uploaded, from the failed one on, as failed
                for (int i = 0; i < recentFiles.size(); i++) {
                    // failedIndex stays 0 when no file failed, for example after a stop, so every
                    // file not yet at 3 is then set to 4. Files already at 3 keep that status and
                    // are not sent again.
                    if (i < failedIndex) continue;
                    RecentFile recentFile = recentFiles.get(i);
                    if (recentFile.getFileStatus() == 3) continue;
                    recentFile.setTime(AppState.getNetworkTime());
                    recentFile.setFileStatus(4);
                    AppHelper.getRecentFileStore().updateRecentFile(recentFile);
                }
                // The message is marked failed, and listeners get both event 16 and the new
                // status.
                message.setStatus(2);
                AppHelper.getMessageStore().updateMessageStatusForConversation(message.getId(), message.getStatus());
                Preconditions.notifyMessageEvent(16, message);
                Preconditions.notifyMessageStatus(message.getId(), message.getStatus());
                return Result.failure();
            }

        } catch (Exception e) {
            // Every path inside the try returns, so the code after the try runs only after an
            // exception, with ex set.
            ex = e;
        } finally {
            // Runs on every exit and does nothing once the message was unregistered above.
            if (pendingMessage != null) {
                AppState.pendingMessages.remove(pendingMessage);
            }
        }
        Logger.logError("UploadFileWorker",
                "upload file worker",
                "with exception: "+ex.getMessage());
        return Result.failure();
    }

    /**
     * The input data must carry MESSAGE_ID and AES_KEY; on success, the output data holds
     * DECODE_SUCCESS, JSON_ARRAY_FILE and MESSAGE_ID.
     */
    @NonNull
    @Override
    public Result doWork() {
        return uploadMessageFiles(getInputData());
    }
}

/*
 * Manages the files a user attaches for a bot and uploads each one through a WorkManager job.
 * addFiles wraps each Media in a BotFeedBackDto, serializes it with the bot id and secret key, and
 * enqueues a job tagged botId-id. enqueueUpload observes that job and routes the finished result
 * into applyUploadResult, which records server details on the matching entry and updates the view.
 * files, uploadedCount and totalBytes are shared state kept in step by addFiles, removeFile and
 * applyUploadResult. botId and botDetail must be set before files are added, and detachView
 * cancels jobs that are still running.
 */
package e.i.a.o.uploadfilebot;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.android.library.ui.gallery.src.data.Media;
import com.google.gson.GsonBuilder;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.R;
import com.galdarel.messenger.data.db.table.BotDetail;
import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;
import com.galdarel.messenger.ui.botfeedback.dto.ItemFileUploadDto;

import app.data.state.BasePresenter;
import app.scheduler.SchedulerProvider;
import app.database.AppHelper;
import app.database.LocalStore;
import app.database.MessageDao;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.service.log.WorkRequests;
import app.util.ViewUtils;
import app.media.files.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileBotPresenterImpl<V extends UploadFileBotView>
        extends BasePresenter<V>
        implements UploadFileBotPresenter<V>{
    /**
     * Static, so ids keep increasing across presenter instances and each job tag stays distinct.
     * It is read as the new entry's id and then incremented.
     */
    public static long nextFileId;
    public String botId = "";
    public String botName = "";

    /**
     * Entries in the order they were added; an entry's position here is the index passed to the
     * view.
     */
    public final ArrayList<BotFeedBackDto> files;

    /**
     * Counts entries whose upload finished with status 3. It is compared with files.size() to
     * decide whether everything is uploaded.
     */
    public int uploadedCount;
    /**
     * Running sum of media sizes in files, which addFiles keeps at or under 70,000,000 bytes.
     */
    public long totalBytes;
    public BotDetail botDetail;

    @Inject
    public UploadFileBotPresenterImpl(SchedulerProvider schedulerProvider, LocalStore settings, MessengerApi interactor) {
        super(schedulerProvider, settings, interactor);
        new GsonBuilder().setPrettyPrinting().create();
        this.files = new ArrayList<>();
        this.uploadedCount = 0;
        this.totalBytes = 0L;
    }

    /**
     * Resolves the Uri to a file path and accepts it only if its lowercased extension appears in
     * MediaFileUtils.unusedExtensions. A null or empty path throws ApiException(2000), and a
     * rejected extension throws ApiException(1500).
     */
    public static Media createMediaFromUri(Context context, Uri uri) throws Exception {
        String path = ViewUtils.getPath(context, uri);
        if (path == null || path.isEmpty()) {
            throw new ApiException(2000);
        }
        String extension = MediaFileUtils.getExtension(path);
        if (!Arrays.asList(MediaFileUtils.unusedExtensions).contains(extension.toLowerCase(Locale.ROOT))) {
            throw new ApiException(1500);
        }
        File file = new File(path);
        return new Media(file);
    }

    /**
     * Looks up the bot's details by its id and always returns true. toUploadJson reads
     * botDetail.secretKey, so this must run before files are added.
     */
    public Boolean loadBotDetail(String botId) throws Exception {
        botDetail = ((MessageDao) AppHelper.getBotStore()).getBotDetailByConvIdentity(botId);
        return true;
    }


    /**
     * Builds the JSON payload handed to the upload job, carrying the entry id, file path, bot id
     * and the bot's secret key.
     */
    public final String toUploadJson(Media item, long newId) {
        ItemFileUploadDto fileUploadDto = new ItemFileUploadDto(
                newId,
                2,
                item.path,
                0,
                3
        );
        fileUploadDto.setBotId(this.botId);
        fileUploadDto.setKey(this.botDetail.secretKey);
        return fileUploadDto.toJSONObject().toString();
    }

    /**
     * Single-file convenience that goes through the same count and size limits as addFiles.
     */
    public void addFile(Media media) throws Exception {
        ArrayList<Media> mediaList = new ArrayList<>();
        mediaList.add(media);
        addFiles(mediaList);
    }

    /**
     * Returns the entry's index before removal so the caller can update that list position.
     * Removing an uploaded entry (status 3) lowers uploadedCount; for example, with three files of
     * which two are uploaded, removing the pending one leaves 2 of 2 and the view shows all
     * uploaded.
     */
    public int removeFile(BotFeedBackDto item){
        if(item.status == 3){
            uploadedCount--;
        }
        int index = files.indexOf(item);
        files.remove(item);
        totalBytes -= item.media.size;
        if(uploadedCount == files.size()){
            this.view.showAllUploaded();
        }else{
            this.view.showPendingUpload();
        }
        return index;
    }

    /**
     * Adds an entry's media size to the running total without adding the entry to files.
     */
    public void addTotalSize(BotFeedBackDto item) {
        this.totalBytes += item.media.size;
    }




    public void addFiles(List<Media> items) {
        boolean errorSize = false;
        // Rejects the whole call once more than five entries are held. Inside the loop, entries
        // are added while the list holds five or fewer, so a call starting at five can add one
        // more.
        if(this.files.size() > 5){
            this.view.showErrorDialog(R.string.title_maximum_file, R.string.txt_maximum_file_attach_desc);
            return;
        }
        if (items.isEmpty()) {
            return;
        }

        for(Media item : items){
            // Stops at the first item that would push the total past 70,000,000 bytes. For
            // example, 60,000,000 held plus a 15,000,000 item gives 75,000,000, so that item and
            // every later one are skipped, earlier items in the batch stay added, and the size
            // dialog is shown.
            if( (this.totalBytes + item.size) > 70*1000*1000 ){
                errorSize = true;
                break;
            }
            if( this.files.size() <= 5  ) {
                this.totalBytes += item.size;
                BotFeedBackDto fileDto = new BotFeedBackDto();
                // New entries start at status 1 and 0 percent. The same id goes into the JSON and
                // the job tag, so bot id b1 and id 4 give tag b1-4.
                fileDto.status = 1;
                fileDto.id = nextFileId;
                fileDto.media = item;
                fileDto.percent = 0;
                this.files.add(fileDto);
                String newJson = this.toUploadJson(item, nextFileId);
                this.enqueueUpload(newJson, this.botId+"-"+nextFileId);
                nextFileId++;
            }else{
                break;
            }
        }
        if(errorSize){
            this.view.showErrorDialog(R.string.title_maximum_file, R.string.txt_maximum_size_attach_desc);
        }
        // The view is refreshed with the full list even when a limit cut the batch short.
        view.showFiles(this.files);
    }

    @Override
    public void detachView() {
        // Cancels every still-active job, using the same botId-id tag as enqueueUpload, before the
        // base class detaches the view.
        for(int i=0; i<this.files.size(); i++){
            String tag = this.botId+"-"+this.files.get(i).id;
            if(WorkRequests.hasActiveWork(tag)){
                WorkManager
                        .getInstance(MainApplication.applicationContext)
                        .cancelAllWorkByTag(tag);
            }
        }
        super.detachView();
    }

    public final void enqueueUpload(String jsonItem, String workId){
        // The view is set to pending even when the job is already active and nothing new is
        // enqueued.
        this.view.showPendingUpload();
        if(WorkRequests.hasActiveWork(workId)){
            return;
        }
        WorkRequest workRequest = WorkRequests.enqueueUploadFileBot(
                MainApplication.applicationContext,
                workId,
                jsonItem
        );


        // Observes the job with the view's context cast to LifecycleOwner, so that context must be
        // a lifecycle owner.
        WorkManager.getInstance(MainApplication.applicationContext)
                .getWorkInfoByIdLiveData(workRequest.getId())
                .observe((LifecycleOwner) this.view.getContext(), info -> {
                    WorkInfo.State state = info.getState();
                    if(!isViewAttached()){
                        return;
                    }
                    // Only finished jobs are handled, and intermediate states are ignored. The
                    // result JSON under the output key is rebuilt into an ItemFileUploadDto whose
                    // id selects the entry, and the integer output value is passed on as the
                    // update status.
                    if(state == WorkInfo.State.SUCCEEDED || state == WorkInfo.State.FAILED){
                        Data outputData = info.getOutputData();
                        if (outputData.getKeyValueMap().containsKey("CE81Q")) {
                            String resJson = outputData.getString("CE81Q");
                            int createdAt = outputData.getInt("1V3YW", -1);
                            try{
                                JSONObject jsonObject = new JSONObject(resJson);
                                ItemFileUploadDto itemFileUploadDto = new ItemFileUploadDto(jsonObject);
                                if(state == WorkInfo.State.SUCCEEDED){
                                    String fileUploadId = outputData.getString("file_upload_id");
                                    String sessionKey = outputData.getString("session_key");
                                    String newName = outputData.getString("file_name");
                                    String hash = outputData.getString("hash_key");
                                    itemFileUploadDto.newName = newName;
                                    // A success that carries both an upload id and a session key
                                    // stores the server details; otherwise only the status at 100
                                    // percent is applied. A failure applies 0 percent.
                                    if(fileUploadId != null && sessionKey != null){
                                        this.applyUploadResult(itemFileUploadDto, 100, createdAt, fileUploadId, sessionKey, hash);
                                    }else{
                                        this.applyUploadStatus(itemFileUploadDto, 100, createdAt);
                                    }
                                }else{
                                    this.applyUploadStatus(itemFileUploadDto, 0, createdAt);
                                }
                            } catch (JSONException e) {
                                // Malformed result JSON is rethrown unchecked from the observer.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                });
    }

    /**
     * Reacts only to an ApiException with code 500 while the view is attached, showing an error
     * dialog; every other throwable is ignored.
     */
    public void handleUploadError(Throwable throwable) throws Exception {
        if(throwable instanceof ApiException){
            if(!isViewAttached()){
                return;
            }
            if(((ApiException) throwable).code == 500){
                this.view.showErrorDialog(R.string.title_maximum_file, R.string.txt_invalid_without_transalte);
            }
        }
    }


    public void applyUploadResult(
            ItemFileUploadDto item,
            int percent,
            int updateStatus,
            String serverPath,
            String sessionKey,
            String hash

    ){
        // Finds the position of the entry whose id matches the result's id. A value of -1 means
        // the entry was removed before its job finished, so the result is dropped.
        int url = IntStream
                .range(0, this.files.size())
                .filter(i -> item.getId() == this.files.get(i).id)
                .findFirst()
                .orElse(-1);
        if(url == -1){
            return;
        }
        // Status 3 marks the entry as uploaded. The server path and session key are stored, the
        // new name and hash only when non-empty, and uploadedCount rises; when it reaches
        // files.size(), the view shows all uploaded.
        if(updateStatus == 3){
            files.get(url).serverPath = serverPath;
            files.get(url).sessionKey = sessionKey;
            if(!item.newName.isEmpty()){
                files.get(url).newName = item.newName;
            }
            if(!hash.isEmpty()){
                files.get(url).hash = hash;
            }
            this.uploadedCount++;
            if(this.uploadedCount == this.files.size()){
                this.view.showAllUploaded();
            }
        }
        // Every matched result, whatever its status, updates that row's progress and status in the
        // view.
        if(isViewAttached()){
            this.view.updateFileStatus(
                    url,
                    percent,
                    updateStatus
            );
        }
    }

    public void applyUploadStatus(
            ItemFileUploadDto item,
            int percent,
            int updateStatus
    ){
        // Delegates with an empty session key and hash and keeps the item's own server path, so on
        // status 3 the stored hash is left unchanged.
        this.applyUploadResult(item, percent, updateStatus, item.getServerPath(), "", "");
    }

    public int getFileCount(){
        return this.files.size();
    }



}

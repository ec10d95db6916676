/*
 * Keeps the state for a bot feedback screen: a list of attachment entries and a count of finished
 * uploads. Each entry is uploaded through a WorkManager job tagged with the bot id plus the entry
 * id. addMediaFiles creates entries and enqueues their uploads, and updateUploadProgress records
 * each server path and reports success once every entry is complete. sendFeedback then posts the
 * bot command with those paths as attachments, while the removal, retry and detach methods cancel
 * jobs by the same tag. saveFeedbackDraft must run first, since every tag and request uses botId.
 */
package app.bot.feedback;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.android.library.ui.gallery.src.data.Media;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.galdarel.messenger.MainApplication;
import com.galdarel.messenger.network.restful.model.request.chatbot.PostBotCommandRequest;
import com.galdarel.messenger.network.restful.model.response.chatbot.PostBotResponse;
import com.galdarel.messenger.ui.botfeedback.dto.BotFeedBackDto;
import com.galdarel.messenger.ui.botfeedback.dto.ItemFileUploadDto;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import app.service.log.WorkRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import javax.inject.Inject;

public class BotFeedbackPresenterImpl<V extends BotFeedbackView> extends BasePresenter<V> implements BotFeedbackPresenter<V> {
    /**
     * Set by saveFeedbackDraft and used as the prefix of every upload work tag; for example, botId
     * "b1" and entry id 3 give the tag "b1-3".
     */
    public String          botId;      //MyBot's ID
    public String          command;    //MyBot's Command
    /**
     * Incremented after each entry added in addMediaFiles and never reset, so entry ids stay
     * distinct within this presenter.
     */
    public long            nextId;    //next Feedback ID
    public final ArrayList<BotFeedBackDto> feedbacks;
    /**
     * Raised in updateUploadProgress on status 3 and lowered when a completed entry is removed; it
     * is compared with the list size to detect that all uploads finished.
     */
    public int                completedCount; //completed uploads

    @Inject
    public BotFeedbackPresenterImpl(
            SchedulerProvider schedulerProvider,
            LocalStore localStore,
            MessengerApi navigator
    ) {
        super(schedulerProvider, localStore, navigator);
        new GsonBuilder().setPrettyPrinting().create();
        this.botId            = "";
        this.command          = "";
        this.feedbacks        = new ArrayList<>();
        this.completedCount   = 0;
        this.nextId           = 0;
    }

    @Override
    public void saveFeedbackDraft(String botId, String command) {
        this.botId           = botId;
        this.command         = command;
    }

    @Override
    public void sendFeedback(String subject, String content) {
        //Build PostBotCommandRequest
        PostBotCommandRequest           postBotCommandRequest = new PostBotCommandRequest();
        PostBotCommandRequest.Parameter parameter             = new PostBotCommandRequest.Parameter();
        postBotCommandRequest.botId = botId;
        postBotCommandRequest.command = command;
        parameter.content = content;
        // Attachments are set only when entries exist, and entries with no server path yet are
        // left out; serverPath must be non-null for the isEmpty check.
        if(!this.feedbacks.isEmpty()) {
            final ArrayList<String> uploadFiles = new ArrayList<>();
            for(BotFeedBackDto dto : this.feedbacks) {
                if(!dto.serverPath.isEmpty()) uploadFiles.add(dto.serverPath);
            }
            parameter.attachments = uploadFiles;
        }
        // Round-trips the parameter JSON through Gson so the request carries a JsonObject.
        postBotCommandRequest.parameter = JsonParser.parseString(parameter.toJsonObject().toString()).getAsJsonObject();

        //Send BotCommand
        getDisposables().add(
                navigator.postBotCommand(postBotCommandRequest)
                        .map(PostBotResponseMapper.INSTANCE)
                        .subscribeOn(interactor.io())
                        .observeOn(interactor.computation())
                        .subscribe(postBotResponse -> view.showProgress(), throwable -> {
                            if (!isViewAttached()) {
                                return;
                            }
                            view.showSendError();
                            view.hideProgress();

                        })
        );

    }

    @Override
    public int getMaxFileCount() {
        // Counts entries not yet finished; for example, 4 entries with 1 completed gives 3.
        return (this.feedbacks.size() - this.completedCount);
    }

    @Override
    public int getFileCount() {
        return this.feedbacks.size();
    }

    @Override
    public int getFeedbackStatus(BotFeedBackDto feedback) {
        if(feedback.status == 3)
            this.completedCount--;
        // Returns the index the entry held before removal, or -1 if it is absent, in which case
        // the list is left unchanged.
        final int position = feedbacks.indexOf(feedback);
        this.feedbacks.remove(feedback);
        return position;
    }

    @Override
    public int getFeedbackProgress(BotFeedBackDto feedback) {
        //Check status
        if(feedback.status == 3
               &&  this.completedCount > 0) this.completedCount--;

        //Cancel the pending upload work
        final String key = botId + "-" + feedback.id;
        // Cancels by the same tag enqueueUpload used, so the job for this entry stops before the
        // entry is dropped.
        if(WorkRequests.hasActiveWork(key)) {
            WorkManager.getInstance(MainApplication.appContext).cancelAllWorkByTag(key);
        }

        //Remove from feedback list
        final int position = feedbacks.indexOf(feedback);
        // Precondition: the entry must be in the list, since remove(-1) throws
        // IndexOutOfBoundsException.
        this.feedbacks.remove(position);
        return position;
    }

    @Override
    public void addMediaFiles(List<Media> selectedMedias) {
        // The size check runs before each add, so a list holding 5 entries still accepts one more
        // and can reach 6.
        if (this.feedbacks.size() > 5) return;
        if(selectedMedias.isEmpty()) return;

        ArrayList<Media> invalidMedias = new ArrayList<>(); //file size > 100MB
        for (Media media : selectedMedias) {
            if (this.feedbacks.size() > 5) break;
            //Skip files larger than 100MB
            if (media.size > (100 * 1024 * 1024)) {
                // 100 * 1024 * 1024 is 104857600 bytes, within int range; larger files are
                // collected here and never become entries.
                invalidMedias.add(media);
                continue;
            }

            BotFeedBackDto data = new BotFeedBackDto();
            data.status = 1;
            data.id = nextId;
            data.media = media;
            data.percent = 0;
            this.feedbacks.add(data);
            // The tag ties this entry to its WorkManager job for later cancellation and duplicate
            // checks.
            final String key  = botId + "-" + nextId;
            final String json = buildUploadJson(media, nextId);
            enqueueUpload(json, key);
            nextId++;
        }

        // Any number of oversized files shows the empty state once, before the list is redrawn.
        if (invalidMedias.size() > 0) {
            view.showEmptyState();
        }
        view.showFeedbackList(this.feedbacks);
    }

    @Override
    public void detachView() {
        // Cancels every entry's active job before the base detach runs.
        for(int i=0; i < this.feedbacks.size(); i++) {
            final String key = botId + "-" + this.feedbacks.get(i).id;
            if(WorkRequests.hasActiveWork(key)) {
                WorkManager.getInstance(MainApplication.appContext).cancelAllWorkByTag(key);
            }
        }
        super.detachView();
    }


    @Override
    public void deleteFeedback(BotFeedBackDto feedback) {
        final String key = botId + "-" + feedback.id;
        // Builds a fresh job for the same entry id and tag; enqueueUpload skips it while a job
        // with that tag is still active.
        final String json = buildUploadJson(feedback.media, feedback.id);
        enqueueUpload(json, key);
    }

    /**
     * Builds the JSON description of the upload job for a media file.
     */
    public final String buildUploadJson(Media media, long feedbackId) {
        // Only the entry id and file path vary between calls; the other arguments are fixed.
        ItemFileUploadDto item = new ItemFileUploadDto(
                feedbackId,
                2,
                media.path,
                0,
                1
        );
        return item.toJSONObject().toString();

    }

    @Override
    public void retryFeedback(BotFeedBackDto feedback) {
        //Cancel the pending upload work
        final String key = botId + "-" + feedback.id;
        // Cancels only the active job for this entry; the entry itself stays in the list.
        if(WorkRequests.hasActiveWork(key)) {
            WorkManager.getInstance(MainApplication.appContext).cancelAllWorkByTag(key);
        }
    }

    public final void enqueueUpload(String json, final String key) {
        //show NetworkError
        view.showNetworkError();

        // An active job with the same tag means this entry is already uploading, so no second job
        // is created.
        if(WorkRequests.hasActiveWork(key)) return;   //Duplicated

        WorkRequest request = WorkRequests.enqueueUploadFileBot(
            MainApplication.appContext,
            key,
            json
        );

        // Precondition: the view's context must be a LifecycleOwner, or the cast throws
        // ClassCastException; the observer then follows that lifecycle.
        WorkManager.getInstance(MainApplication.appContext)
                .getWorkInfoByIdLiveData(request.getId()).observe((LifecycleOwner) view.getContext(), WorkInfoObserver.INSTANCE);
    }

    @Override
    public void updateUploadProgress(ItemFileUploadDto item, int progress, int status) {
        // Finds the first entry whose id matches the job's id, so updates for entries already
        // removed give -1 and are ignored.
        int position = IntStream.range(0, feedbacks.size())
                .filter(i -> item.getId() == feedbacks.get(i).id)
                .findFirst()
                .orElse(-1);
        if (position == -1) {
            return;
        }
        //3: upload complete
        if (status == 3) {
            this.feedbacks.get(position).serverPath = item.getServerPath();
            this.completedCount++;
            // Success is reported when the count reaches the list size, for example on the second
            // completion in a two-entry list.
            if (this.completedCount == this.feedbacks.size()) {
                view.showSendSuccess();
            }
        }
        view.updateItemProgress(position, progress, status);
    }

    public static PostBotResponse checkBotResponse(PostBotResponse response) throws Exception{
        // Only the last three digits are checked: code 1200 passes, while 1404 throws ApiException
        // with 404.
        if(response.code % 1000 != 200) throw new ApiException(response.code % 1000);
        return response;
    }
}

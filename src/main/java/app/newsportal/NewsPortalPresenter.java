/*
 * Presenter that fetches a channel's posts from the API and reports the outcome to the news portal
 * view. Both loaders show loading and send a request whose channel is a conversation identity or a
 * given id. Both treat any response code other than 34200 as an ApiException, run the call on the
 * io scheduler, deliver on the computation scheduler and keep the subscription in the presenter's
 * disposables. loadPostsByChannelId also computes an update flag from the locally stored
 * conversation and the app version.
 */
package app.newsportal;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.request.conversation.PostChannelRequest;
import com.galdarel.messenger.network.restful.model.response.conversation.PostOfChannelApi;

import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.api.error.ApiException;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.newsportal.model.PostListResult;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import java.util.List;

import javax.inject.Inject;

public class NewsPortalPresenter<V extends NewsPortalView> extends BasePresenter<V>
        implements NewsPortalPresenterContract<V> {

    @Inject
    public NewsPortalPresenter(SchedulerProvider interactor, LocalStore localStore,
                               MessengerApi messengerApi) {
        super(interactor, localStore, messengerApi);
    }

    @Override
    public void loadPostsOfChannel(Conversation conversation) {
        PostChannelRequest request = new PostChannelRequest();
        view.showLoading();
        request.channel = conversation.identity;
        getDisposables().add(messengerApi.postChannel(request)
                .map(response -> {
                    // Throwing inside map turns a non-34200 code into an error, so it reaches the
                    // error handler instead of the success callback.
                    if (response.code != 34200) {
                        throw new ApiException(response.code);
                    }
                    return response.dataPostOfChannel;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(list -> view.onPostsLoaded(), t -> {
                    if (t instanceof ApiException) {
                        view.showJoinChannel(conversation);
                    } else if (t instanceof NoConnectivityException) {
                        view.showConnectionError();
                    }
                })
        );
    }

    @Override
    public void loadPostsByChannelId(String channelId) {
        view.showLoading();
        PostChannelRequest request = new PostChannelRequest();
        request.channel = channelId;
        getDisposables().add(messengerApi.postChannel(request)
                .map(response -> {
                    if (response.code != 34200) {
                        throw new ApiException(response.code);
                    }
                    List<PostOfChannelApi> posts = response.dataPostOfChannel;
                    final int VERSION_CODE = 517;
                    // 10800, compared against a difference computed after dividing network time by
                    // 1000.
                    final int INTERVAL_TIME = 3 * 60 * 60;
                    int version = AppHelper.getSettings().getVersionCode();
                    Conversation conversation = AppHelper.getStore()
                            .getConversationByIdentity(channelId);
                    boolean showUpdate = false;
                    // A conversation id of -1 or below leaves showUpdate false.
                    if (conversation.id > -1) {
                        boolean isOutOfDate =
                                (AppState.getNetworkTime() / 1000) - conversation.time >= INTERVAL_TIME;
                        // Example: conversation.time 1000 and network time 12,000,000 give 12000 -
                        // 1000 = 11000 >= 10800, so the conversation counts as out of date. The
                        // flag is then true only if the stored version code is above 517.
                        showUpdate = isOutOfDate && VERSION_CODE < version;
                    }
                    return new PostListResult(posts, showUpdate);
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(result -> view.onDataLoaded(result), t -> {
                    // Only NoConnectivityException reaches the view; ApiException and every other
                    // error are dropped.
                    if (!(t instanceof ApiException) && t instanceof NoConnectivityException) {
                        view.showConnectionError();
                    }
                })
        );
    }
}

/*
 * Presenter that loads one post's detail and turns it into the ordered list of rows the detail
 * view renders. A response code of 35200 is required. The data is then mapped to a header row and
 * one row per paragraph or image block, in server order. When the notification mode is 1, a
 * trailing hint row is added whose flag depends on the stored conversation's age and the app
 * version. The work runs on the io scheduler, results arrive on the computation scheduler, and the
 * subscription is kept in the presenter's disposables.
 */
package app.newsportal.detail;

import com.google.gson.Gson;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.request.conversation.PostDetailRequest;
import com.galdarel.messenger.network.restful.model.response.conversation.PostDetailResponse;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.AppHelper;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.newsportal.detail.item.DetailItem;
import app.newsportal.detail.item.HeaderItem;
import app.newsportal.detail.item.HintItem;
import app.newsportal.detail.item.ImageItem;
import app.newsportal.detail.item.ParagraphItem;
import app.scheduler.SchedulerProvider;
import app.util.AppState;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NewsPortalDetailPresenter<V extends NewsPortalDetailView> extends BasePresenter<V>
        implements NewsPortalDetailContract<V> {

    @Inject
    public NewsPortalDetailPresenter(SchedulerProvider interactor, LocalStore localStore,
                                     MessengerApi messengerApi) {
        super(interactor, localStore, messengerApi);
    }

    @Override
    public void loadPostDetail(String postId, int notificationMode, String identity) {
        PostDetailRequest request = new PostDetailRequest();
        request.postID = postId;

        getDisposables().add(messengerApi.postDetail(request)
                .map(response -> {
                    // Any other code becomes an ApiException, which the error handler below does
                    // not pass to the view.
                    if (response.code != 35200) {
                        throw new ApiException(response.code);
                    }
                    ArrayList<DetailItem> items = new ArrayList<>();
                    PostDetailResponse.Data data = response.data;
                    // Null data yields an empty list, so the view receives neither a header nor a
                    // hint row.
                    if (data != null) {
                        items.add(new HeaderItem(data.imageURL, data.title, data.createdTime));
                        List<PostDetailResponse.ContentResponse> contents = data.content;
                        if (!contents.isEmpty()) {
                            Gson gson = new Gson();
                            // Each block carries a type string and a data payload that the single
                            // Gson instance parses into the matching data class.
                            for (PostDetailResponse.ContentResponse content : contents) {
                                // Types other than "paragraph" and "image" match no case, so such
                                // blocks produce no row.
                                switch (content.type) {
                                    case "paragraph":
                                        PostDetailResponse.ParagraphData paragraphData =
                                                gson.fromJson(content.data, PostDetailResponse.ParagraphData.class);
                                        // A null parse result still adds an empty paragraph row,
                                        // so the block keeps its slot in the list.
                                        if (paragraphData == null) {
                                            items.add(new ParagraphItem(""));
                                        } else {
                                            items.add(new ParagraphItem(paragraphData.para));
                                        }
                                        break;
                                    case "image":
                                        PostDetailResponse.ImageData imageData =
                                                gson.fromJson(content.data, PostDetailResponse.ImageData.class);
                                        PostDetailResponse.FileContent file = imageData.file;
                                        items.add(new ImageItem(file.urlImage, imageData.caption,
                                                file.widthImage, file.heightImage));
                                        break;
                                }
                            }
                        }
                        final int VERSION_CODE = 517;
                        // The hint row is added only for notification mode 1 and only when data
                        // was present.
                        if (notificationMode == 1) {
                            int version = AppHelper.getSettings().getVersionCode();
                            Conversation conversation = AppHelper.getStore()
                                    .getConversationByIdentity(identity);
                            boolean showUpdate = false;
                            // An id of -1 or below keeps showUpdate false.
                            if (conversation.id > -1) {
                                boolean isOutOfDate = (AppState.getNetworkTime() / 1000) -
                                        conversation.time >= 3 * 60 * 60;
                                // True only when the conversation is at least 10800 seconds old
                                // and the stored version code is below 517. For example, version
                                // 500 with an age of 4 hours (14400 s) gives true, while version
                                // 600 gives false.
                                showUpdate = isOutOfDate && VERSION_CODE > version;
                            }
                            items.add(new HintItem(showUpdate));
                        }
                    }
                    return items;
                })
                .subscribeOn(interactor.io())
                .observeOn(interactor.computation())
                .subscribe(items -> view.showDetailItems(items), t -> {
                    // Only connectivity failures reach the view; API errors and any exception
                    // thrown while building the rows are dropped.
                    if (!(t instanceof ApiException) && t instanceof NoConnectivityException) {
                        view.showConnectionError();
                    }
                }));
    }
}

/*
 * Callbacks the news portal presenter drives: loading state, a posts-loaded signal, a list result
 * with its flag, and the join-channel prompt.
 */
package app.newsportal;

import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.BaseView;
import app.newsportal.model.PostListResult;

public interface NewsPortalView extends BaseView {

    void onPostsLoaded();

    void onDataLoaded(PostListResult result);

    void showJoinChannel(Conversation conversation);

    void showLoading();
}

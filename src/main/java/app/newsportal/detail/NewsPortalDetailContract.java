/*
 * Contract for loading a post's detail by post id, notification mode and identity.
 */
package app.newsportal.detail;

import app.data.state.Presenter;

public interface NewsPortalDetailContract<V extends NewsPortalDetailView> extends Presenter<V> {
    void loadPostDetail(String postId, int notificationMode, String identity);
}

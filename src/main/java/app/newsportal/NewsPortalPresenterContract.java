/*
 * Presenter contract for the news portal: load a channel's posts either from a Conversation or
 * from a channel identity string.
 */
package app.newsportal;

import com.galdarel.messenger.data.db.table.Conversation;

import app.data.state.Presenter;

public interface NewsPortalPresenterContract<V extends NewsPortalView> extends Presenter<V> {

    void loadPostsOfChannel(Conversation conversation);

    void loadPostsByChannelId(String identity);
}

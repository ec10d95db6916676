/*
 * Result of loading a channel's posts by id: the post list, empty by default, and a flag the
 * presenter computes from the conversation's age and the app version.
 */
package app.newsportal.model;

import com.galdarel.messenger.network.restful.model.response.conversation.PostOfChannelApi;

import java.util.ArrayList;
import java.util.List;

public class PostListResult {
    public List<PostOfChannelApi> posts = new ArrayList<>();
    public boolean showJoinHint;

    public PostListResult() {
    }

    public PostListResult(List<PostOfChannelApi> posts, boolean showJoinHint) {
        this.posts = posts;
        this.showJoinHint = showJoinHint;
    }
}

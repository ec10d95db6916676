/*
 * Routes clicks from the news portal list to the fragment. The update action opens the market
 * page. A post click opens the post detail screen with the post id plus the notification mode and
 * identity of the fragment's conversation.
 */
package app.newsportal;

import android.content.Intent;

import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.conversation.PostOfChannelApi;
import com.galdarel.messenger.ui.newPortal.NewsPortalAdapter;
import com.galdarel.messenger.ui.newPortal.NewsPortalFragment;
import com.galdarel.messenger.ui.newPortal.torreVoDetail.TorreVoDetailActivity;

public class NewsPortalAdapterListener implements NewsPortalAdapter.OnPortalClickListener {

    public final NewsPortalFragment fragment;

    public NewsPortalAdapterListener(NewsPortalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateClick() {
        fragment.openMarketPage();
    }

    @Override
    public void onPostClick(PostOfChannelApi post) {
        Conversation conversation = fragment.conversation;
        int notificationMode = conversation.notificationMode;
        String identity = conversation.identity;
        // requireContext throws if the fragment is detached when the click arrives.
        Intent intent = TorreVoDetailActivity.createIntent(fragment.requireContext(),
                post.getIdPost(), notificationMode, identity);
        // Without an attached activity, the click builds the intent but starts nothing.
        if (fragment.activity != null) {
            fragment.activity.startActivityWithSlide(intent);
        }
    }
}

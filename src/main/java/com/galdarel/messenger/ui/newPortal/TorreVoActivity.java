/*
 * Shows a channel's posts, opened either from a push that carries one post or with a Conversation
 * passed through createIntent. On the push route it looks the conversation up in the local store,
 * builds the list and at once opens that post's detail screen for a result. On the other route it
 * asks the presenter to load posts, and setupPortal runs when onPostsLoaded is called. Posts
 * arrive in onDataLoaded, which sorts them newest first and refreshes the adapter in place.
 */
package com.galdarel.messenger.ui.newPortal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.conversation.PostOfChannelApi;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.newPortal.torreVoDetail.TorreVoDetailActivity;

import app.common.helpers.CommonHelpers;
import app.database.AppHelper;
import app.database.MessageDao;
import app.di.component.ActivityComponentImpl;
import app.ui.util.DeviceUtils;
import app.notification.NotificationHelper;
import app.chat.base.NotificationDialog;
import app.newsportal.NewsPortalPresenterContract;
import app.newsportal.NewsPortalView;
import app.newsportal.model.PostListResult;
import app.util.AppState;
import app.util.TaggedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TorreVoActivity extends BaseActivity implements NewsPortalView {

    @Inject
    public NewsPortalPresenterContract<NewsPortalView> presenter;

    @BindView(R.id.rv_news_portal)
    public RecyclerView rvNewsPortal;
    @BindView(R.id.tv_author)
    public TextView tvAuthor;
    @BindView(R.id.va_avatar)
    public ViewAvatar vaAvatar;
    @BindView(R.id.rl_progress_loading)
    public RelativeLayout rlProgressLoading;

    /**
     * Null until setupPortal or a detail result creates it; while it is null, onDataLoaded skips
     * the list update.
     */
    public NewsPortalAdapter adapter;
    /**
     * Last result from the presenter; setupPortal hands it to each new adapter, which then shares
     * its posts list.
     */
    public PostListResult portalData;
    /**
     * Set only when the push-opened detail screen returns RESULT_OK; from then on, back goes to
     * the main screen.
     */
    public boolean returnedFromDetail = false;
    public List<PostOfChannelApi> posts;

    public Conversation conversation;
    /**
     * Post delivered by a push; it stays null on the createIntent route, and onActivityResult
     * rebuilds the screen only when it is set.
     */
    public PostOfChannelApi selectedPost;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.header_color));

        // The layout must be set before ButterKnife.bind below, which looks the views up in it.
        setContentView(R.layout.activity_news_portal);
        // The presenter is attached only after ButterKnife has bound the views, because view
        // callbacks such as onDataLoaded use the bound fields.
        presenter = ((ActivityComponentImpl) activityComponent).getListModel();
        unbinder = ButterKnife.bind(this);
        presenter.attachView(this);

        // Start with empty data so that setupPortal and onDataLoaded never see null before the
        // first load.
        posts = new ArrayList<>();
        portalData = new PostListResult();

        final Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            // A post stored under this key selects the push route; without one, the Conversation
            // extra is used.
            selectedPost = (PostOfChannelApi) extras.getSerializable("R78NJ");
            if (selectedPost != null) {
                try {
                    // A failed lookup is only logged and leaves conversation null, which later
                    // skips both the portal and the detail screen.
                    conversation = ((MessageDao) AppHelper.getStore()).getConversationByIdentity(selectedPost.getChannelID());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A second lookup into a local copy. A null result or a store error lands in
                    // the catch, so the favorite flag is cleared and saved only for a found
                    // conversation whose id is not negative.
                    final Conversation conversation = ((MessageDao) AppHelper.getStore()).getConversationByIdentity(selectedPost.getChannelID());
                    if (conversation.id > -1) {
                        conversation.favorite = false;
                        ((MessageDao) AppHelper.getStore()).updateConversation(conversation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (conversation != null) {
                    setupPortal();
                }
                // The settings update and the push-open handling run even when no conversation was
                // found.
                AppHelper.getSettings().update();
                DeviceUtils.handlePushOpened(this);
                if (conversation != null) {
                    // Opens the pushed post at once; onActivityResult checks request code 115 to
                    // know the user came back from this screen.
                    startActivityForResult(TorreVoDetailActivity
                            .createPushIntent(this, selectedPost.getIdPost(),
                                    conversation.notificationMode, conversation.identity), 115);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                }
            } else {
                // createIntent route: the Conversation itself is passed, so no store lookup is
                // needed.
                conversation = getIntent().getParcelableExtra("id_channel");
                if (conversation != null) {
                    // onCreate builds no adapter on this route; setupPortal runs when
                    // onPostsLoaded is called.
                    presenter.loadPostsOfChannel(conversation);
                    conversation.favorite = false;
                    try {
                        ((MessageDao) AppHelper.getStore()).updateConversation(conversation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (conversation != null) {
                // Removes this channel's pending notification, keyed by the conversation id cast
                // to int.
                NotificationHelper.cancelMessageNotification(this, (int) conversation.id);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(@Nullable TaggedValue taggedValue) {
        super.onEventBus(taggedValue);
        if (presenter != null && taggedValue != null && taggedValue.value == null) {

        }
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onDataLoaded(PostListResult posts) {
        // Hides the spinner and shows the list before looking at the data, so an empty result
        // leaves an empty list on screen rather than the spinner.
        this.hideLoading();
        // Stored even when empty, so a later setupPortal builds its adapter from the latest
        // result.
        portalData = posts;
        if (posts.posts.size() > 0) {
            rvNewsPortal.setVisibility(View.VISIBLE);
            // Sorts newest first by lastTime so that position 0 gets the large newest card; for
            // example, times 5, 9 and 7 become 9, 7 and 5.
            Collections.sort(posts.posts, (o1, o2) -> Long.compare(o2.getLastTime(), o1.getLastTime()));
            // Refills the adapter's own list in place instead of swapping adapters, then redraws
            // every row.
            if (adapter != null) {
                adapter.posts.clear();
                adapter.posts.addAll(posts.posts);
                adapter.showUpdateButton = posts.showJoinHint;
                adapter.notifyDataSetChanged();
                this.posts.clear();
                this.posts.addAll(posts.posts);
            }
        }
    }

    @Override
    public void showJoinChannel(final Conversation conversation) {
        this.hideLoading();
        String titleMsg = getString(R.string.chat_dialog_portal_destroy_title);
        // The channel alias fills the format slot in the message, and both strings are parsed as
        // HTML before they go into the dialog.
        String contentMsg = String.format(getString(R.string.chat_dialog_destroy_portal), conversation.alias);

        Spanned titleMsgSpanned = Html.fromHtml(titleMsg, Html.FROM_HTML_MODE_LEGACY);
        Spanned contentMsgSpanned = Html.fromHtml(contentMsg, Html.FROM_HTML_MODE_LEGACY);

        NotificationDialog dialog = new NotificationDialog(this, titleMsgSpanned, contentMsgSpanned) {
            @Override
            public void onConfirm() {
                // Confirming deletes the conversation from the store and returns to the main
                // screen; a store error is only logged and the user stays on this screen.
                try {
                    ((MessageDao) AppHelper.getStore()).deleteConversation(conversation.id);
                    openMainScreenFrom(TorreVoActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        String title = getResources().getString(R.string.accept);
        dialog.doneButton.setText(title);

    }

    /**
     * Fills the header, builds and attaches an adapter over portalData, then requests the
     * channel's posts. It needs a non-null conversation and bound views.
     */
    public final void setupPortal() {
        tvAuthor.setText(conversation.alias);
        vaAvatar.setAvatarSingle(conversation.alias, conversation.avatar);

        adapter = new NewsPortalAdapter(this, conversation, portalData, new NewsPortalAdapter.OnPortalClickListener() {
            @Override
            public void onPostClick(PostOfChannelApi post) {
                // Reads the mode and identity at click time, so the detail screen gets the
                // conversation's current values.
                int notification = conversation.notificationMode;
                String idChannel = conversation.identity;
                startActivityWithSlide(TorreVoDetailActivity.createIntent(TorreVoActivity.this, post.getIdPost(), notification, idChannel));
            }

            @Override
            public void onUpdateClick() {
                openAppStore();
            }
        });
        rvNewsPortal.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end lays the rows out from the bottom, so the list opens showing its
        // end.
        layoutManager.setStackFromEnd(true);
        rvNewsPortal.setLayoutManager(layoutManager);
        rvNewsPortal.setAdapter(adapter);
        // Results arrive through onDataLoaded.
        presenter.loadPostsByChannelId(conversation.identity);
    }

    @Override
    public void showLoading() {
        rlProgressLoading.setVisibility(View.VISIBLE);
        rvNewsPortal.setVisibility(View.GONE);

        // Restarts itself at the end of each turn, so the spinner keeps rotating until cancelled
        Runnable spinRunnable = new Runnable() {
            @Override
            public void run() {
                // The field is cleared on unbind, so a turn that ends after the views are released
                // stops the chain here.
                if (rlProgressLoading != null)
                    CommonHelpers.startLinearAnimation(rlProgressLoading.animate()
                            .rotationBy(360)
                            .withEndAction(this)
                            .setDuration(1500));
            }
        };
        CommonHelpers.startLinearAnimation(rlProgressLoading.animate()
                .rotationBy(360)
                .withEndAction(spinRunnable)
                .setDuration(1500));
    }

    public void hideLoading() {
        rlProgressLoading.setVisibility(View.GONE);
        rvNewsPortal.setVisibility(View.VISIBLE);
        rlProgressLoading.animate().cancel();
    }

    /**
     * Tries the store app's market scheme first; if no activity handles it, the same package page
     * is opened with a web intent.
     */
    public void openAppStore() {
        final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onPostsLoaded() {
        // Builds the adapter and starts the post load; on the createIntent route this is where the
        // list first gets set up.
        setupPortal();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 115 is the request code of the detail screen that onCreate opens from a push.
        if (resultCode == RESULT_OK && requestCode == 115) {
            returnedFromDetail = true;

            if (selectedPost != null) {
                // The header comes from the pushed post's channel title and avatar, not from the
                // conversation.
                tvAuthor.setText(selectedPost.getTitleChannel());
                vaAvatar.setAvatarSingle(selectedPost.getTitleChannel(), selectedPost.getAvatarChannel());

                adapter = new NewsPortalAdapter(this, conversation, portalData, new NewsPortalAdapter.OnPortalClickListener() {
                    @Override
                    public void onPostClick(PostOfChannelApi post) {
                        int notification = conversation.notificationMode;
                        String idChannel = conversation.identity;
                        startActivityWithSlide(TorreVoDetailActivity.createIntent(TorreVoActivity.this, post.getIdPost(), notification, idChannel));
                    }

                    @Override
                    public void onUpdateClick() {
                        openAppStore();
                    }
                });
                rvNewsPortal.setOverScrollMode(View.OVER_SCROLL_NEVER);
                layoutManager = new LinearLayoutManager(this);
                layoutManager.setStackFromEnd(true);
                rvNewsPortal.setLayoutManager(layoutManager);
                rvNewsPortal.setAdapter(adapter);
                // Reloads by the pushed post's channel id; the new adapter shows the current
                // portalData until onDataLoaded refreshes it.
                presenter.loadPostsByChannelId(selectedPost.getChannelID());
            }
        }
    }

    /**
     * Builds the entry intent for the non-push route; the Conversation goes in under the key that
     * onCreate reads back.
     */
    public static Intent createIntent(Context context, Conversation user) {
        Intent intent = new Intent(context, TorreVoActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("id_channel", user);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // After a return from the push-opened detail, back restarts the main screen instead of
        // simply finishing this screen.
        if (returnedFromDetail) {
            openMainScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter before the base class tears down, and resets the shared
        // database-ready flag.
        presenter.detachView();
        AppState.isDbReady = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static void openMainScreenFrom(TorreVoActivity activity) {
        activity.openMainScreen();
    }

    public final void openMainScreen() {
        Intent toOpen = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK finishes every activity in the task and starts MainActivity as
        // its new root.
        toOpen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(toOpen);
        overridePendingTransition(R.anim.slide_in_left, R.anim.nothing);
    }
}

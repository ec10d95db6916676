/*
 * Shows the posts of one news channel in a bottom-stacked list, opened either for a channel passed
 * as a Conversation or for a single serialized post. onCreateView binds the views and attaches the
 * presenter. onViewCreated picks the path from the arguments. The presenter reports back through
 * onDataLoaded (sorted posts into the adapter), onPostsLoaded (rebuild via bindConversation),
 * showJoinChannel (a dialog) and showLoading. The fields conversation, portalData, adapter and
 * posts are shared between these callbacks. A post's detail screen opened for result rebuilds the
 * list from the post's channel when it returns OK.
 */
package com.galdarel.messenger.ui.newPortal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.conversation.PostOfChannelApi;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.newPortal.torreVoDetail.TorreVoDetailActivity;

import app.common.helpers.CommonHelpers;
import app.database.AppHelper;
import app.database.MessageDao;
import app.ui.util.DeviceUtils;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.notification.NotificationHelper;
import app.bot.callback.ConversationActions;
import app.chat.base.NotificationDialog;
import app.newsportal.NewsPortalPresenterContract;
import app.newsportal.NewsPortalView;
import app.newsportal.model.PostListResult;
import app.util.AppState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class NewsPortalFragment extends BaseFragment implements NewsPortalView {

	@BindView(R.id.rv_news_portal)
	public RecyclerView rvNewsPortal;

	@BindView(R.id.tv_author)
	public TextView tvAuthor;

	@BindView(R.id.iv_back)
	public ImageView ivBack;

	@BindView(R.id.va_avatar)
	public ViewAvatar vaAvatar;

	@BindView(R.id.rl_progress_loading)
	public RelativeLayout rlProgressLoading;

	/**
	 * Although marked for injection, this is overwritten in onCreateView with the component's
	 * getListModel(), so the presenter used is the component's.
	 */
	@Inject
	public NewsPortalPresenterContract<NewsPortalView> presenter;

	public ConversationActions optionClickListener;
	public NewsPortalAdapter adapter;

	/**
	 * Replaced on each onDataLoaded; an adapter built later by bindConversation or the result
	 * callback receives the latest value.
	 */
	public PostListResult portalData;
	public PostOfChannelApi selectedPost;
	public Conversation conversation;

	public LinearLayoutManager layoutManager;
	/**
	 * Mirrors the adapter's list, but only when an adapter existed at load time.
	 */
	public List<PostOfChannelApi> posts;

	/**
	 * Registered as a field initializer because the Activity Result API requires registration
	 * before the fragment is started. Only RESULT_OK with a selected post acts: the header takes
	 * the post's channel title and avatar, a new adapter replaces the old one, and posts are
	 * reloaded by the post's channel ID.
	 */
	public ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		if (result.getResultCode() == Activity.RESULT_OK) {
			if (selectedPost != null) {
				tvAuthor.setText(selectedPost.getTitleChannel());
				vaAvatar.setAvatarSingle(selectedPost.getTitleChannel(), selectedPost.getAvatarChannel());
				adapter = new NewsPortalAdapter(requireActivity(), conversation, portalData, new NewsPortalAdapter.OnPortalClickListener() {
					@Override
					public void onPostClick(PostOfChannelApi post) {
						int notificationMode = conversation.notificationMode;
						String identity = conversation.identity;
						Intent intent = TorreVoDetailActivity.createIntent(requireContext(), post.getIdPost(), notificationMode, identity);
						if (activity != null) {
							activity.startActivityWithSlide(intent);
						}
					}

					@Override
					public void onUpdateClick() {
						openMarketPage();
					}
				});
				rvNewsPortal.setOverScrollMode(View.OVER_SCROLL_NEVER);
				layoutManager = new LinearLayoutManager(getContext());
				// With stackFromEnd the items fill from the bottom of the RecyclerView.
				layoutManager.setStackFromEnd(true);
				rvNewsPortal.setLayoutManager(layoutManager);
				rvNewsPortal.setAdapter(adapter);
				presenter.loadPostsByChannelId(selectedPost.getChannelID());
			}
		}
	});

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View contentView = inflater.inflate(R.layout.fragment_news_portal, container, false);

		requireActivity().getWindow().setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.header_color));
		BaseComponent baseComponent = getBaseComponent();
		// Without a component, views are not bound and the presenter is not attached.
		if (baseComponent != null) {
			presenter = ((ActivityComponentImpl) baseComponent).getListModel();
			unbinder = ButterKnife.bind(this, contentView);
			presenter.attachView(this);
		}
		return contentView;
	}

	@Override
	public void showJoinChannel(Conversation conversation) {
		showContent();
		Spanned title = Html.fromHtml(getString(R.string.chat_dialog_portal_destroy_title), Html.FROM_HTML_MODE_LEGACY);
		Spanned content = Html.fromHtml(String.format(getString(R.string.chat_dialog_destroy_portal), conversation.alias), Html.FROM_HTML_MODE_LEGACY);
		// Confirming deletes the stored conversation by id and restarts the main screen. A failure
		// is only printed, leaving this screen open.
		NotificationDialog notificationDialog = new NotificationDialog(requireContext(), title, content) {
			@Override
			public void onConfirm() {
				try {
					((MessageDao) AppHelper.getStoreF()).deleteConversation(conversation.id);
					openMainActivity(NewsPortalFragment.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		String acceptText = getResources().getString(R.string.accept);
		notificationDialog.doneButton.setText(acceptText);
	}

	/**
	 * Static so the dialog's anonymous subclass can call it with the outer fragment.
	 * NEW_TASK|CLEAR_TASK clears the current task, so Back from the main screen does not return
	 * here.
	 */
	public static void openMainActivity(NewsPortalFragment fragment) {
		Intent intent = new Intent(fragment.requireContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		fragment.startActivity(intent);
		fragment.requireActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.nothing);
	}

	@Override
	public void onViewCreated(View contentView) {
		if (DeviceUtils.isTablet(requireContext())) {
			ivBack.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_white_close));
		}
		// Starts with an empty list and result so an adapter built before any load gets non-null
		// data.
		posts = new ArrayList<>();
		portalData = new PostListResult();
		Bundle args = getArguments();
		if (args != null) {
			// A serialized post under this key selects the single-post path. Otherwise the
			// Conversation under "id_channel" is used.
			selectedPost = (PostOfChannelApi) args.getSerializable("R78NJ");
			if (selectedPost != null) {
				// Opened for a single post: load its channel, then open the post's detail screen
				try {
					// The post's channel ID is looked up as a conversation identity. If the lookup
					// throws, conversation stays null and the later blocks are skipped.
					conversation = ((MessageDao) AppHelper.getStoreF()).getConversationByIdentity(selectedPost.getChannelID());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// A separate lookup clears the favorite flag. Ids of -1 or below are treated
					// as not stored and are not updated.
					Conversation channel = ((MessageDao) AppHelper.getStoreF()).getConversationByIdentity(selectedPost.getChannelID());
					if (channel.id > -1) {
						channel.favorite = false;
						((MessageDao) AppHelper.getStoreF()).updateConversation(channel);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (conversation != null) {
					bindConversation();
				}
				AppHelper.getSettings().save();
				DeviceUtils.resetDeviceState(requireContext());

				if (conversation != null) {
					int notificationMode = conversation.notificationMode;
					String identity = conversation.identity;
					Intent intent = TorreVoDetailActivity.createPushIntent(requireContext(), selectedPost.getIdPost(), notificationMode, identity);
					// Goes through resultLauncher so that returning from the detail screen runs
					// the callback above.
					resultLauncher.launch(intent);
					requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
				}
			} else {
				conversation = args.getParcelable("id_channel");
				if (conversation != null) {
					// The load request is issued before favorite is cleared and saved.
					presenter.loadPostsOfChannel(conversation);
					conversation.favorite = false;
				}
				try {
					((MessageDao) AppHelper.getStoreF()).updateConversation(conversation);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conversation != null) {
				// The (int) cast keeps only the low 32 bits of the id, so it must match how the
				// notification id was created.
				NotificationHelper.cancelMessageNotification(requireContext(), (int) conversation.id);
			}
		}
	}

	/**
	 * Needs a non-null conversation and bound views. Called on the single-post path and from
	 * onPostsLoaded. Each call builds a fresh adapter and requests posts again by the channel
	 * identity.
	 */
	public final void bindConversation() {
		tvAuthor.setText(conversation.alias);
		vaAvatar.setAvatarSingle(conversation.alias, conversation.avatar);
		adapter = new NewsPortalAdapter(requireActivity(), conversation, portalData, new NewsPortalAdapter.OnPortalClickListener() {
			@Override
			public void onPostClick(PostOfChannelApi post) {
				int notificationMode = conversation.notificationMode;
				String identity = conversation.identity;
				Intent intent = TorreVoDetailActivity.createIntent(requireContext(), post.getIdPost(), notificationMode, identity);
				if (activity != null) {
					activity.startActivityWithSlide(intent);
				}
			}

			@Override
			public void onUpdateClick() {
				openMarketPage();
			}
		});
		rvNewsPortal.setOverScrollMode(View.OVER_SCROLL_NEVER);
		layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setStackFromEnd(true);
		rvNewsPortal.setLayoutManager(layoutManager);
		rvNewsPortal.setAdapter(adapter);
		presenter.loadPostsByChannelId(conversation.identity);
	}

	@Override
	public void onDataLoaded(PostListResult data) {
		showContent();
		portalData = data;
		// An empty result leaves the previous items in place, though showContent has already
		// hidden the spinner.
		if (data.posts.size() > 0) {
			rvNewsPortal.setVisibility(View.VISIBLE);
			// Newest posts first
			Collections.sort(data.posts, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					PostOfChannelApi a = (PostOfChannelApi) o1;
					PostOfChannelApi b = (PostOfChannelApi) o2;
					return Long.compare(b.getLastTime(), a.getLastTime());
				}
			});
			// With no adapter yet, the sorted data is kept in portalData but nothing is shown and
			// posts is unchanged.
			if (adapter != null) {
				adapter.posts.clear();
				adapter.posts.addAll(data.posts);
				// The presenter's join hint decides whether the adapter shows its update button,
				// whose click opens the store page.
				adapter.showUpdateButton = data.showJoinHint;
				adapter.notifyDataSetChanged();
				posts.clear();
				posts.addAll(data.posts);
			}
		}
	}

	@Override
	public void onPostsLoaded() {
		bindConversation();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement ConversationActions. A failed cast is rethrown with
			// a descriptive message.
			optionClickListener = (ConversationActions) context;
		} catch (Exception e) {
			throw new ClassCastException(context.toString() + " must implement OnOptionClickListener");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Detaches before super so presenter callbacks stop reaching views that are being
		// destroyed.
		presenter.detachView();
		AppState.isDbReady = false;
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void showContent() {
		rlProgressLoading.setVisibility(View.GONE);
		rvNewsPortal.setVisibility(View.VISIBLE);
		// Cancelling stops the rotation loop, because a cancelled ViewPropertyAnimator does not
		// run its end action.
		rlProgressLoading.animate().cancel();
	}

	public void openMarketPage() {
		final String appPackageName = requireActivity().getPackageName();
		try {
			// Tries the store app's market scheme first and falls back to the web store page when
			// no app handles it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	@Override
	public void showLoading() {
		rlProgressLoading.setVisibility(View.VISIBLE);
		rvNewsPortal.setVisibility(View.GONE);
		// Keeps rotating the loading view by restarting the animation when it ends
		final Runnable chase = new Runnable() {
			@Override
			public void run() {
				if (rlProgressLoading != null) {
					CommonHelpers.startLinearAnimation(rlProgressLoading.animate().rotationBy(360).withEndAction(this).setDuration(1500));
				}
			}
		};
		CommonHelpers.startLinearAnimation(rlProgressLoading.animate().rotationBy(360).withEndAction(chase).setDuration(1500));
	}
}

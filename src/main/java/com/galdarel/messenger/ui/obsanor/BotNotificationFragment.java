/*
 * Shows a bot conversation's notification items in a reversed list and passes item actions to a
 * presenter. The conversation arrives as a fragment argument. onCreateView builds the presenter
 * from the activity component and attaches this view, initViews fills the header and sets up the
 * list, and onResume asks the presenter to load the latest items or refresh the existing ones. The
 * presenter answers through showItems, showMessage and the loading methods. EventBus events with
 * certain tags trigger a refresh while the fragment is started, and shared AppState values are set
 * or cleared on resume, pause and view destruction.
 */
package com.galdarel.messenger.ui.obsanor;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.customview.ViewAvatar;

import app.database.LocalStore;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.network.api.MessengerApi;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.bot.callback.ConversationActions;
import app.botnotification.BotNotificationPresenter;
import app.botnotification.BotNotificationPresenterImpl;
import app.botnotification.BotNotificationView;
import app.botnotification.BotScrollListener;
import e.i.a.o.h.items.ListItem;
import app.chat.base.NotificationDialog;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BotNotificationFragment extends BaseFragment implements BotNotificationView, BotNotificationAdapter.ItemActionListener {

    @BindView(R.id.tv_conv_name)
    public TextView tvConvName;

    @BindView(R.id.va_conv)
    public ViewAvatar vaConversation;

    @BindView(R.id.rv_bot_notification)
    public RecyclerView rvBot;

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @Inject
    public BotNotificationPresenter<BotNotificationView> presenter;
    public LinearLayoutManager layoutManager;

    public ConversationActions optionListener;

    public BotNotificationAdapter adapter;
    public Conversation conversation;
    public boolean loadingShown;

    /**
     * The conversation is stored as a parcelable argument so it survives re-creation, and onCreate
     * reads it back under the same key.
     */
    public static BotNotificationFragment newInstance(Conversation conversation) {
        BotNotificationFragment fragment = new BotNotificationFragment();
        Bundle args = new Bundle();
        args.putParcelable("conversation", conversation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            conversation = bundle.getParcelable("conversation");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bot_notification, container, false);

        // ADJUST_NOTHING keeps the window from resizing or panning when a keyboard opens on this
        // screen.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        BaseComponent component = getActivityComponent();

        // If there is no activity component, this block binds no views and does not set presenter.
        if (component != null) {
            // Presenter is wired by hand from the activity component's dependencies
            ActivityComponentImpl activityComponent = (ActivityComponentImpl) component;
            SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provideSchedulerProvider(activityComponent.activityModule);
            LocalStore localStore = activityComponent.appComponent.localStore();
            Preconditions.checkNotNullFromComponent(localStore);
            MessengerApi messengerApi = activityComponent.appComponent.messengerApi();
            Preconditions.checkNotNullFromComponent(messengerApi);
            BotNotificationPresenterImpl<BotNotificationView> presenterImpl = new BotNotificationPresenterImpl<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkNotNullFromProvides(presenterImpl);
            presenter = presenterImpl;
            // Views are bound before the presenter is attached, so they are ready before it can
            // call back.
            unbinder = ButterKnife.bind(this, view);
            presenter.attachView(this);
        }

        return view;
    }

    @Override
    public void initViews(View v) {
        bindViews(v);

        if(DeviceUtils.isTablet(requireContext())) {
            ivBack.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_green_close));
        }

        tvConvName.setText(conversation.alias);
        vaConversation.setAvatarSingle(conversation.alias, conversation.avatar);
        adapter = new BotNotificationAdapter(new ArrayList<>());
        adapter.listener = this;
        rvBot.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // reverseLayout is true, so index 0 is drawn at the bottom and the last index at the top.
        // A row appended at the end therefore shows at the top.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        rvBot.setLayoutManager(layoutManager);
        rvBot.setAdapter(adapter);

        rvBot.addOnScrollListener(new BotScrollListener(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue taggedValue) {
        if (taggedValue == null) {
            return;
        }

        if (presenter != null && taggedValue.value != null) {
            // Only tags 2 and 6 that carry a non-null value clear dbReady and refresh; every other
            // tag is ignored.
            if (taggedValue.tag == 2 || taggedValue.tag == 6) {
                AppState.dbReady = false;
                presenter.refreshMessages(conversation);
            }
        }
    }

    @Override
    public void showItems(List<ListItem> items) {
        // The loading row is removed first so it does not stay mixed into the replaced list.
        hideLoading();

        // An empty result opens a dialog with the group-destroy message naming the conversation,
        // and confirming it asks the host to refresh.
        if (items.size() == 0) {
            CharSequence title = new SpannedString("");
            CharSequence message = Html.fromHtml(String.format(getString(R.string.chat_dialog_group_destroy_message), conversation.alias), Html.FROM_HTML_MODE_LEGACY);

            NotificationDialog notificationDialog = new NotificationDialog(getActivity(), (Spanned) title, (Spanned) message) {
                @Override
                public void onConfirm() {
                    if (optionListener != null) optionListener.onRefresh();
                }
            };

            notificationDialog.cancelButton.setVisibility(View.VISIBLE);
            notificationDialog.hideDoneButton();
            notificationDialog.cancelButton.setText(getString(R.string.btn_close));
        } else {
            if (adapter == null) throw new NullPointerException();
            // The items are copied before the adapter list is cleared, so the new contents survive
            // even if items is the adapter's own list.
            ArrayList<ListItem> newItems = new ArrayList<>(items);
            adapter.items.clear();
            adapter.items.addAll(newItems);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String message) {
        new NotificationDialog(getContext(), getString(R.string.title_approve), message) {
            @Override
            public void onConfirm() {

            }
        }.doneButton.setText(getString(R.string.done));
    }

    @Override
    public void showLoading() {
        // The flag is set before the post, so a hideLoading that runs first cancels the pending
        // insert through the check below.
        loadingShown = true;

        // A null item is shown by the adapter as the loading row
        rvBot.post(() -> {
            if (!loadingShown) return;
            // A null entry stands for the loading row. It goes at the end of the list, which is
            // the top of the reversed list.
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        });
    }

    @Override
    public void hideLoading() {
        if (loadingShown) {
            List<ListItem> items = adapter.items;
            // Only a trailing null is removed. For example, with four items and the null at index
            // 4, the null is removed, the size becomes 4, and notifyItemRemoved(4) names the
            // position that was removed.
            if (!items.isEmpty() && items.get(items.size() - 1) == null) {
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(adapter.items.size());
            }
            loadingShown = false;
        }
    }

    @Override
    public void onItemSeen(ListItem message) {
        presenter.clearUnread(message);
    }

    @Override
    public void onApproveClick(ListItem message) {
        presenter.approveUser(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ConversationActions; otherwise attaching fails with a
        // ClassCastException.
        try {
            optionListener = (ConversationActions) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement OnOptionClickListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This registration pairs with the unregister in onStop, so events are handled only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        // dbReady is cleared here on leaving, as it is before each event-driven refresh.
        AppState.dbReady = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Clears the current conversation marker that onResume sets.
        AppState.clearCurrentRequest();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty adapter means nothing has loaded yet, so the latest items are requested;
        // otherwise the items already shown are refreshed.
        if (adapter.getItemCount() == 0) {
            presenter.loadLatest(conversation);
        } else {
            presenter.refreshMessages(conversation);
        }

        // Marks this conversation as current until onPause clears it, and cancels its group
        // notification using the id truncated to int.
        AppState.setCurrentRequest(conversation.identity);
        NotificationHelper.cancelGroupNotification(requireContext(), (int) conversation.id);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the user's conversation list and a separate search result list in two RecyclerViews,
 * driven by a ConversationPresenter that onCreateView builds from the activity component and
 * attaches to this fragment as its view. The presenter pushes data back through showItems,
 * updateItems, updateItem and showMembers, and each of these diffs a new list against the
 * adapter's current items. The main adapter list normally has a filter header row at position 0,
 * while conversationItems keeps the presenter's raw list, so row indices must be shifted when
 * mapping between the two. Bus events from handleEvent, resume, pin results and header callbacks
 * mostly end in presenter.setUnreadCount with the header's count. Row clicks hand the conversation
 * to the host activity through OnOptionClickListener when the device is connected, and otherwise
 * start a chat, bot or portal activity directly; AppState.currentConversation records which row is
 * currently expanded.
 */
package com.galdarel.messenger.ui.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.network.restful.model.response.conversation.PostOfChannelApi;
import com.galdarel.messenger.ui.obsanor.ObsaNorActivity;
import com.galdarel.messenger.ui.bottemsheetdialog.OffNotificationDialogFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.galdarel.messenger.ui.bottemsheetdialog.pinConversation.PinConversationBottomSheet;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.chatbot.ChatBotActivity;
import com.galdarel.messenger.ui.conversation.search.SearchConversationAdapter;
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.newPortal.TorreVoActivity;

import app.common.helpers.CommonHelpers;
import app.pin.widget.AppConfig;
import app.pin.widget.view.timer.ViewCountdowns;
import app.util.Preconditions;
import app.data.state.AccountListener;
import app.database.AppHelper;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.component.BaseComponent;
import app.di.module.ProvideDataStoreFactory;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.conversation.ui.ConversationDiffCallback;
import app.conversation.ui.ConversationLayoutListener;
import app.conversation.ui.ConversationListPresenter;
import app.conversation.ui.ConversationPresenter;
import app.conversation.ui.ConversationScrollListener;
import app.conversation.ui.ConversationView;
import app.conversation.ui.TurnOffNotificationListener;
import app.chat.items.ChatItem;
import app.chat.items.ConversationItem;
import app.chat.items.EmptyItem;
import app.chat.items.LoadingItem;
import app.chat.adapter.ItemDiffCallback;
import app.chat.adapter.rows.ContactRow;
import app.chat.adapter.rows.EmptyRow;
import app.chat.adapter.rows.SearchRow;
import app.bot.callback.MainView;
import app.ui.conversation.popup.ConversationPopUp;
import e.i.a.o.s.edge.Edge;
import app.util.AppState;

import kotlin.Pair;

import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

import javax.inject.Inject;

/**
 * Acts as the presenter's view, the listener for both adapters, and the account listener; the host
 * context must implement OnOptionClickListener, which onAttach enforces.
 */
public class ConversationFragment extends BaseFragment implements ConversationView, ConversationAdapter.ConversationActionListener, ConversationAdapter.HeaderActionListener, AccountListener, SearchConversationAdapter.ItemClickListener, SearchConversationAdapter.ConversationActionListener {

    @Inject
    public ConversationPresenter<ConversationView> presenter;
    @Inject
    public ConversationAdapter adapter;

    /**
     * Created in onViewCreated; its extraLayoutSpace starts at twice the window height and is
     * reduced on the first bind.
     */
    public PreCachingLayoutManager layoutManager;
    public SearchConversationAdapter searchAdapter;
    /**
     * Handed to the main adapter as its avatarLoader and released in onDestroyView.
     */
    public ViewCountdowns lifecycleHelper;

    @BindView(R.id.iv_loading)
    public ImageView ivLoadingIndicator;
    @BindView(R.id.ll_pop_up)
    public LinearLayout llGetMsgOffline;
    public SkeletonScreen skeletonScreen;

    @BindView(R.id.item_conversation_rv)
    public RecyclerView rvConversations;
    @BindView(R.id.item_conversation_search_rv)
    public RecyclerView rvConversationsSearch;
    @BindView(R.id.tv_pin_msg)
    public AppCompatTextView tvPinMsg;

    public Balloon balloon;
    public OnOptionClickListener optionClickListener;
    /**
     * Current search text; reused by onResume to re-run the query and passed along when opening a
     * chat from a search hit.
     */
    public String searchKeyword = "";
    /**
     * True from showEmpty until hideLoading, and guards both the insertion and the removal of the
     * null footer row.
     */
    public boolean loadingFooterShown = false;
    /**
     * Applied to the host MainActivity's header line on every visible resume.
     */
    public int headerLineVisibility = View.GONE;
    /**
     * Cleared when the user closes the in-app banner so setVisible stops reshowing it;
     * setRefreshing sets it back to true.
     */
    public boolean notificationStateValid = true;

    /**
     * Raw list from the presenter, including any leading LoadingItem; clearSelection,
     * clearPreviousHighlight and openConversation search it and then shift the index to adapter
     * positions.
     */
    public List<ChatItem> conversationItems = new ArrayList<>();
    /**
     * Set when a refresh event arrives while the list is scrolling, so the refresh is recorded
     * instead of applied mid-scroll.
     */
    public boolean pendingScrollRefresh = false;
    /**
     * Makes onFirstBind change the layout manager's extra space only once per fragment instance.
     */
    public boolean pinHintShown = false;

    /**
     * Registered during field initialisation because activity result launchers have to be
     * registered before the fragment is created; it is later passed to
     * PermissionUtils.requestNotificationPermission.
     */
    public final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                // Passes the grant result to PermissionUtils so it can record that the rationale
                // was shown.
                PermissionUtils.recordRationaleShown(requireActivity(), isGranted);
            }
    );

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        // When there is no component the view is returned unbound, with no presenter attached and
        // the injected fields left as they are.
        BaseComponent component = getComponent();
        if (component != null) {
            // Dependencies are wired by hand from the activity component
            ActivityComponentImpl activityComponent = (ActivityComponentImpl) component;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
            LocalStore localStore = activityComponent.appComponent.localStore();
            MessengerApi messengerApi = activityComponent.appComponent.messengerApi();
            // A fresh presenter and adapter are created on every view creation, so any instances
            // from an earlier view are replaced.
            presenter = new ConversationListPresenter<>(schedulerProvider, localStore, messengerApi);
            adapter = new ConversationAdapter(new ArrayList<>());
            activityComponent.adapterFactoryProvider.get();
            // Binding must happen before attachView, since presenter callbacks may touch the bound
            // views.
            unbinder = ButterKnife.bind(this, view);
            presenter.attachView(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaches before the superclass tears down the view, so presenter callbacks stop before
        // the bound views go away.
        presenter.detachView();
        super.onDestroyView();
        // Clearing the avatar loader and rebinding lets rows drop their references to the helper
        // before it is released below.
        if (!Objects.equals(adapter.avatarLoader, null)) {
            adapter.avatarLoader = null;
            adapter.notifyDataSetChanged();
        }
        if (lifecycleHelper != null) {
            lifecycleHelper.release();
        }
    }

    /**
     * Shows the offline-message banner with a spinning icon while AppState reports LOADING, and
     * hides it otherwise.
     */
    public final void updateLoadingIndicator(){
        if(AppState.uploadStatus == AppState.LoadState.LOADING) {
            llGetMsgOffline.setVisibility(View.VISIBLE);
            // Passes itself as the end action, so each 1500 ms full turn schedules the next one
            // and the icon keeps spinning until it is cancelled.
            Runnable loop = new Runnable() {
                @Override
                public void run() {
                    // ButterKnife clears bound fields on unbind, so this check ends the loop once
                    // the view is gone.
                    if(ivLoadingIndicator != null) {
                        CommonHelpers.startLinearAnimation(ivLoadingIndicator.animate().
                                rotationBy(360).withEndAction(this).setDuration(1500));
                    }
                }
            };
            CommonHelpers.startLinearAnimation(ivLoadingIndicator.animate().
                    rotationBy(360).withEndAction(loop).setDuration(1500));
        }
        else {
            // A cancelled ViewPropertyAnimator does not run its end action, so cancelling here
            // also stops the self-rescheduling loop.
            ivLoadingIndicator.animate().cancel();
            llGetMsgOffline.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleEvent(Bundle bundle) {
        if(presenter == null) {
            return;
        }

        if (bundle == null) {
            return;
        }

        int type = bundle.getInt("B2HSS");
        Conversation conversation;

        if (type != 1 && type != 2) {
            if (type == 6) {
                // Only when online does it mark the database as not ready and request a reload
                // with the header's count; offline, the event is ignored.
                if(DeviceUtils.isConnected(requireContext())){
                    AppState.isDbReady = false;
                    presenter.setUnreadCount(adapter.filterState.count);
                }
                return;
            }
            if (type == 7) {
                updateLoadingIndicator();
                return;
            }
            // These seven types skip the switch entirely and go straight to the refresh path
            // below.
            if (type != 46 && type != 47 && type != 49 && type != 51 && type != 76 && type != 78 && type != 85) {
                switch (type) {
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 25:
                    case 27:
                    case 28:
                    case 32:
                    case 33:
                    case 34:
                    case 80:
                    case 81:
                    case 82:
                    case 83:
                        // break only leaves the switch, so these types continue to the refresh
                        // path after it.
                        break;
                    case 24:
                        presenter.setUnreadCount(adapter.filterState.count);
                        conversation = bundle.getParcelable("CNZG2");
                        if(conversation == null) {
                            return;
                        }
                        // The alias is HTML-escaped before it is formatted into an HTML string, so
                        // markup in a group name is shown as text; a null alias is formatted as
                        // the text "null".
                        Spanned message = Html.fromHtml(String.format(getString(R.string.chat_dialog_group_destroy_message),
                                conversation.alias == null ? null : TextUtils.htmlEncode(conversation.alias)), Html.FROM_HTML_MODE_LEGACY);
                        // The dialog is suppressed while AppState reports a request in progress,
                        // but the reload above has already been requested.
                        if (!AppState.hasCurrentRequest()) {
                            new ErrorDialog(getContext(), message) {
                                @Override
                                public void onCancel() {
                                }
                            }.dialog.show();
                        }
                        return;
                    case 26:
                        String name = bundle.getString("CNZ41");
                        conversation = bundle.getParcelable("CNZG2");
                        // The dialog is shown only when the event's name matches the logged-in
                        // account and the conversation identity differs from AppState.lastError;
                        // the reload runs in either case.
                        if(name.equals(AppState.getAccountName()) && !AppState.lastError.equals(conversation.identity)) {
                            Spanned title = Html.fromHtml(getString(R.string.chat_dialog_group_kicked_title), Html.FROM_HTML_MODE_LEGACY);
                            message = Html.fromHtml(String.format(getString(R.string.chat_dialog_group_kicked_message),
                                    conversation.alias == null ? null : TextUtils.htmlEncode(conversation.alias)), Html.FROM_HTML_MODE_LEGACY);
                            new ErrorDialog(getContext(), message) {
                                @Override
                                public void onCancel() {
                                }
                            }.dialog.show();
                        }
                        presenter.setUnreadCount(adapter.filterState.count);
                        return;
                    case 35:
                        Contacts contacts = bundle.getParcelable("CNZG1");
                        if(contacts == null) {
                            return;
                        }
                        presenter.showContact(contacts);
                        return;
                    case 36:
                        String identity = bundle.getString("CNZ41");
                        presenter.setSubtitle(identity);
                        return;
                    case 37:
                        // The message is only checked for null before the reload; its content is
                        // not used here.
                        PostOfChannelApi chatMessage = (PostOfChannelApi)bundle.getSerializable("R78NJ");
                        if (chatMessage == null){
                            return;
                        }
                        presenter.setUnreadCount(adapter.filterState.count);
                        return;
                    default:
                        return;
                }
            }
        }

        // Type 2 triggers a refresh only while the device is connected.
        if (type == 2 && !DeviceUtils.isConnected(requireContext())) {
            return;
        }

        rvConversations.getScrollState();
        // Refresh later if the list is still scrolling
        if(rvConversations.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            pendingScrollRefresh = true;
            return;
        }

        presenter.setUnreadCount(adapter.filterState.count);
    }

    @Override
    public void showItems(List<ChatItem> items) {
        // conversationItems is copied before the LoadingItem is removed, so it keeps that element;
        // the index offset used later depends on this.
        conversationItems.clear();
        conversationItems.addAll(items);

        if (items.get(0) instanceof LoadingItem) {
            // This removes the element from the caller's list as well.
            items.remove(0);
        }
        ArrayList<ChatItem> newItems = new ArrayList<>();
        // The header row always comes first here, and an EmptyItem is added after it when nothing
        // is left. For example, [LoadingItem] becomes [header, EmptyItem], and [A, B] becomes
        // [header, A, B].
        newItems.add(0, adapter.filterState.clone());
        if (items.size() > 0) {
            newItems.addAll(items);
        } else {
            newItems.add(new EmptyItem());
        }
        // The diff reads adapter.items, so it must be calculated before that list is cleared;
        // otherwise it would compare against an empty old list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ConversationDiffCallback(newItems, adapter.items));
        adapter.items.clear();
        adapter.items.addAll(newItems);
        result.dispatchUpdatesTo(adapter);
    }

    @Override
    public void updateItems(List<ChatItem> items) {
        System.currentTimeMillis();
        hideLoading();
        // Hides the skeleton only while the real adapter is still empty and data has arrived.
        if (items.size() > 0 && adapter.getItemCount() == 0) {
            ((RecyclerViewSkeletonScreen) skeletonScreen).hide();
        }
        conversationItems.clear();
        conversationItems.addAll(items);

        // The header row is a clone of filterState, and both are given the same muted and count
        // values, so the adapter's state and the displayed row agree.
        LoadingItem header = adapter.filterState.clone();
        if (items.get(0) instanceof LoadingItem) {
            LoadingItem first = (LoadingItem) items.get(0);
            header.muted = first.muted;
            adapter.filterState.muted = first.muted;
            header.count = first.count;
            adapter.filterState.count = first.count;
            items.remove(0);
        } else {
            // Without a leading LoadingItem, muted is reset on filterState only; the cloned header
            // keeps its earlier value.
            adapter.filterState.muted = false;
        }
        ArrayList<ChatItem> newItems = new ArrayList<>(items);
        // The header is added only when there are rows and either the count is non-zero or the
        // first row's type is not 3. For example, [LoadingItem(count 0), X of type 3] becomes just
        // [X], while the same input with count 2 becomes [header, X].
        if (newItems.size() > 0 && (header.count != 0 || newItems.get(0).getType() != 3)) {
            newItems.add(0, header);
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ConversationDiffCallback(newItems, adapter.items));
        adapter.items.clear();
        adapter.items.addAll(newItems);
        result.dispatchUpdatesTo(adapter);
        System.currentTimeMillis();
    }

    @Override
    public void setVisible(boolean show) {
        if (adapter == null)
            return;

        if (show && !AppState.isCallMuted) {
            // Show permission notification
            adapter.setPermissionNotificationVisible(true);
            adapter.setInAppNotificationVisible(false);
        } else {
            // Show in-app notification
            adapter.setPermissionNotificationVisible(false);
            if(!notificationStateValid) return;

            adapter.setInAppNotificationVisible(!presenter.canLoadMore());
        }
    }

    @Override
    public void clearSelection() {
        if(AppState.currentConversation.id > -1) {
            // Only items of type 2 are cast to ConversationItem, and the first one whose
            // conversation id matches is used.
            int index = IntStream.range(0, conversationItems.size())
                    .filter(i -> conversationItems.get(i).getType() == 2)
                    .filter(i -> ((ConversationItem) conversationItems.get(i)).conversation.id == AppState.currentConversation.id)
                    .findFirst()
                    .orElse(-1);
            if (index > -1) {
                ((ConversationItem) conversationItems.get(index)).expanded = false;
                // Maps a raw index to an adapter position. With a leading LoadingItem, the header
                // takes its slot, so indices match: B at index 2 in [Loading, A, B] is at position
                // 2 in [header, A, B]. Without one, the header shifts everything by one: B at 1 in
                // [A, B] becomes position 2.
                int offset = conversationItems.get(0) instanceof LoadingItem ? 0 : 1;
                adapter.notifyItemChanged(index + offset);
            }
        }
    }

    @Override
    public void onSearchChanged(String text, int itemId) {
        searchKeyword = text;
        if (itemId == R.id.item_conversation_search) {
            if(!TextUtils.isEmpty(text)) {
               // Non-empty text queries the presenter and swaps the lists; the main list becomes
               // INVISIBLE rather than GONE, so it keeps its layout and scroll position.
               presenter.setSearchQuery(searchKeyword);
               rvConversationsSearch.setVisibility(View.VISIBLE);
               rvConversations.setVisibility(View.INVISIBLE);
               rvConversationsSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ConversationLayoutListener(this));
            }
            else {
                // Empty text clears the search adapter and restores the main list, as
                // onSearchClosed does.
                searchAdapter.searchQuery = "";
                searchAdapter.updateItems(new ArrayList<>());
                rvConversationsSearch.setVisibility(View.GONE);
                rvConversations.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNewMessages() {
        ((MainView) mainView).refreshConversations();
    }

    @Override
    public void setRefreshing(boolean enabled, boolean isMuted) {
        if (!enabled) {
            showToastId(isMuted ? R.string.turn_on_notification_failed : R.string.turn_off_notification_failed);
            return;
        }

        if (adapter == null)
            return;

        notificationStateValid = true;
        adapter.setInAppNotificationVisible(false);
    }

    @Override
    public void setEnabled(boolean isChecked) {
        showPinnedHint(isChecked);
        presenter.setUnreadCount(adapter.filterState.count);
    }

    @Override
    public void updateAccount(Account account) {

    }

    @Override
    public void updateItem(int position, ConversationItem item) {
        adapter.items.set(position + 1, item);
        adapter.notifyItemChanged(position + 1);
    }

    @Override
    public void onViewCreated(View view) {
        DeviceUtils.setupHideKeyboard(view, getActivity());
        balloon = Preconditions.createBalloon(requireContext(), this);

        adapter.actionListener = this;
        adapter.headerListener = this;

        layoutManager = new PreCachingLayoutManager(requireContext());
        // Extra layout space lets rows off screen be laid out in advance; for example, a 2000 px
        // window gives 4000 px. onFirstBind later lowers it to 600.
        layoutManager.extraLayoutSpace = AppState.getWindowHeight(requireActivity()) * 2;
        rvConversations.setLayoutManager(layoutManager);

        rvConversations.setHasFixedSize(true);
        // Keeps up to 30 off-screen rows bound, so scrolling back does not rebind them.
        rvConversations.setItemViewCacheSize(30);
        rvConversations.setAdapter(adapter);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // When the user is at the top, inserted rows would otherwise appear above the
                // viewport; scrolling to 0 keeps them in view.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position == 0)
                    layoutManager.scrollToPosition(0);
            }
        });

        searchAdapter = new SearchConversationAdapter(new ArrayList<>());
        searchAdapter.itemListener = this;
        searchAdapter.actionListener = this;
        rvConversationsSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        rvConversationsSearch.setAdapter(searchAdapter);

        lifecycleHelper = new ViewCountdowns();
        // Rebinds all rows only when the loader actually changes, which avoids a needless full
        // refresh.
        if (!Objects.equals(adapter.avatarLoader, lifecycleHelper)) {
            adapter.avatarLoader = lifecycleHelper;
            adapter.notifyDataSetChanged();
        }

        rvConversations.addOnScrollListener(new ConversationScrollListener(this));
    }


    /**
     * Builds the notification bottom sheet and attaches a listener that holds this fragment and
     * the conversation.
     */
    public static void turnOffNotification(ConversationFragment fragment, Conversation conversation) {
        new TurnOffNotificationBottomSheet(fragment.requireContext()).listener = new TurnOffNotificationListener(fragment, conversation);
    }

    public final void showPinnedHint(boolean isPinned) {
        if (isPinned)
            tvPinMsg.setText(getString(R.string.pinned_conversation));
        else
            tvPinMsg.setText(getString(R.string.remove_pinned_conversation));
        tvPinMsg.setVisibility(View.VISIBLE);
        // Hides the hint 3000 ms later on the main thread; each call posts its own delayed hide.
        new Handler(Looper.getMainLooper()).postDelayed(() -> tvPinMsg.setVisibility(View.GONE), 3000);
    }

    /**
     * Must be implemented by the hosting context; connected clicks are routed through it instead
     * of starting activities here.
     */
    public interface OnOptionClickListener {
        void onConversationDismissed(Conversation conversation);
        void onConversationPinToggled(Conversation conversation);
        void onConversationInfoRequested(Conversation conversation);
        void openChatWithText(Conversation conversation, String text, List<String> res, String keyword);
    }

    @Override
    public void onShowAllClick(Conversation conversation, List<String> keys) {
        if(DeviceUtils.isConnected(requireContext())) {
            // Must run before AppState.currentConversation is updated, because it reads the old id
            // to collapse the previously selected row; updating first would make the ids match and
            // nothing would collapse.
            clearPreviousHighlight(conversation);
            optionClickListener.openChatWithText(conversation, keys.get(0), keys, searchKeyword);
            AppState.currentConversation = conversation;
            return;
        }

        // Offline, the current conversation is updated only in DEV_MODE, so normal builds leave
        // the previous selection in place.
        if (AppConfig.DEV_MODE) {
            AppState.currentConversation = conversation;
        }

        if (conversation.type == 10)
            openBotChat(conversation, keys.get(0), keys);
        else {
            Intent intent = ChatActivity.createIntentWithExtras(requireActivity(), conversation, keys.get(0), keys, searchKeyword);
            requireActivity().startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    @Override
    public void showConversation(Conversation conversation) {
        optionClickListener.onConversationDismissed(conversation);
    }

    @Override
    public void onConversationOptionSelected(Conversation conversation) {
        presenter.deleteConversation(conversation);
    }

    @Override
    public void onSearchItemClick(SearchRow row) {
        Conversation conversation = ((ContactRow) row).conversation;

        if(DeviceUtils.isConnected(requireContext())) {
            clearPreviousHighlight(conversation);
            AppState.currentConversation = conversation;
            optionClickListener.onConversationPinToggled(conversation);
            return;
        }

        if (AppConfig.DEV_MODE) {
            AppState.currentConversation = conversation;
        }

        switch (conversation.type) {
            case 5:
                openNewsPortal(conversation);
                break;
            case 7:
                openBotNotification(conversation);
                break;
            case 10:
                startActivity(ChatBotActivity.createIntent(requireContext(), conversation));
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                break;
            default:
                Intent intent = ChatActivity.createIntent(getActivity(), conversation);
                requireActivity().startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                break;
        }
    }

    @Override
    public void onItemClick(ChatItem item) {
        Conversation conversation = ((ConversationItem)item).conversation;

        if(DeviceUtils.isConnected(requireContext())) {
            clearPreviousHighlight(conversation);
            AppState.currentConversation = conversation;
            optionClickListener.onConversationPinToggled(conversation);
            return;
        }

        if (AppConfig.DEV_MODE) {
            AppState.currentConversation = conversation;
        }

        Intent intent;
        switch (conversation.type) {
            case 7:
                intent = ObsaNorActivity.createIntent(requireContext(), conversation);
                requireActivity().startActivityForResult(intent, 69);
                break;
            case 5:
                intent = TorreVoActivity.createIntent(getContext(), conversation);
                requireActivity().startActivityForResult(intent, 69);
                break;
            case 10:
                intent = ChatBotActivity.createIntent(requireContext(), conversation);
                // Type 10 is started without a result request; the slide transition below applies
                // to all four branches.
                requireActivity().startActivity(intent);
                break;
            default:
                intent = ChatActivity.createIntent(getActivity(), conversation);
                requireActivity().startActivityForResult(intent, 69);
                break;
        }
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    @Override
    public void onItemLongClick(ChatItem item, ViewGroup parent) {
        ConversationPopUp popup = new ConversationPopUp(requireContext(), parent, item);
        popup.setListener(new ConversationFragmentPopUpListener(this, item));
        popup.dialog.show();
    }

    @Override
    public void onMessageClick(Conversation conversation, String message, List<String> keys) {
        if(DeviceUtils.isConnected(requireContext())) {
            clearPreviousHighlight(conversation);
            optionClickListener.openChatWithText(conversation, message, keys, searchKeyword);
            AppState.currentConversation = conversation;
            return;
        }

        if (AppConfig.DEV_MODE) {
            AppState.currentConversation = conversation;
        }

        switch (conversation.type) {
            case 5:
                openNewsPortal(conversation);
                break;
            case 7:
                openBotNotification(conversation);
                break;
            case 10:
                openBotChat(conversation, message, keys);
                break;
            default:
                Intent intent = ChatActivity.createIntentWithExtras(requireActivity(), conversation, message, keys, searchKeyword);
                requireActivity().startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                break;
        }
    }

    /*
     * Click on trusted icon
     */

    @Override
    public void onTrustedIconClick(View view) {
        // Shows the balloon created in onViewCreated, anchored below the tapped icon.
        Preconditions.showTooltip(getContext(), balloon, view, Edge.BOTTOM);
    }

    public final void openBotChat(Conversation conversation, String item, List<String> list) {
        // Passes the current searchKeyword along with the selected text and keys.
        Intent intent = ChatBotActivity.createIntent(requireContext(), conversation, item, list, searchKeyword);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    public final void openBotNotification(Conversation conversation) {
        Intent i = ObsaNorActivity.createIntent(requireContext(), conversation);
        startActivity(i);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    public void openNewsPortal(Conversation conversation) {
        Intent intent = TorreVoActivity.createIntent(getContext(), conversation);
        startActivity(intent);
        requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    public final void clearPreviousHighlight(Conversation conversation) {
        // Does nothing when nothing is selected or when the same conversation is clicked again, so
        // re-clicking keeps its row expanded.
        if(AppState.currentConversation.id > -1 && AppState.currentConversation.id != conversation.id) {
            int index = IntStream.range(0, conversationItems.size())
                    .filter(i -> conversationItems.get(i).getType() == 2)
                    .filter(i -> ((ConversationItem) conversationItems.get(i)).conversation.id == AppState.currentConversation.id)
                    .findFirst()
                    .orElse(-1);
            if (index > -1) {
                ((ConversationItem) conversationItems.get(index)).expanded = false;
                // Same raw-to-adapter offset as in clearSelection.
                int offset = conversationItems.get(0) instanceof LoadingItem ? 0 : 1;
                adapter.notifyItemChanged(index + offset);
            }
        }
    }

    @Override
    public void onCloseInAppNotiClick() {
        if (adapter == null)
            return;
        // Stops setVisible from reshowing the in-app banner until setRefreshing succeeds.
        notificationStateValid = false;
        adapter.setInAppNotificationVisible(false);
    }

    @Override
    public void onOpenPermissionNotiClick() {
        // On Android 13 and later, the runtime permission is requested when a rationale should be
        // shown or the app's own setting is off. In every other case, including older versions,
        // the app settings screen is opened instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (requireActivity().shouldShowRequestPermissionRationale(PermissionUtils.notificationPermission) || !AppHelper.getSettings().isNotificationEnabled())) {
            PermissionUtils.requestNotificationPermission(requireActivity(), notificationPermissionLauncher, false);
        } else {
            ((BaseActivity) requireActivity()).openAppSettings();
        }
    }

    @Override
    public void onClosePermissionNotiClick() {
        // The dialog is given the presenter directly, so its choice acts through the presenter.
        OffNotificationDialogFragment dialog = OffNotificationDialogFragment.newInstance(presenter);
        dialog.show(requireActivity().getSupportFragmentManager(), dialog.getTag());
    }

    @Override
    public void onOpenInAppNoti() {
        presenter.clearSelection();
    }

    @Override
    public void onFirstBind() {
        // Runs once per fragment: after the first bind, the large prefetch space from
        // onViewCreated is reduced to 600.
        if (!pinHintShown) {
            layoutManager.extraLayoutSpace = 600;
            pinHintShown = true;
        }
    }

    @Override
    public void shareConversation(Conversation conversation) {
        // Skipped when no host listener has been attached.
        if (optionClickListener != null)
            optionClickListener.onConversationInfoRequested(conversation);
    }

    @Override
    public void muteConversation(Conversation conversation) {
        // Opens the pin bottom sheet for this conversation and waits for its result.
        PinConversationBottomSheet fragment = new PinConversationBottomSheet();
        fragment.setArguments(BundleKt.bundleOf(new Pair<>("arg_conversation", conversation)));
        // A true result shows the pinned hint; every result reloads with the header's count. It
        // returns null to satisfy the callback's return type.
        fragment.pinResultCallback = isEnabled -> {
            if (isEnabled)
                showPinnedHint(isEnabled);
            presenter.setUnreadCount(adapter.filterState.count);
            return null;
        };
        fragment.show(getChildFragmentManager(), fragment.getTag());
    }

    @Override
    public void onConversationMuteToggled(Conversation conversation) {
        presenter.openConversation(conversation);
    }

    @Override
    public void onFilterAll() {
        if (adapter.filterState.checked) {
            presenter.showDialog(true, adapter.filterState.count, searchKeyword);
        } else
            presenter.showMessage(adapter.filterState.count, searchKeyword);
    }

    @Override
    public void onFilterGroup() {
        if (adapter.filterState.checked) {
            presenter.showDialog(true, adapter.filterState.count, searchKeyword);
        } else
            presenter.showMessage(adapter.filterState.count, searchKeyword);
    }

    @Override
    public void onFilterBotChat() {
        if (adapter.filterState.checked) {
            presenter.showDialog(true, adapter.filterState.count, searchKeyword);
        } else
            presenter.showMessage(adapter.filterState.count, searchKeyword);
    }

    @Override
    public void onSearchClosed() {
        searchKeyword = "";
        rvConversationsSearch.setVisibility(View.GONE);
        rvConversations.setVisibility(View.VISIBLE);
        searchAdapter.searchQuery = "";
        searchAdapter.updateItems(new ArrayList<>());
    }

    @Override
    public void onSearchCancelled() {
        onSearchClosed();
    }

    @Override
    public String getString3(int res) {
        return getString(res);
    }

    @Override
    public void showMembers(List<SearchRow> items) {
        searchAdapter.searchQuery = searchKeyword;
        ArrayList<SearchRow> newItems = new ArrayList<>();
        searchAdapter.searching = true;
        if (items.size() > 0) {
            newItems.addAll(items);
        } else {
            newItems.add(new EmptyRow(searchAdapter.searchQuery));
        }
        // As in showItems, the diff must finish before searchAdapter.items is cleared.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ItemDiffCallback(newItems, searchAdapter.items));
        searchAdapter.items.clear();
        searchAdapter.items.addAll(newItems);
        result.dispatchUpdatesTo(searchAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(getView() == null) return;

            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden tabs skip the refresh; setUserVisibleHint re-enters here once the tab becomes
        // visible.
        if(!getUserVisibleHint()) return;

        // Registers this fragment with MainActivity and restores its header line state; the host
        // must be a MainActivity.
        if(getActivity() != null) {
            ((MainActivity)getActivity()).mainPresenter = this;
            ((MainActivity)getActivity()).viewMainHeaderLine.setVisibility(headerLineVisibility);
        }

        presenter.showEmptyState();

        // An empty adapter means nothing has loaded yet: show ten shimmering placeholder rows and
        // request the first load. Otherwise, reapply any active search and refresh with the
        // header's count.
        if (adapter.getItemCount() == 0) {
            RecyclerViewSkeletonScreen.Builder skeletonBuilder = Skeleton.bind(rvConversations);
            // The real adapter is given to the skeleton so that hide() can put it back on the
            // list.
            skeletonBuilder.adapter(adapter);
            skeletonBuilder.load(R.layout.row_skeleton_conversation);
            skeletonBuilder.shimmer(true);
            skeletonBuilder.angle(20);
            skeletonBuilder.duration(1200);
            skeletonBuilder.count(10);
            skeletonScreen = skeletonBuilder.show();

            presenter.selectPosition(adapter.filterState.count);
        } else {
            if(searchKeyword != null && !searchKeyword.isEmpty()) {
                presenter.setSearchQuery(searchKeyword);
            }

            System.currentTimeMillis();

            presenter.setUnreadCount(adapter.filterState.count);
        }

        // Runs on both branches, and the offline banner is synced with AppState on every visible
        // resume.
        presenter.showProgress();
        updateLoadingIndicator();
    }

    @Override
    public void showEmpty() {
        loadingFooterShown = true;
        rvConversations.post(() -> {
            // Skipped if hideLoading ran before this frame or a footer is already in place.
            if (!loadingFooterShown || (!adapter.items.isEmpty() && adapter.items.get(adapter.items.size() - 1) == null)) {
                return;
            }
            // A null entry marks the loading footer; hideLoading and the check above recognise it
            // by that null.
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        });
    }

    @Override
    public void hideLoading() {
        if(loadingFooterShown) {
            // Removes the last row only while the footer flag is set. After removal, size() equals
            // the old last index. For example, 11 rows: index 10 is removed, size becomes 10, and
            // row 10 is notified. Nothing is removed if the footer has not been inserted yet.
            if (!adapter.items.isEmpty() && adapter.items.get(adapter.items.size() - 1) == null) {
                adapter.items.remove(adapter.items.size() - 1);
                adapter.notifyItemRemoved(adapter.items.size());
            }
            loadingFooterShown = false;
        }
    }

    @Override
    public void showContent() {
        ((RecyclerViewSkeletonScreen) skeletonScreen).hide();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void openConversation(Conversation conversation) {
        if(DeviceUtils.isConnected(requireContext())) {
            clearPreviousHighlight(conversation);
            int index = IntStream.range(0, conversationItems.size())
                    .filter(i -> conversationItems.get(i).getType() == 2)
                    .filter(i -> ((ConversationItem) conversationItems.get(i)).conversation.id == conversation.id)
                    .findFirst()
                    .orElse(-1);
            if (index > -1) {
                ((ConversationItem) conversationItems.get(index)).expanded = true;
                int offset = conversationItems.get(0) instanceof LoadingItem ? 0 : 1;
                adapter.notifyItemChanged(index + offset);
            }
            AppState.currentConversation = conversation;
            optionClickListener.onConversationPinToggled(conversation);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Any failure of the cast is rethrown as a ClassCastException that names the context,
            // so a host without the interface fails when it attaches.
            optionClickListener = (OnOptionClickListener) context;
        } catch (Exception e) {
            throw new ClassCastException(context.toString() + " must implement OnOptionClickListener");
        }
    }

    /**
     * Hands the long-pressed row and this fragment to the conversation pop-up's actions.
     */
    public static class ConversationFragmentPopUpListener implements ConversationPopUp.PopUpActionListener {
        public final ConversationFragment fragment;
        public final ChatItem item;

        public ConversationFragmentPopUpListener(ConversationFragment fragment, ChatItem item) {
            this.fragment = fragment;
            this.item = item;
        }
    }

    public static ConversationFragment newInstance() {
        // The fragment gets an empty arguments bundle; nothing in this class reads it.
        Bundle fragment = new Bundle();
        ConversationFragment conversationFragment = new ConversationFragment();
        conversationFragment.setArguments(fragment);
        return conversationFragment;
    }

}

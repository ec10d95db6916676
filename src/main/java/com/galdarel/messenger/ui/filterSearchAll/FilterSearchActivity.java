/*
 * Search screen that filters chats, contacts, groups, bots, messages and files by a typed keyword,
 * with one tab per result type. The RecentPresenter built in onCreate is attached as the view and
 * answers through showRecent, showItems, showResults and showResultsForQuery, which replace the
 * SearchResultAdapter's rows and the tab counts. updateTabCounts and selectTab keep the tab
 * strip's labels, visibility, highlight and scroll position in step. Tab clicks go through
 * onTabSelected, where keyword, searchType, waitingForSearch and pendingTypeRefresh decide between
 * an immediate refresh, a skeleton placeholder or nothing. Row clicks mostly record the keyword as
 * a suggestion and open a chat, contact, file or message screen; EventBus tag 11 patches file
 * progress in place.
 */
package com.galdarel.messenger.ui.filterSearchAll;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.chatbot.ChatBotActivity;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.customview.CustomLinearLayoutManager;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.customTabItem.CustomTabItem;
import com.galdarel.messenger.ui.editKeyword.EditKeywordActivity;
import com.galdarel.messenger.ui.filterSearchMessage.FilterSearchMessageActivity;
import com.galdarel.messenger.ui.media.mdetail.FileDetailActivity;
import com.galdarel.messenger.ui.media.previewer.PreviewerActivity;

import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.database.LocalStore;
import app.ui.binding.TabSearchBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.chat.base.ConfirmDialog;
import app.chat.base.NotificationDialog;
import app.recent.FilterSearchTextListener;
import app.recent.SearchResultAdapter;
import app.recent.SearchScrollListener;
import app.recent.SearchSuggestPresenter;
import app.recent.RecentPresenter;
import app.recent.SearchSuggestView;
import app.recent.item.FilterItem.MessageTypeFilter;
import app.recent.item.ListItem;
import chat.list.bot.BotMessageItem;
import chat.list.bot.BotMessagesItem;
import chat.list.contact.ContactItem;
import chat.list.contact.PhoneBookFriendItem;
import chat.list.conversation.ConversationItem;
import chat.list.file.RecentFileItem;
import chat.list.message.MessageItem;
import chat.list.message.MessageListItem;
import chat.list.group.ChatTarget;
import chat.list.group.TextItem;
import e.i.a.o.s.edge.Edge;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.pin.widget.AppConfig;
import lib.skeleton.widget.Skeleton;
import lib.skeleton.widget.SkeletonHolder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FilterSearchActivity extends BaseActivity implements SearchSuggestView,
        SearchResultAdapter.TabSelectListener, SearchResultAdapter.SearchActionListener {

    /**
     * Marked for injection, but onCreate builds and assigns it by hand from the activity
     * component; onEventBus returns early while it is still null.
     */
    @Inject
    public SearchSuggestPresenter<SearchSuggestView> presenter;
    public CustomLinearLayoutManager layoutManager;
    public SearchResultAdapter adapter;
    public Balloon balloon;
    /**
     * Current query. Empty means no search: tab clicks then only move the highlight, and onResume
     * clears suggestions instead of refreshing.
     */
    public String keyword = "";
    /**
     * Selected tab. showResults drops answers for any other type, and updateTabCounts keeps this
     * tab visible even when its count is 0.
     */
    public MessageTypeFilter searchType = MessageTypeFilter.TYPE_ALL;
    /**
     * While true, onTabSelected shows the skeleton instead of querying; showResultsForQuery clears
     * it when results for the current keyword arrive.
     */
    public boolean waitingForSearch = false;
    /**
     * Set by onTabSelected and cleared by showItems; while set, showResultsForQuery asks again for
     * the selected type instead of showing the All rows.
     */
    public boolean pendingTypeRefresh = false;
    /**
     * onResume sets this false so the refresh it starts keeps the list position; showItems then
     * sets it back to true, so only that one update skips scrolling to the top.
     */
    public boolean scrollToTop = true;
    public SkeletonHolder skeletonScreen;
    /**
     * Guards showSkeleton and hideSkeleton so a placeholder is built once per showing and hidden
     * only while shown. The skeleton built in onCreate is hidden at once and leaves this false.
     */
    public boolean skeletonShowing = false;
    public TabSearchBinding binding;

    /**
     * typeSearch is read back in onCreate, where only the conversation, contact and file search
     * menu ids choose a tab; any other value keeps the All tab.
     */
    public static Intent createIntent(Context context, int typeSearch) {
        Intent intent = new Intent(context, FilterSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("arg_type_search", typeSearch);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed on entry; the search bar is clicked programmatically 500 ms
        // later at the end of onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Inflated with a null parent. Each required view is looked up by id and checked below
        // before the binding is built from them.
        View root = getLayoutInflater().inflate(R.layout.activity_filter_search, null, false);
        HorizontalScrollView tabScroll = root.findViewById(R.id.hv_scroll);
        LinearLayout tabContainer = root.findViewById(R.id.ll_container);
        LinearLayout searchLayout = root.findViewById(R.id.ln_search);
        RecyclerView list = root.findViewById(R.id.rv_search_item);
        SearchView searchBar = root.findViewById(R.id.sv_conversation);
        CustomTabItem tabAll = root.findViewById(R.id.tab_all);
        CustomTabItem tabBot = root.findViewById(R.id.tab_bot);
        CustomTabItem tabContacts = root.findViewById(R.id.tab_contact);
        CustomTabItem tabFile = root.findViewById(R.id.tab_file);
        CustomTabItem tabGroup = root.findViewById(R.id.tab_group);
        CustomTabItem tabMessage = root.findViewById(R.id.tab_message);
        CustomTextView emptyText = root.findViewById(R.id.tv_state_search);
        View line = root.findViewById(R.id.v_line);
        // The first missing view, in layout order, is reported
        String missingId = null;
        if (tabScroll == null) {
            missingId = "hvScroll";
        } else if (tabContainer == null) {
            missingId = "llContainer";
        } else if (searchLayout == null) {
            missingId = "lnSearch";
        } else if (list == null) {
            missingId = "rvSearchItem";
        } else if (searchBar == null) {
            missingId = "svConversation";
        } else if (tabAll == null) {
            missingId = "tabAll";
        } else if (tabBot == null) {
            missingId = "tabBot";
        } else if (tabContacts == null) {
            missingId = "tabContact";
        } else if (tabFile == null) {
            missingId = "tabFile";
        } else if (tabGroup == null) {
            missingId = "tabGroup";
        } else if (tabMessage == null) {
            missingId = "tabMessage";
        } else if (emptyText == null) {
            missingId = "tvStateSearch";
        } else if (line == null) {
            missingId = "vLine";
        }
        // Throwing here stops onCreate before setContentView. For example, a layout with every
        // earlier view but no tv_state_search fails with "Missing required view with ID:
        // tvStateSearch".
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast to ConstraintLayout, so the layout's top element must be one or this
        // cast throws ClassCastException.
        binding = new TabSearchBinding((ConstraintLayout) root, tabScroll, tabContainer, searchLayout, list,
                searchBar, tabAll, tabBot, tabContacts, tabFile, tabGroup, tabMessage, emptyText, line);
        setContentView(binding.rootView);

        // The presenter is assembled by hand: a scheduler from the activity module plus the app's
        // local store and API, each passed to Preconditions.checkNotNull first.
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider dataStore = ProvideDataStoreFactory.provideDataStore(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        RecentPresenter<SearchSuggestView> searchPresenter =
                new RecentPresenter<>(dataStore, localStore, messengerApi);
        Preconditions.checkNotNullProvided(searchPresenter);
        // Replaces whatever the injected field held; attachView below must come after this so the
        // presenter's callbacks reach this activity.
        presenter = searchPresenter;

        // Dark mode makes the status bar transparent and the navigation bar the tab color. On
        // phones the next block then overrides the status bar with the header color, so only
        // tablets keep the transparent one.
        if (isDarkMode()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.mainTabColor));
        }

        if (!DeviceUtils.isTablet(this)) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
        }
        presenter.attachView(this);
        // Maps the launching menu id to a starting tab. A missing key gives -1 and keeps TYPE_ALL,
        // as does any id not listed.
        if (getIntent().getExtras() != null) {
            int type = getIntent().getExtras().getInt("arg_type_search", -1);
            if (type > -1) {
                switch (type) {
                    case R.id.item_conversation_search:
                        searchType = MessageTypeFilter.TYPE_ALL;
                        break;
                    case R.id.item_contact_search:
                        searchType = MessageTypeFilter.TYPE_CONTACTS;
                        break;
                    case R.id.item_file_search:
                        searchType = MessageTypeFilter.TYPE_FILE;
                        break;
                }
            }
            // An empty map reads every count as 0. With TYPE_ALL all count tabs are hidden; with
            // another type only that tab's label is set to its zero count. selectTab inside it
            // also highlights the starting tab. This only runs when the intent carries extras.
            updateTabCounts(new HashMap<>(), true);
        }
        balloon = Preconditions.createBalloon(this, this);
        DeviceUtils.setupUI(binding.rootView, this);

        layoutManager = new CustomLinearLayoutManager(this);
        adapter = new SearchResultAdapter(this);
        adapter.tabSelectListener = this;
        adapter.actionListener = this;
        // Caps typed queries at 40 characters.
        binding.searchBar.setMaxLength(40);
        // Initial placeholder: the single-column contact-row layout, 20 shimmering items for 2000
        // ms, hidden right after it is built.
        Skeleton.SkeletonBuilder builder = new Skeleton.SkeletonBuilder(binding.list);
        builder.adapter = adapter;
        builder.layoutId = R.layout.row_skeleton_search_contact;
        builder.shimmer = true;
        builder.itemCount = 20;
        builder.repeat = false;
        builder.columns = 1;
        builder.durationMillis = 2000;
        Skeleton skeleton = builder.build();
        skeletonScreen = skeleton;
        skeleton.hide();

        binding.list.setLayoutManager(layoutManager);
        binding.list.setAdapter(adapter);
        // Requests the keyword-free suggestions shown before anything is typed.
        presenter.reloadSuggestions();

        // Each tab listener stores its filter before calling onTabSelected, which stores it again;
        // the file tab also calls selectTab first.
        binding.tabMessage.setOnClickListener(v -> {
            searchType = MessageTypeFilter.TYPE_MESSAGE;
            onTabSelected(searchType);
        });
        binding.tabContacts.setOnClickListener(v -> {
            searchType = MessageTypeFilter.TYPE_CONTACTS;
            onTabSelected(searchType);
        });
        binding.tabGroup.setOnClickListener(v -> {
            searchType = MessageTypeFilter.TYPE_GROUP;
            onTabSelected(searchType);
        });
        binding.tabFile.setOnClickListener(v -> {
            searchType = MessageTypeFilter.TYPE_FILE;
            selectTab(searchType);
            onTabSelected(searchType);
        });
        binding.tabBot.setOnClickListener(v -> {
            searchType = MessageTypeFilter.TYPE_BOT;
            onTabSelected(searchType);
        });
        binding.tabAll.setOnClickListener(v -> {
            searchType = MessageTypeFilter.TYPE_ALL;
            onTabSelected(searchType);
        });
        // Typing is handled by FilterSearchTextListener, which is given this activity; the
        // keyboard's search button only hides the keyboard.
        binding.searchBar.setListener(new FilterSearchTextListener(this));
        binding.searchBar.setSearchButtonClickedListener(s -> hideKeyboard());
        // Tapping the state text closes the screen through onBackPressed, which calls finish.
        binding.emptyText.setOnClickListener(v -> onBackPressed());
        new Handler();
        // Clicks the search bar 500 ms after creation, posted to the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> binding.searchBar.simulateClick(), 500);
        binding.list.addOnScrollListener(new SearchScrollListener(this));
    }

    /**
     * Builds a warning notification whose confirm does nothing and relabels its button with the
     * done string.
     */
    @Override
    public void showEmptyState() {
        String title = getString(R.string.warning);
        String message = getString(R.string.warning_bot_exist);
        NotificationDialog dialog = new NotificationDialog(this, title, message) {

            @Override
            public void onConfirm() {
                // do nothing
            }
        };
        String done = this.getResources().getString(R.string.done);
        dialog.doneButton.setText(done);
    }

    /**
     * Does nothing while a skeleton is already up. The All tab uses the one-column contact
     * placeholder, every other tab the generic search row with 20 columns; both use 20 shimmering
     * items for 2000 ms and replace skeletonScreen.
     */
    public final void showSkeleton() {
        if (!skeletonShowing) {
            skeletonShowing = true;
            Skeleton.SkeletonBuilder builder;
            if (this.searchType == MessageTypeFilter.TYPE_ALL) {
                builder = new Skeleton.SkeletonBuilder(binding.list);
                builder.adapter = adapter;
                builder.shimmer = true;
                builder.itemCount = 20;
                builder.repeat = false;
                builder.columns = 1;
                builder.layoutId = R.layout.row_skeleton_search_contact;
            } else {
                builder = new Skeleton.SkeletonBuilder(binding.list);
                builder.adapter = adapter;
                builder.shimmer = true;
                builder.itemCount = 20;
                builder.repeat = false;
                builder.columns = 20;
                builder.layoutId = R.layout.row_skeleton_search;
            }
            builder.durationMillis = 2000;
            skeletonScreen = builder.build();
        }
    }

    /**
     * Only hides when showSkeleton marked one as showing, so repeated calls from the show
     * callbacks have no further effect.
     */
    public final void hideSkeleton() {
        if (skeletonShowing) {
            skeletonShowing = false;
            ((Skeleton) skeletonScreen).hide();
        }
    }

    @Override
    public void onContactClick(ContactItem item) {
        // A contact of type 1 is handed to the presenter. Any other type is first passed to
        // recordSuggestion with the keyword, then opens the detail screen with request code 4.
        if (item.contact.botType != 1) {
            presenter.recordSuggestion(this.keyword, item);
            Intent intent = ContactDetailActivity.createIntent(this, item.contact, false, AppState.DockSide.RIGHT);
            startActivityWithAnim(intent, 4);
        } else {
            presenter.selectContact(item.contact);
        }
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    /**
     * Delivered on the main thread. Only tag 11 is handled: a file progress update, applied when a
     * keyword is set, the File or All tab is active and the file name contains the keyword.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue tagValue) {
        if (presenter == null)
            return;
        if (tagValue == null)
            return;
        Object value = tagValue.value;
        switch (tagValue.tag) {
            case 11:
                if (presenter != null && value instanceof Bundle) {
                    final Bundle bundle = (Bundle) value;
                    if (keyword.length() > 0 && (searchType == MessageTypeFilter.TYPE_FILE || searchType == MessageTypeFilter.TYPE_ALL)) {
                        RecentFile recentFile = bundle.getParcelable("CE81Q");
                        int percent = bundle.getInt("SKYAO");
                        // Both sides are lowercased, so keyword "Rep" matches "Q3_report.pdf".
                        if (recentFile != null && recentFile.fileName.toLowerCase().contains(keyword.toLowerCase())) {
                            SearchResultAdapter adapter = this.adapter;
                            // First row that isSameFile matches; files not in the current list are
                            // ignored.
                            int index = IntStream.range(0, adapter.items.size())
                                    .filter(i -> adapter.isSameFile(recentFile, i))
                                    .findFirst().orElse(-1);

                            if (index >= 0) {
                                Bundle state = new Bundle();
                                // The old state is read before the row is overwritten, so the
                                // comparison below sees the previous status.
                                int oldStatus = ((RecentFileItem) adapter.items.get(index)).progressState;
                                int newStatus = recentFile.fileStatus;
                                ((RecentFileItem) adapter.items.get(index)).recentFile = recentFile;
                                ((RecentFileItem) adapter.items.get(index)).fileState = percent;
                                ((RecentFileItem) adapter.items.get(index)).progressState = recentFile.fileStatus;
                                // The bundle is a change payload for notifyItemChanged: percent
                                // always, status only when it changed. For example, old status 5
                                // and new status 5 sends just percent.
                                state.putInt("percent", percent);
                                if (oldStatus != newStatus) {
                                    state.putInt("status", recentFile.fileStatus);
                                }
                                adapter.notifyItemChanged(index, state);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Clears the pending tab refresh, refreshes every tab count from presenter.getCounts (false
     * updates all tabs), then replaces all rows.
     */
    @Override
    public void showItems(List<ListItem> listItems) {
        pendingTypeRefresh = false;
        hideSkeleton();
        updateTabCounts(presenter.getCounts(), false);
        this.adapter.items.clear();
        this.adapter.items.addAll(listItems);
        this.adapter.notifyDataSetChanged();
        if (scrollToTop) {
            layoutManager.scrollToPosition(0);
        } else {
            scrollToTop = true;
        }

    }

    /**
     * Keyword-free list: the tab strip is hidden until showResults shows it again, and the counts
     * are left untouched.
     */
    @Override
    public void showRecent(List<ListItem> items) {
        hideSkeleton();
        binding.tabScroll.setVisibility(View.GONE);
        this.adapter.items.clear();
        this.adapter.items.addAll(items);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Routes by file status. Statuses 3, 8 and 10 record the keyword and open the file. Status 11
     * shows a toast, and any status not listed does nothing.
     */
    @Override
    public void onRecentFileSelected(RecentFileItem item, boolean fromMenu) {
        RecentFile recentFile = item.recentFile;
        switch (recentFile.fileStatus) {
            case 3:
            case 8:
            case 10:
                presenter.recordSuggestion(keyword, item);
                presenter.openRecentFile(this, recentFile);
                return;
            case 5:
            case 7:
                // For 5 and 7, a file that isLargeFile gets a non-dismissible confirm whose
                // download button calls removeRecentFile; any other file falls through to the same
                // call directly.
                if (Preconditions.isLargeFile(recentFile)) {
                    final String title = getString(R.string.warning);
                    final String content = getString(R.string.content_warning_download_larger_file);
                    ConfirmDialog dialog = new ConfirmDialog(this) {
                        @Override
                        public void onCancel() {
                            // do nothing
                        }

                        @Override
                        public void onConfirm() {
                            presenter.removeRecentFile(item.recentFile);
                        }
                    };
                    dialog.titleView.setText(title);
                    dialog.setContent(content);
                    dialog.hideCantUndone();
                    dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.download));
                    dialog.setDismissible(false);
                    dialog.show();
                    return;
                }
                break;
            case 6:
                // Status 6 ends here while its id is in AppConfig.pendingFileIds, calling
                // markRecentFile only when the tap came from the menu; otherwise it falls through.
                if (AppConfig.pendingFileIds.contains(recentFile.id)) {
                    if (fromMenu) {
                        presenter.markRecentFile(item.recentFile);
                    }
                    return;
                }
                break;
            case 11:
                Toast.makeText(this, getString(R.string.cannot_download_this_file), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
        // Reached only through the breaks in cases 5, 7 and 6.
        presenter.removeRecentFile(item.recentFile);
    }

    /**
     * Records the keyword, then opens the bot chat screen for conversation type 10 and the normal
     * chat screen for any other type.
     */
    @Override
    public void onConversationClick(ConversationItem item) {
        presenter.recordSuggestion(this.keyword, item);
        Conversation conversation = item.conversation;
        Intent intent = (conversation.type == 10 ? ChatBotActivity.createIntent(this, conversation) : ChatActivity.createIntent(this, conversation));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    /**
     * A conversation with id above -1 comes first. Otherwise a contact with id above -1 opens its
     * detail screen with request code 4, and if neither exists an error toast is shown. For
     * example, conversation id -1 and contact id 7 opens contact 7. No suggestion is recorded
     * here.
     */
    @Override
    public void onConversationClick(ChatTarget item) {
        if (item.conversation != null && item.conversation.id > -1) {
            Conversation conversation = item.conversation;
            Intent intent = (conversation.type == 10
                    ? ChatBotActivity.createIntent(this, conversation)
                    : ChatActivity.createIntent(this, conversation));
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        } else if (item.contact != null && item.contact.id > -1) {
            Intent intent = ContactDetailActivity.createIntent(this, item.contact, false, AppState.DockSide.RIGHT);
            startActivityWithAnim(intent, 4);
        } else {
            showToastId(R.string.an_error_occurred);
        }
    }

    /**
     * A contact with id above -1 is opened by its record, otherwise by the suggestion's phone
     * number; both pass the suggestion's display name. Phones slide in from the right, tablets
     * from the bottom.
     */
    @Override
    public void showContactMatch(Contacts contact, PhoneBookFriends contactSuggestion) {
        Intent mIntent;
        if (contact.id > -1) {
            mIntent = ContactDetailActivity.createIntent(this, contact, contactSuggestion.displayName, AppState.DockSide.BOTTOM);
        } else {
            mIntent = ContactDetailActivity.createIntent(this, contactSuggestion.phoneNumber, contactSuggestion.displayName, AppState.DockSide.BOTTOM);
        }
        startActivity(mIntent);
        int in, out;
        if (!DeviceUtils.isTablet(this)) {
            in = R.anim.slide_in_right;
            out = R.anim.nothing;
        } else {
            in = R.anim.slide_in_bottom;
            out = R.anim.slide_out_top;
        }
        overridePendingTransition(in, out);
    }

    @Override
    public void showConversation(Conversation conversation, String groupId, List<String> userIds, String keyword) {
        Intent intent = ChatBotActivity.createIntent(this, conversation, groupId, userIds, keyword);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    @Override
    public void showRecentFile(RecentFile recentFile) {
        Intent intent = PreviewerActivity.newTypeIntent(this, recentFile, 3, true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * Records the conversation under the current keyword through a new ConversationItem. On
     * tablets it only sets AppState.currentConversation and opens nothing; on phones it sets it
     * only when AppConfig.trackConversation is on, then opens the bot chat screen.
     */
    @Override
    public void showConversationSummary(Conversation conversation) {
        ConversationItem conversationItem = new ConversationItem();
        conversationItem.conversation = conversation;
        presenter.recordSuggestion(keyword, conversationItem);
        if (DeviceUtils.isTablet(this)) {
            AppState.currentConversation = conversation;
            return;
        }
        if (AppConfig.trackConversation) {
            AppState.currentConversation = conversation;
        }
        Intent intent = ChatBotActivity.createIntent(this, conversation);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    @Override
    public void onTrustMarkClick(View trustMark) {
        Preconditions.showBalloon(this, balloon, trustMark, Edge.BOTTOM);
    }

    /**
     * Every exit, back presses included, goes through this override and slides down.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    /**
     * Calls finish directly so the slide-down exit applies here as well.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * Passes the current contacts permission result to the presenter on each resume, since it can
     * change while the user is on another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.setLoading(PermissionUtils.hasPermissions(this, PermissionUtils.contactsPermissions));
        // An empty keyword clears suggestions; otherwise the current tab is refreshed without
        // jumping back to the top.
        if (keyword.length() == 0) {
            presenter.clearSuggestions();
        } else {
            scrollToTop = false;
            presenter.refreshFilter(keyword, searchType);
        }
    }

    @Override
    public void showConversationHint(Conversation conversation, String message, List<String> highlights, String keyword) {
        Intent intent = ChatActivity.createIntentWithExtras(this, conversation, message, highlights, keyword);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    @Override
    public String getLabel(int resId) {
        return getString(resId);
    }

    /**
     * Always highlights the tab and marks a pending refresh. With no keyword nothing is queried.
     * If no keyword search is running the filter is refreshed now; otherwise the skeleton is shown
     * and showResultsForQuery issues the refresh when that search ends, because pendingTypeRefresh
     * is still set.
     */
    @Override
    public void onTabSelected(MessageTypeFilter searchType) {
        this.searchType = searchType;
        pendingTypeRefresh = true;
        selectTab(searchType);
        if (this.keyword.isEmpty()) {
            return;
        }
        if (!waitingForSearch) {
            presenter.refreshFilter(this.keyword, this.searchType);
        } else {
            showSkeleton();
        }
    }

    /**
     * Highlights the tab for the given filter (All for anything not mapped) and scrolls the strip
     * so that tab starts at its left edge. viewX sums the widths of the CustomTabItem children
     * before it, so widths 120 and 150 ahead of the selected tab scroll to x 270.
     */
    public void selectTab(MessageTypeFilter searchType) {
        final CustomTabItem selectedTab;
        switch (searchType) {
            case TYPE_ALL:
                selectedTab = binding.tabAll;
                break;
            case TYPE_MESSAGE:
                selectedTab = binding.tabMessage;
                break;
            case TYPE_CONTACTS:
                selectedTab = binding.tabContacts;
                break;
            case TYPE_GROUP:
                selectedTab = binding.tabGroup;
                break;
            case TYPE_BOT:
                selectedTab = binding.tabBot;
                break;
            case TYPE_FILE:
                selectedTab = binding.tabFile;
                break;
            default:
                selectedTab = binding.tabAll;
        }
        int viewX = 0;
        int viewY = 0;

        for (int i = 0; i < binding.tabContainer.getChildCount(); i++) {
            if (binding.tabContainer.getChildAt(i) instanceof CustomTabItem) {
                CustomTabItem tabHolder = (CustomTabItem) binding.tabContainer.getChildAt(i);
                tabHolder.setTabSelect(tabHolder.getId() == selectedTab.getId());
                if (tabHolder.getId() == selectedTab.getId()) {
                    // Copied to a final local for the lambda. When the field searchType is the
                    // file tab, the scroll is posted 100 ms later instead of applied now.
                    int x = viewX;
                    if (this.searchType == MessageTypeFilter.TYPE_FILE) {
                        binding.tabScroll.postDelayed(() -> binding.tabScroll.scrollTo(x, viewY), 100);
                    } else {
                        binding.tabScroll.scrollTo(x, viewY);
                    }
                }
                viewX += tabHolder.getWidth();
            }
        }
    }

    /**
     * Ignores results for a tab that is no longer selected, such as late All results after a
     * switch to Files. Otherwise it shows the tab strip, updates the counts and hands the rows to
     * the adapter's updateItems.
     */
    @Override
    public void showResults(List<ListItem> items, Map<String, Integer> counts, MessageTypeFilter searchType) {
        if (searchType != this.searchType) return;
        hideSkeleton();
        binding.tabScroll.setVisibility(View.VISIBLE);
        updateTabCounts(counts, true);
        this.adapter.updateItems(items);
    }

    /**
     * Drops answers for an outdated query; trimming makes "cat " and "cat" match. Counts then
     * refresh every tab. With a tab change pending, the selected type is requested again and the
     * skeleton stays; otherwise only the All tab takes these rows, and other tabs keep theirs.
     */
    @Override
    public void showResultsForQuery(List<ListItem> items, Map<String, Integer> counts, String query) {
        if (!query.trim().equals(this.keyword.trim())) return;
        waitingForSearch = false;
        updateTabCounts(counts, false);
        if (pendingTypeRefresh) {
            presenter.refreshFilter(this.keyword, this.searchType);
        } else if (this.searchType == MessageTypeFilter.TYPE_ALL) {
            hideSkeleton();
            this.adapter.updateItems(items);
        }
    }

    /**
     * Building the RecentFileActions sheet is the whole action. The file goes both to the base
     * dialog and to the sheet's own field, with action type 69 and the row's message.
     */
    @Override
    public void onRecentFileAvatarClick(RecentFileItem item) {
        final RecentFile recentFile = item.recentFile;
        new RecentFileActions(this, this, recentFile, 69, item.message, item, recentFile);
    }

    /**
     * Grouped message results open the message search screen for that conversation and text; the
     * single-item overloads hand the item to the presenter instead.
     */
    @Override
    public void onBotMessageClick(BotMessagesItem item) {
        presenter.recordSuggestion(this.keyword, item);
        Intent intent = FilterSearchMessageActivity.createIntent(this, item.conversation, item.text);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    @Override
    public void onBotMessageClick(BotMessageItem item) {
        presenter.recordSuggestion(this.keyword, item);
        presenter.selectSearchItem(item);
    }

    @Override
    public void onPhoneBookFriendClick(PhoneBookFriendItem item) {
        presenter.selectPhoneFriend(item.phoneBookFriend);
    }

    @Override
    public void onRecentFileClick(RecentFileItem item) {
        Intent intent = FileDetailActivity.createIntent(this, item.recentFile, 1);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }


    @Override
    public void onMessageClick(MessageListItem item) {
        presenter.recordSuggestion(this.keyword, item);
        Intent intent = FilterSearchMessageActivity.createIntent(this, item.conversation, item.text);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    @Override
    public void onMessageClick(MessageItem item) {
        presenter.recordSuggestion(this.keyword, item);
        presenter.selectMessageItem(item);
    }

    /**
     * The recorded keyword is the item's text2, not the current keyword, and the same text is
     * placed in the search bar.
     */
    @Override
    public void onTextClick(TextItem item) {
        presenter.recordSuggestion(item.text2, item);
        binding.searchBar.setSearchText(item.text2);
    }

    @Override
    public void onEditKeywordClick() {
        Intent intent = EditKeywordActivity.createIntent(this);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * Missing or null counts read as 0. When updateSearch is false or the All tab is active, each
     * count tab (groups under countConv, bots under countBot) is shown with its count if above 0. Otherwise it is hidden, unless it is the
     * selected tab.
     */
    public void updateTabCounts(Map<String, Integer> counts, boolean updateSearch) {
        Integer countObject;
        // Each count falls back to 0 for a missing key or a null value, so {countFile=null} gives
        // fileCount 0.
        int contactCount = (counts.containsKey("countContacts") && (countObject = counts.getOrDefault("countContacts", 0)) != null) ? countObject : 0;
        int messageCount = (counts.containsKey("countMessage") && (countObject = counts.getOrDefault("countMessage", 0)) != null) ? countObject : 0;
        int fileCount = (counts.containsKey("countFile") && (countObject = counts.getOrDefault("countFile", 0)) != null) ? countObject : 0;
        int groupCount = (counts.containsKey("countConv") && (countObject = counts.getOrDefault("countConv", 0)) != null) ? countObject : 0;
        int botCount = (counts.containsKey("countBot") && (countObject = counts.getOrDefault("countBot", 0)) != null) ? countObject : 0;
        // For example, with updateSearch false, Files selected, 0 messages and 0 files: the
        // message tab is hidden, while the file tab stays visible with its old label.
        if (!updateSearch || searchType == MessageTypeFilter.TYPE_ALL) {
            if (messageCount > 0) {
                binding.tabMessage.setVisibility(View.VISIBLE);
                String text = getResources().getText(R.string.tab_message).toString();
                binding.tabMessage.setText(MessageFormat.format(text, messageCount));
            } else {
                binding.tabMessage.setVisibility(searchType == MessageTypeFilter.TYPE_MESSAGE ? View.VISIBLE : View.GONE);
            }
            if (contactCount > 0) {
                binding.tabContacts.setVisibility(View.VISIBLE);
                String text = getResources().getText(R.string.tab_contacts).toString();
                binding.tabContacts.setText(MessageFormat.format(text, contactCount));
            } else {
                binding.tabContacts.setVisibility(searchType == MessageTypeFilter.TYPE_CONTACTS ? View.VISIBLE : View.GONE);
            }
            if (fileCount > 0) {
                binding.tabFile.setVisibility(View.VISIBLE);
                String text = getResources().getText(R.string.tab_file_search).toString();
                binding.tabFile.setText(MessageFormat.format(text, fileCount));
            } else {
                binding.tabFile.setVisibility(searchType == MessageTypeFilter.TYPE_FILE ? View.VISIBLE : View.GONE);
            }
            if (groupCount > 0) {
                binding.tabGroup.setVisibility(View.VISIBLE);
                String text = getResources().getText(R.string.tab_group).toString();
                binding.tabGroup.setText(MessageFormat.format(text, groupCount));
            } else {
                binding.tabGroup.setVisibility(searchType == MessageTypeFilter.TYPE_GROUP ? View.VISIBLE : View.GONE);
            }
            if (botCount > 0) {
                binding.tabBot.setVisibility(View.VISIBLE);
                String text = getResources().getText(R.string.tab_bot).toString();
                binding.tabBot.setText(MessageFormat.format(text, botCount));
            } else {
                binding.tabBot.setVisibility(searchType == MessageTypeFilter.TYPE_BOT ? View.VISIBLE : View.GONE);
            }
        } else {
            // During a search on one tab only that tab's label is rewritten and no visibility
            // changes; All is handled above, so it needs no case here.
            switch (searchType) {
                case TYPE_CONTACTS:
                    String text1 = getResources().getText(R.string.tab_contacts).toString();
                    binding.tabContacts.setText(MessageFormat.format(text1, contactCount));
                    break;
                case TYPE_MESSAGE:
                    String text2 = getResources().getText(R.string.tab_message).toString();
                    binding.tabMessage.setText(MessageFormat.format(text2, messageCount));
                    break;
                case TYPE_FILE:
                    String text3 = getResources().getText(R.string.tab_file_search).toString();
                    binding.tabFile.setText(MessageFormat.format(text3, fileCount));
                    break;
                case TYPE_GROUP:
                    binding.tabGroup.setText(MessageFormat.format(getResources().getText(R.string.tab_group).toString(), groupCount));
                    break;
                case TYPE_BOT:
                    binding.tabBot.setText(MessageFormat.format(getResources().getText(R.string.tab_bot).toString(), botCount));
                    break;
            }
        }
        // Re-highlights and scrolls after the visibility changes above.
        selectTab(searchType);
    }
}

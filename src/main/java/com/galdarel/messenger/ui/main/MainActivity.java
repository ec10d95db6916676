/*
 * Hosts the app's main screen: a four-page ViewPager2 (conversations, contacts, calls, more) kept
 * in step with a TabLayout and a toolbar whose menu, title and avatar change per page, and on
 * tablets a detail pane (fcv_detail) that shows a chat, bot, news or intro fragment. On phones,
 * conversations open as separate activities instead. onCreate checks for an account through
 * presenterHolder, builds the tabs and pager, consumes one-shot launch extras and a share intent,
 * and stores a device hardware snapshot in AppState. Event-bus events arrive as integer tags in
 * onEventBus, which reloads data through presenterHolder and forwards Bundles to the optional
 * mainPresenter. Permission and activity results are routed by request code, and much of the
 * screen state is shared with other code through static AppState fields.
 */
package com.galdarel.messenger.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.data.db.table.BotMessage;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.Messages;
import com.galdarel.messenger.data.db.table.PhoneBookFriends;
import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.sip.hardware.BatteryHelper;
import com.galdarel.messenger.sip.hardware.BatteryInfo;
import com.galdarel.messenger.sip.hardware.DeviceInfo;
import com.galdarel.messenger.sip.hardware.DeviceInfoUtils;
import com.galdarel.messenger.sip.hardware.DisplayHelper;
import com.galdarel.messenger.sip.hardware.DisplayInfo;
import com.galdarel.messenger.sip.hardware.HardwareInfo;
import com.galdarel.messenger.sip.hardware.ProcessorInfo;
import com.galdarel.messenger.sip.hardware.RamInfo;
import com.galdarel.messenger.ui.addContact.AddContactActivity;
import com.galdarel.messenger.ui.obsanor.ObsaNorActivity;
import com.galdarel.messenger.ui.obsanor.BotNotificationFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.OffNotificationDialogFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.SyncContactBottomSheetFragment;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.chatbot.ChatBotActivity;
import com.galdarel.messenger.ui.chatbot.ChatBotFragment;
import com.galdarel.messenger.ui.contactDetails.ContactDetailActivity;
import com.galdarel.messenger.ui.contactPicker.ContactPickerActivity;
import com.galdarel.messenger.ui.contacts.ContactsFragment;
import com.galdarel.messenger.ui.conversation.ConversationFragment;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.filterSearchAll.FilterSearchActivity;
import com.galdarel.messenger.ui.fowardpicker.ForwardPickerActivity;
import com.galdarel.messenger.ui.loginOrRegister.LoginOrRegisterActivity;
import com.galdarel.messenger.ui.main.intro.IntroFragment;
import com.galdarel.messenger.ui.media.MediaActivity;
import com.galdarel.messenger.ui.more.MoreFragment;
import com.galdarel.messenger.ui.newPortal.TorreVoActivity;
import com.galdarel.messenger.ui.newPortal.NewsPortalFragment;
import com.galdarel.messenger.ui.profile.account.AccountActivity;
import com.galdarel.messenger.ui.recentCall.RecentCallFragment;
import com.galdarel.messenger.ui.suggestfriends.SuggestFriendsActivity;

import app.pin.widget.AppConfig;
import app.screenshot.ScreenshotWatcher;
import app.common.helpers.CommonHelpers;
import app.data.state.AccountListener;
import app.data.state.AppLifecycleCallbacks;
import app.database.AppHelper;
import app.di.component.ActivityComponentImpl;
import app.notification.NotificationHelper;
import app.util.AppState;
import app.util.TaggedValue;
import app.bot.callback.ChatPagerAdapter;
import app.bot.callback.MainPresenterContract;
import app.bot.callback.ConversationActions;
import app.bot.callback.ConversationCallback;
import app.bot.callback.MainView;
import app.bot.callback.MainSearchListener;
import app.bot.callback.TabSelectListener;
import app.chat.item.ChatFragmentCallbacks;
import app.chatbot.ChatbotView;
import app.chat.base.NotificationDialog;
import e.i.a.o.updateprofile.ProfileDialogCallback;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.util.NetworkUtils;
import app.ui.util.PermissionUtils;
import app.ui.util.StringUtils;
import app.ui.util.ViewAnimations;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
public class MainActivity extends BaseActivity implements MainView, Toolbar.OnMenuItemClickListener,
        OffNotificationDialogFragment.OffNotificationListener, ConversationFragment.OnOptionClickListener, ConversationActions, ConversationCallback, ProfileDialogCallback {

    /**
     * Used in shown code only as the value of local tag variables inside onPageSelected.
     */
    public static final String CLASS_NAME = MainActivity.class.getCanonicalName();
    /**
     * Static, so it is shared by every instance: it is set true in onResume and false in
     * onDestroy, not in onPause, so it stays true while the screen is paused.
     */
    public static boolean isActive = false;
    /**
     * onCreate overwrites this injected value with one from the activity component before
     * attachView. onStart, onResume and onDestroy call it without a null check, so it must already
     * be set when they run.
     */
    @Inject
    public MainPresenterContract<MainView> presenterHolder;

    @BindView(R.id.toolbar)
    public Toolbar mToolBar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.view_pager)
    public ViewPager2 mViewPager;
    @BindView(R.id.tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.rl_conversation)
    public RelativeLayout rlConversation;
    @BindView(R.id.lnSearch)
    public LinearLayout lnSearch;
    @BindView(R.id.svSearch)
    public SearchView svSearch;
    @BindView(R.id.tvCancelSearch)
    public TextView tvCancelSearch;
    /**
     * Transient banner: showErrorMessage, event tag 102 and request code 69 show it and hide it
     * again 2000 ms later.
     */
    @BindView(R.id.tv_error)
    public AppCompatTextView tvError;
    /**
     * Shown by refreshCallBanner while hasPendingNotifications is true; if the field is null when
     * the banner refreshes, it is looked up again by id.
     */
    @BindView(R.id.tv_return_call_screen)
    public TextView tvReturnCallScreen;

    /**
     * Holds the text for the connection banner; showConnectionStatus finds it by id if it is null.
     */
    @BindView(R.id.tv_connection)
    public TextView tvConnection;

    /**
     * The connection banner container; showConnectionStatus hides or shows it and looks it up
     * again if it is null.
     */
    @BindView(R.id.rl_connection)
    public RelativeLayout rlConnection;

    @BindView(R.id.view_main_header_line)
    public View viewMainHeaderLine;

    /**
     * Receives the outcome of request codes 98 and 100 on phones, and only while the calls tab
     * (position 2) is current.
     */
    public PermissionSettingsListener permissionListener;
    /**
     * The grant branch of request code 1000 calls this without a null check, so it has to be set
     * before that request is made.
     */
    public PermissionRequestListener permissionRequestListener;
    /**
     * Set true when audio or camera access is refused for request code 98 or 100, and reset by the
     * settings dialog's action. Request code 9 then reads it to decide whether to stop the remote
     * call.
     */
    public boolean isRecordPermissionDenied;
    /**
     * Set true when request code 1000 or 99 is refused and cleared by the settings dialog's
     * action. Request code 9 reads it together with the contacts permission to restart the service
     * action.
     */
    public boolean isCallPermissionDenied;
    /**
     * Receives contact changes (tag 96) and the sync progress, cancel, success and failure events
     * (tags 89 to 92); each call is null-checked.
     */
    public PermissionCallback mainListener;
    /**
     * Built on the first new-conversation menu click and reused for every later click; each item
     * handler dismisses it.
     */
    public PopupWindow popupMenu = null;
    /**
     * Optional: every call is null-checked, and onDestroy sets it to null.
     */
    public AccountListener mainPresenter;

    /**
     * The sync-contacts sheet's choices: the stored sync state (0 or 2 show the sheet on the next
     * start, 1 means sync on, 3 never ask again) and remind-later, which keeps state 2 from
     * showing the sheet again in this run (the flag showMessageRes reads).
     */
    public final ContactSyncPrefs contactSyncPrefs = new ContactSyncPrefs();

    public static final class ContactSyncPrefs {
        public void setSyncContactState(int state) {
            AppHelper.getSettings().setSyncContact(state);
        }

        public void setRemindLater(boolean remindLater) {
            AppState.isRecording = remindLater;
        }
    }
    public final Handler handler = new Handler();
    public FragmentManager fragmentManager;
    /**
     * The tab index the pager starts on. It is changed by launch extras (tab 1 for a contact or a
     * friend suggestion) and by setContactSelected.
     */
    public int currentPagerPosition = 0;
    /**
     * Cleared together with pendingPagerPosition whenever search is cancelled or reset.
     */
    public String searchText = "";
    /**
     * Its fragments list is indexed by pager position. onNotificationHandled and
     * onBackStackChanged read the current page's fragment from it.
     */
    public ChatPagerAdapter pagerAdapter;

    /**
     * Set when the launch extras carry a phone-book friend suggestion; that branch also moves the
     * pager to the contacts tab.
     */
    public boolean openedFromIntent = false;
    /**
     * Reset to -1 whenever the search bar is cancelled or reset.
     */
    public int pendingPagerPosition;
    public SyncContactBottomSheetFragment syncContactSheet;
    /**
     * Filled by showAccount. addAvatarView attaches an avatar only while this is non-null.
     */
    public Account currentAccount;
    /**
     * Optional bot-chat receiver of the bottom inset that the tablet window-insets listener
     * computes; null-checked before use.
     */
    public ChatbotView keyboardPresenter;
    /**
     * The chat currently shown, which receives media, files, keyboard and menu callbacks.
     * showIntroFragment sets it to null, and every use is null-checked.
     */
    public ChatFragmentCallbacks conversationPresenter;
    /**
     * Created only on tablets in onCreate, so it is null on phones. It is started in onResume and
     * stopped in onPause.
     */
    public ScreenshotWatcher contentObserver;
    @BindView(R.id.fl_toolBar)
    public FrameLayout flToolBar;

    @BindView(R.id.fl_avatar)
    public FrameLayout flAvatar;

    /**
     * Registered for the local action "PKTDV" in onResume and removed in onStop. It only
     * reschedules the return-to-call banner refresh.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Intents without extras are ignored, so a bare "PKTDV" broadcast does not refresh the
            // banner.
            if (intent.getExtras() == null) {
                return;
            }
            refreshReturnCallBanner(MainActivity.this);
        }
    };

    /**
     * Applies each page change to the shared tab state, the TabLayout selection, the toolbar and
     * the avatar slot.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The position is written to both AppState.selectedTab and AppState.unreadTotal.
            // openActiveChat only opens a chat when AppState.unreadTotal is 0, a value this line
            // gives it when the conversations tab is selected.
            AppState.selectedTab = position;
            // Pager swiping is turned off in onCreate, so page changes come from setCurrentItem
            // calls; this keeps the tab strip on the same page when code moves the pager.
            tabLayout.getTabAt(position).select();
            AppState.unreadTotal = position;
            if (mViewPager.getCurrentItem() == 0) {
                onMainTabSelected();
            }
            // Page 3 has no toolbar and no avatar. Page 1 always rebuilds the avatar and asks the
            // presenter for contact data, then returns early. Pages 0 and 2 rebuild the avatar
            // only when AppState.avatarChanged is set or the slot is empty, then clear that flag.
            if (mViewPager.getCurrentItem() == 3) {
                flAvatar.removeAllViews();
                mToolBar.setVisibility(View.GONE);
            } else {
                if (mViewPager.getCurrentItem() == 1) {
                    addAvatarView();
                    mToolBar.setVisibility(View.VISIBLE);
                    presenterHolder.onContactsTabSelected();
                    return;
                }
                String tag = CLASS_NAME;
                flAvatar.getChildCount();
                if (AppState.avatarChanged || flAvatar.getChildCount() == 0) {
                    addAvatarView();
                }
                AppState.avatarChanged = false;
                mToolBar.setVisibility(View.VISIBLE);
            }
            String tag = CLASS_NAME;
            flAvatar.getChildCount();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    };

    /**
     * Static entry point for code that holds only an activity reference; it schedules the same
     * delayed banner refresh as refreshCallBanner.
     */
    public static void refreshReturnCallBanner(final MainActivity activity) {
        activity.refreshCallBanner();
    }

    /**
     * Static pass-through to updateTabView, for callers that hold only the activity.
     */
    public static void updateTabViewStatic(MainActivity activity, View view, int position, boolean isSelected) {
        activity.updateTabView(view, position, isSelected);
    }

    /**
     * Returns the screen to its non-search state without animation: it hides the keyboard, clears
     * the search text, sets the pending tab to -1 and collapses the bar.
     */
    public static void resetSearch(@NonNull MainActivity activity) {
        activity.hideKeyboard();
        activity.searchText = "";
        activity.pendingPagerPosition = -1;
        activity.toggleSearchBar(false, false);
        // The listener is null while focus is cleared, and a fresh MainSearchListener is attached
        // only afterwards, so no search listener is in place during that focus change.
        activity.svSearch.setListener(null);

        if (!activity.svSearch.getSearchText().isEmpty()) {
            activity.svSearch.clearFocus();

        }
        activity.svSearch.setListener(new MainSearchListener(activity));

        // mainPresenter is optional. Every call to it in this class is null-checked.
        if (activity.mainPresenter != null) {
            activity.mainPresenter.onSearchClosed();

        }
    }

    /**
     * Plain launch intent. Request code 42's result handler adds FLAG_ACTIVITY_NEW_TASK and the
     * current pager position to it when restarting the screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    // The names MainActivity_ViewBinding's return-to-call click uses for the call state.

    public final boolean isCallActive() {
        // The same hasPendingNotifications check drives the return-to-call banner and blocks
        // openNewCall with the already-in-a-call message.
        return hasPendingNotifications();
    }

    public final Notification getCallNotification() {
        return getCachedNotification();
    }

    /**
     * Only schedules the banner refresh 300 ms ahead; no call screen is started here.
     */
    public final void showCallScreen() {
        refreshCallBanner();
    }

    public final void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void refreshList() {
        presenterHolder.loadUnreadMessages();
    }

    /**
     * The conversations tab refreshes its unread dot when it is selected, as the calls tab does
     * in updateTabView.
     */
    public final void onMainTabSelected() {
        presenterHolder.loadUnreadMessages();
    }

    @Override
    public void onDialogDismissed() {
        presenterHolder.handleDialogDismissed();
    }


    /**
     * Forwards an action to the bound remote service with a second argument of 1. If the service
     * is not bound yet, it tries exactly once more after 2000 ms; if it is still null then, the
     * action is dropped. Type 2 also shows the loading state first.
     */
    public final void sendServiceAction(int type) {
        List<Intent> intents = new ArrayList<>();
        if (type == 2) {
            showLoading2();
        }
        final int action = type;
        // A RemoteException from the first call, or any other exception, is caught and only
        // printed.
        try {
            if (remoteService != null) {
                remoteService.performAction(action, 1);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (remoteService != null) {
                                remoteService.performAction(action, 1);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationHandled() {
        ((ConversationFragment) this.pagerAdapter.fragments.get(this.mViewPager.getCurrentItem())).setVisible(false);
    }

    /**
     * Shows the tablet intro page and drops conversationPresenter, so later media, keyboard and
     * file callbacks skip the chat that the intro page replaces.
     */
    public final void showIntroFragment() {
        this.conversationPresenter = null;
        replaceFragment(new IntroFragment(), R.id.fcv_detail, true, -1, -1, -1, -1);
    }

    @Override
    public void onAvatarCancelled() {
        // Asks for storage access with request code 96 when it is missing. The grant handler for
        // 96 then opens the same MediaActivity entry, or hides the chat menu, depending on
        // AppState.isMediaPlaying.
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
            ActivityCompat.requestPermissions(this, PermissionUtils.storagePermissions, 96);
        } else {
            MediaActivity.startForLimitExtension(this);
        }
    }

    /**
     * Builds a 36 dp square avatar that opens the account screen with request code 42. The view is
     * always returned, but it is put into flAvatar, replacing what was there, only when an account
     * is loaded.
     */
    public ViewAvatar addAvatarView() {
        ViewAvatar avatarView = new ViewAvatar(this);
        avatarView.setLayoutParams(new RelativeLayout.LayoutParams(
                (int) DeviceUtils.dpToPx(getResources(), 36), (int) DeviceUtils.dpToPx(getResources(), 36)));
        avatarView.setOnClickListener(v -> {
            // Request code 42 comes back through onActivityResult, which finishes this activity
            // and starts a new one on the same tab.
            startActivityForResult(AccountActivity.createIntent(this), 42);
            overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        });
        if (this.currentAccount != null) {
            avatarView.setAvatarSingle(
                    this.currentAccount.alias,
                    this.currentAccount.avatar);
            this.flAvatar.removeAllViews();
            this.flAvatar.addView(avatarView);
        }
        return avatarView;
    }

    @Override
    public void setContactSelected(Contacts contacts, boolean isCall) {
        // Ids of -1 or lower are ignored. When isCall is false, the pager jumps to the calls tab
        // (2) with no animation; otherwise the contact detail screen opens, docked at the bottom.
        if (contacts.id > -1) {
            if (!isCall) {
                this.currentPagerPosition = 2;
                this.mViewPager.setCurrentItem(2, false);
                return;
            }
            startActivityWithSlide(ContactDetailActivity.createIntent(this, contacts, contacts.customAlias, AppState.DockSide.BOTTOM));
        }
    }

    @Override
    public void onConversationDismissed(Conversation conversation) {
        // Only reopens the conversation in the chat pane when it is the one AppState marks as
        // current and a chat is attached.
        if (conversation.id > -1) {
            if (conversation.id == AppState.currentConversation.id && this.conversationPresenter != null) {
                this.conversationPresenter.openConversation(conversation);
            }
        }
    }

    @Override
    public void showConversation(final Conversation conversation) {
        // Ignores ids of -1 or lower and conversations with an empty identity. Tablets hand the
        // conversation to mainPresenter after 200 ms. Phones set AppLifecycleCallbacks.chatOpen
        // and start ChatBotActivity for type 10 or ChatActivity for every other type.
        if (conversation.id <= -1) {
            return;
        }
        Intent intent;
        if (conversation.type == 10) {
            if (TextUtils.isEmpty(conversation.identity)) {
                return;
            }
            // The 200 ms delay checks mainPresenter again when it runs, so a presenter cleared in
            // the meantime is skipped.
            if (DeviceUtils.isTablet(this)) {
                new Handler().postDelayed(() -> {
                    if (mainPresenter != null) {
                        mainPresenter.openConversation(conversation);
                    }
                }, 200);
                return;
            }
            AppLifecycleCallbacks.chatOpen = true;
            intent = ChatBotActivity.createIntent(this, conversation);

        } else {
            if (TextUtils.isEmpty(conversation.identity)) {
                return;
            }
            if (DeviceUtils.isTablet(this)) {
                new Handler().postDelayed(() -> {
                    if (mainPresenter != null) {
                        mainPresenter.openConversation(conversation);
                    }
                }, 200);
                return;
            }
            AppLifecycleCallbacks.chatOpen = true;
            intent = ChatActivity.createIntent(this, conversation);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
    }

    @Override
    public void onConversationPinToggled(Conversation conversation) {
        // Opens the conversation in the tablet detail pane, tagged with its identity. Type 7 opens
        // BotNotificationFragment, type 5 NewsPortalFragment (the conversation under "id_channel"
        // and null under "R78NJ"), type 10 ChatBotFragment (the conversation under "CNZG2"), and
        // any other type opens ItemChatFragment. openChatWithText uses the same mapping.
        Fragment botFragment;
        switch (conversation.type) {
            case 7:
                showFragment(
                        BotNotificationFragment.newInstance(conversation),
                        R.id.fcv_detail,
                        conversation.identity,
                        true,
                        -1,
                        -1,
                        -1,
                        -1);
                return;
            case 5:
                botFragment = new NewsPortalFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("id_channel", conversation);
                bundle2.putSerializable("R78NJ", null);
                botFragment.setArguments(bundle2);
                showFragment(
                        botFragment,
                        R.id.fcv_detail,
                        conversation.identity,
                        true,
                        -1,
                        -1,
                        -1,
                        -1);
                return;
            case 10:
                botFragment = new ChatBotFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("CNZG2", conversation);
                botFragment.setArguments(bundle);
                showFragment(
                        botFragment,
                        R.id.fcv_detail,
                        conversation.identity,
                        true,
                        -1,
                        -1,
                        -1,
                        -1);
                return;
            default:
                // The default case builds the chat from the argument.
                showFragment(ItemChatFragment.Companion.newInstance(conversation, null, null, null),
                        R.id.fcv_detail, conversation.identity, true, -1, -1, -1, -1);
                return;
        }
    }

    @Override
    public void onRefresh() {
        // Clears the list selection when a presenter is attached. On tablets it also resets
        // AppState.currentConversation to an empty Conversation and shows the intro page.
        if (this.mainPresenter != null) {
            this.mainPresenter.clearSelection();
        }
        if (DeviceUtils.isTablet(this)) {
            AppState.currentConversation = new Conversation();
            replaceFragment(new IntroFragment(), R.id.fcv_detail, true, -1, -1, -1, -1);
        }
    }

    /**
     * i is the request code, i2 the result code and intent the returned data. Apart from one case
     * for request code 9, only RESULT_OK (-1) results are handled; super runs last for every
     * result.
     */
    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        if (i2 == -1) {
            if (i == 9) {
                // && binds tighter than ||, so this reads: (audio and camera granted and recording
                // was denied) or (audio granted and recording was denied). Either one shows the
                // loading state and stops the remote call.
                if (PermissionUtils.hasPermissions(this, PermissionUtils.audioCameraPermissions) && isRecordPermissionDenied
                        || PermissionUtils.hasPermissions(this, PermissionUtils.audioPermissions) && isRecordPermissionDenied) {
                    showLoading2();
                    stopRemoteCall();
                } else if (PermissionUtils.hasPermissions(this, PermissionUtils.contactsPermissions) && isCallPermissionDenied) {
                    sendServiceAction(2);
                } else if (PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
                    if (conversationPresenter != null) {
                        conversationPresenter.hideMenu();
                    }
                }
            } else if (i == 42) {
                // Request code 42 comes from the avatar's account screen. The activity finishes
                // and relaunches itself on the current tab; onCreate reads
                // "arg_key_bundle_current_pager_position" only on a fresh start, and the relaunch
                // is one.
                finish();
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                Intent intentMainActivity = MainActivity.createIntent(this);
                intentMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentMainActivity.putExtra("arg_key_bundle_current_pager_position", mViewPager.getCurrentItem());

                startActivity(intentMainActivity);
            } else if (i == 69) {
                // Request code 69 comes from the chat that openActiveChat starts. Tablets first
                // put the current conversation back in the pane, but only if its id is greater
                // than -1.
                if (DeviceUtils.isTablet(this) && AppState.currentConversation.id > -1) {
                    showFragment(ItemChatFragment.Companion.newInstance(AppState.currentConversation, null, null, null),
                            R.id.fcv_detail, AppState.currentConversation.identity, true, -1, -1, -1, -1);
                }
                if (intent == null) {
                    return;
                }
                // With "is_show_pop_up" set, a dialog formats the alias into one of two messages.
                // For example, with no "msg" extra the value is -1 and
                // chat_dialog_group_destroy_message is used; with any other value it is
                // chat_dialog_group_destroy_or_not_exits. Without the flag, the left-group banner
                // shows for 2000 ms.
                if (intent.getBooleanExtra("is_show_pop_up", false)) {
                    int messageType = intent.getIntExtra("msg", -1);
                    showTitle(intent.getStringExtra("conv_alias"),
                            messageType != -1 ? R.string.chat_dialog_group_destroy_or_not_exits
                                    : R.string.chat_dialog_group_destroy_message);
                } else {
                    tvError.setText(getString(R.string.noti_out_group_chat));
                    tvError.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(() -> tvError.setVisibility(View.GONE), 2000);
                }
            } else if (i == 1206) {
                if (intent == null) {
                    return;
                }
                // Request code 1206 returns a media selection. The HD flag maps to type 2 and
                // anything else to 1, and nothing is sent when the list is null or empty or no
                // chat is attached.
                String desc = intent.getStringExtra("EXTRA_DESC_MEDIA_LIST_SELECTED");
                List mediaList = intent.getParcelableArrayListExtra("EXTRA_MEDIA_LIST_SELECTED");
                boolean isHD = intent.getBooleanExtra("EXTRA_MEDIA_LIST_SELECTED_IS_HD", false);
                String log = "MEDIA_LIST: " + mediaList;
                int type = isHD ? 2 : 1;
                if (mediaList != null && mediaList.size() > 0) {
                    if (conversationPresenter != null) {
                        conversationPresenter.sendMedia(1000, mediaList, type, desc);
                    }
                }
            } else if (i == 11) {
                if (intent == null) {
                    return;
                }
                // Request code 11: while AppState.isMediaPlaying is false, the returned string
                // "path" is sent as a file. Otherwise the Uri stored under the same "path" key is
                // passed to appSettings.restoreState as "image_uri_argument".
                if (!AppState.isMediaPlaying) {
                    sendMediaFile(intent);
                } else {
                    Uri imageUri = intent.getParcelableExtra("path");
                    Bundle bundle = new Bundle();
                    bundle.putString("image_uri_argument", imageUri.getPath());
                    appSettings.restoreState(bundle);
                }
            } else if (i == 12) {
                if (intent == null) {
                    return;
                }
                // Request code 12: a string "path" means a single file. Otherwise, with no media
                // playing, the "media" list is sent with "type_raw_data" as its type (default 0)
                // and "desc_media" as its caption; while media plays, the Uri route of request
                // code 11 is taken.
                if (intent.getStringExtra("path") != null) {
                    sendMediaFile(intent);
                } else if (!AppState.isMediaPlaying) {
                    ArrayList mediaList = intent.getParcelableArrayListExtra("media");
                    int state = intent.getIntExtra("type_raw_data", 0);
                    String desc = intent.getStringExtra("desc_media");
                    String log = "onActivityResult: \n" + mediaList;
                    if (conversationPresenter != null) {
                        this.conversationPresenter.sendMedia(1000, mediaList, state, desc);
                    }
                } else {
                    Uri imageUri = intent.getParcelableExtra("path");
                    Bundle bundle = new Bundle();
                    bundle.putString("image_uri_argument", imageUri.getPath());
                    appSettings.restoreState(bundle);
                }
            }
        } else if (i == 9 && PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
            if (conversationPresenter != null) {
                conversationPresenter.hideMenu();
            }
        }
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // After any back-stack change, the current page's fragment is marked visible to the user
        // again.
        this.pagerAdapter.fragments.get(this.mViewPager.getCurrentItem()).setUserVisibleHint(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Dark mode makes the status bar transparent and colours the navigation bar. Light mode on
        // tablets asks for dark status-bar icons, through WindowInsetsController on Android 11 (R)
        // and newer and through the older system UI flags before that.
        if (isDarkMode()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.mainTabColor));
        } else {
            if (DeviceUtils.isTablet(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    getWindow().getDecorView().getWindowInsetsController().setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        }


        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        setContentView(R.layout.activity_main);
        presenterHolder = ((ActivityComponentImpl) activityComponent).adapterFactoryProvider.get();
        unbinder = ButterKnife.bind(this);
        presenterHolder.attachView(this);
        // Without an account, the login screen starts and this activity finishes; the tabs, pager
        // and extras below are then skipped, but the tablet insets block after this if/else still
        // runs.
        if (!presenterHolder.isAccountSet()) {
            startActivity(LoginOrRegisterActivity.createIntent(this));
            finish();
        } else {
            if (DeviceUtils.isTablet(this)) {
                fragmentManager = getSupportFragmentManager();
                // A fresh start, or a current conversation with a negative id, shows the intro
                // page. A recreated activity that has a current conversation keeps its restored
                // pane.
                if (bundle == null || AppState.currentConversation.id < 0) {
                    showIntroFragment();
                }
                // Each detected screenshot hides the keyboard of the attached chat, if there is
                // one.
                contentObserver = new ScreenshotWatcher(getContentResolver(), screenshot -> {
                    if (conversationPresenter != null) {
                        conversationPresenter.hideKeyboard();
                    }
                });
            } else {
                // Phones may jump straight into the last chat when the app is in multi-window
                // mode; openActiveChat checks the rest of the conditions.
                openActiveChat(AppConfig.multiWindowMode);
            }
            // The tab order must match the fragment list and every position check in this class: 0
            // conversations, 1 contacts, 2 calls, 3 more.
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(this, R.drawable.ic_inactive_msg, R.string.conversations)), true);
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(this, R.drawable.ic_inactive_contact, R.string.new_tab_contacts)));
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(this, R.drawable.ic_inactive_call, R.string.calls)));
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(this, R.drawable.ic_inactive_more, R.string.explore)));
            // currentPagerPosition is still 0 here because the launch extras are read later, so
            // tab 0 gets the selected colours, icon, title and menu.
            updateTabView(Objects.requireNonNull(tabLayout.getTabAt(currentPagerPosition).getCustomView()), currentPagerPosition, true);
            tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
            // Gives each tab view a fixed id by index: tab_messages, tab_contact, tab_call and
            // tab_files. Any tab past index 3 would be skipped.
            for (int j = 0; j < tabLayout.getTabCount(); j++) {
                TabLayout.Tab tab2 = tabLayout.getTabAt(j);
                if (tab2 != null) {
                    View customView2 = tab2.getCustomView();
                    if (customView2 != null) {
                        int resId;
                        if (j == 0) {
                            resId = R.id.tab_messages;
                        } else if (j == 1) {
                            resId = R.id.tab_contact;
                        } else if (j == 2) {
                            resId = R.id.tab_call;
                        } else if (j == 3) {
                            resId = R.id.tab_files;
                        } else {
                            continue;
                        }
                        customView2.setId(resId);
                    }
                }
            }
            ArrayList<BaseFragment> arrayList = new ArrayList<>();
            arrayList.add(ConversationFragment.newInstance());
            arrayList.add(ContactsFragment.newInstance());
            arrayList.add(RecentCallFragment.newInstance());
            arrayList.add(MoreFragment.newInstance());

            ChatPagerAdapter chatPagerAdapter = new ChatPagerAdapter(getSupportFragmentManager(), getLifecycle());
            pagerAdapter = chatPagerAdapter;
            chatPagerAdapter.fragments = arrayList;
            // With swiping off, pages change only through tab selection or code. An offscreen
            // limit of size - 1 = 3 keeps all four fragments alive, so switching tabs does not
            // rebuild them.
            mViewPager.setUserInputEnabled(false);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setCurrentItem(currentPagerPosition);
            mViewPager.registerOnPageChangeCallback(pageChangeCallback);
            mViewPager.setOffscreenPageLimit(arrayList.size() - 1);
            svSearch.setListener(new MainSearchListener(this));
            svSearch.setSearchButtonClickedListener(s -> hideKeyboard());
            // Unlike resetSearch, the cancel button collapses the bar with the shrink animation,
            // then tells mainPresenter that the search was cancelled.
            tvCancelSearch.setOnClickListener(v -> {
                hideKeyboard();
                toggleSearchBar(false, true);
                searchText = "";
                pendingPagerPosition = -1;

                if (mainPresenter != null) {
                    mainPresenter.onSearchCancelled();
                }
            });
            Bundle extras = getIntent().getExtras();
            // Launch extras are applied only on a fresh start (bundle == null), so recreating the
            // activity, for example on rotation, does not replay them.
            if (extras != null && bundle == null) {
                int current_pager_position = extras.getInt("arg_key_bundle_current_pager_position", -1);
                if (mViewPager != null) {
                    if (current_pager_position > -1) {
                        currentPagerPosition = current_pager_position;
                        mViewPager.setCurrentItem(current_pager_position, false);
                    }
                }
                // A conversation under "CNZG2" with an id above -1 is opened. Tablets send it to
                // mainPresenter after 200 ms; phones pick the screen by type (5 TorreVoActivity, 7
                // ObsaNorActivity, 10 ChatBotActivity, anything else ChatActivity).
                Conversation conversation = extras.getParcelable("CNZG2");
                if (conversation != null && conversation.id > -1) {

                    if (DeviceUtils.isTablet(this)) {
                        new Handler().postDelayed(() -> {
                            if (mainPresenter != null) {
                                mainPresenter.openConversation(conversation);
                            }
                        }, 200);
                    } else {
                        Intent intent;
                        if (conversation.type == 5) {
                            intent = TorreVoActivity.createIntent(this, conversation);
                        } else if (conversation.type == 7) {
                            intent = ObsaNorActivity.createIntent(this, conversation);
                        } else if (conversation.type == 10) {
                            intent = ChatBotActivity.createIntent(this, conversation);
                        } else {
                            intent = ChatActivity.createIntent(this, conversation);
                        }
                        AppLifecycleCallbacks.chatOpen = true;
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                    }
                }
                // The "9C0X5" value (default "") is stored in AppState.lastError. When it is
                // non-empty, presenterHolder opens a conversation from it and the "9C0X6" text,
                // and on phones chatOpen is set first.
                AppState.lastError = extras.getString("9C0X5", "");
                String alertText = extras.getString("9C0X6");
                if (!AppState.lastError.isEmpty()) {
                    if (!DeviceUtils.isTablet(this)) {
                        AppLifecycleCallbacks.chatOpen = true;
                    }
                    presenterHolder.openConversation(AppState.lastError, alertText);
                }
                // A contact under "CNZG1" switches to the contacts tab and cancels the
                // notification named in "CNZG3" when it is non-empty. A "D2Y1K" type of "8" resets
                // the contact sync check to UNCHECK unless a check is running, and a non-empty
                // sipId triggers updateContactAlias with true.
                Contacts contact = extras.getParcelable("CNZG1");
                if (contact != null) {
                    currentPagerPosition = 1;
                    mViewPager.setCurrentItem(1, false);
                    String idNotification = extras.getString("CNZG3", "");
                    String typeContact = extras.getString("D2Y1K", "");
                    if (!idNotification.isEmpty()) {
                        AppHelper.cancelNotification(this, idNotification);
                    }
                    if (typeContact.equals("8") && AppState.contactSyncState != AppState.CheckState.CHECKING) {
                        AppState.contactSyncState = AppState.CheckState.UNCHECK;
                    }
                    if (!contact.sipId.isEmpty()) {
                        presenterHolder.updateContactAlias(contact, typeContact, true);
                    }
                }
                // A bare sip id under "CDEEO" is wrapped in a new Contacts object and sent to
                // updateContactAlias with an empty type and false.
                String sipId = extras.getString("CDEEO");
                if (!StringUtils.isEmpty(sipId)) {
                    Contacts contacts = new Contacts();
                    contacts.sipId = sipId;
                    presenterHolder.updateContactAlias(contacts, "", false);
                }
                // A phone-book friend under "5S2ZV" cancels the notification keyed by its rowId,
                // narrowed to int. It is added as a friend when "5S2ZV1" is 1, which is also the
                // default, and the contacts tab is selected.
                PhoneBookFriends friends = extras.getParcelable("5S2ZV");
                if (friends != null) {
                    NotificationHelper.cancelOffsetNotification(this, (int) friends.rowId);
                    if (extras.getInt("5S2ZV1", 1) == 1) {
                        presenterHolder.addFriendContact(friends);
                    }
                    openedFromIntent = true;
                    currentPagerPosition = 1;
                    mViewPager.setCurrentItem(1, false);
                }
            }
            // Share intents are handled here only on a fresh start; those that reach a running
            // instance go through onNewIntent.
            if (bundle == null) {
                handleShareIntent(getIntent());
            }
            // Sync stays disabled until request code 99 is answered or startContactSync runs; both
            // set it to true.
            presenterHolder.setSyncEnabled(false);
            // Builds a hardware snapshot into AppState.deviceInfo. Any exception along the way
            // skips the final assignment, so AppState.deviceInfo keeps its earlier value.
            try {
                DeviceInfo deviceInfo = new DeviceInfo();
                HardwareInfo hardwareInfo = new HardwareInfo();
                deviceInfo.setHardwareInfo(hardwareInfo);
                ProcessorInfo processor = new ProcessorInfo();
                processor.setNumberCore(DeviceInfoUtils.getNumberOfCores());
                processor.setChipSet(DeviceInfoUtils.getCPUModel());
                deviceInfo.setProcessorInfo(processor);
                DisplayInfo displayInfo = new DisplayInfo();
                displayInfo.setResolution(DisplayHelper.INSTANCE.getResolution(this));
                displayInfo.setDpi(DisplayHelper.INSTANCE.getDPI(this));
                displayInfo.setRate(DisplayHelper.INSTANCE.getRefreshValue(this));
                deviceInfo.setDisplayInfo(displayInfo);

                AppState.density = DisplayHelper.INSTANCE.getRefreshRate(this);
                RamInfo ramInfo = new RamInfo();
                // Sizes are stored as text. For example, 512 available at 40% gives "512 MB
                // (40%)".
                ramInfo.setTotalRam(DeviceInfoUtils.getTotalBytes() + " MB");
                ramInfo.setAvailableRam(DeviceInfoUtils.getAvailableBytes() + " MB ("
                        + DeviceInfoUtils.getAvailablePercentage() + "%)");
                deviceInfo.setRamInfo(ramInfo);
                BatteryInfo batteryInfo = new BatteryInfo();
                BatteryHelper batteryHelper = new BatteryHelper(this);
                batteryInfo.setPercent(batteryHelper.getBatteryPercentage());
                batteryInfo.setTemperature(batteryHelper.getBatteryTemperature());
                batteryInfo.setVoltage(batteryHelper.getBatteryVoltage());
                batteryInfo.setCharging(batteryHelper.isDeviceCharging());
                batteryInfo.setTechnology(batteryHelper.getBatteryTechnology());
                // A health value of 1 is stored as "Good"; every other value becomes "Having
                // issues".
                batteryInfo.setHealth(batteryHelper.getBatteryHealth() != 1 ? "Having issues" : "Good");
                deviceInfo.setBatteryInfo(batteryInfo);
                AppState.deviceInfo = deviceInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }

            presenterHolder.loadUnreadCount();
        }
        // Runs outside the account check, so tablets attach these inset listeners even when the
        // activity is finishing for login.
        if (DeviceUtils.isTablet(this)) {
            ConstraintLayout layout = findViewById(R.id.root_container);
            if (layout != null) {
                layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // The toolbar frame and the search bar both take the top system-bar inset as top
                // padding, so they sit below the status bar in the full-screen layout.
                ViewCompat.setOnApplyWindowInsetsListener(mToolBar, (v, insets) -> {
                    flToolBar.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0);
                    lnSearch.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0);
                    return insets;
                });
                ViewCompat.setOnApplyWindowInsetsListener(tvReturnCallScreen, (v, insets) -> {
                    tvReturnCallScreen.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0);
                    return insets;
                });
                // For example, a 900 px keyboard inset over a 48 px navigation bar gives 852,
                // which goes to both the chat and the bot presenters when they are attached.
                ViewCompat.setOnApplyWindowInsetsListener(tvReturnCallScreen.getRootView(), (v, windowInsets) -> {
                    // keyboard height above the navigation bar
                    int bottomControlsHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                            windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;

                    if (conversationPresenter != null) {
                        conversationPresenter.onKeyboardHeightChanged(bottomControlsHeight);
                    }
                    if (keyboardPresenter != null) {
                        keyboardPresenter.setBottomInset(bottomControlsHeight);
                    }
                    // Returning the root view's default inset handling lets the insets still be
                    // applied normally after the listener reads them.
                    return ViewCompat.onApplyWindowInsets(tvReturnCallScreen.getRootView(), windowInsets);
                });
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue taggedEvent) {
        // super runs first for every event. Events with a null value are then dropped before any
        // tag is examined.
        super.onEventBus(taggedEvent);
        MainPresenterContract<MainView> presenter = presenterHolder;
        if (presenter == null || taggedEvent == null) {
            return;
        }
        Object value = taggedEvent.value;
        if (value == null) {
            return;
        }
        int tag = taggedEvent.tag;
        switch (tag) {
            // Conversations and unread counts reload for every event with these tags, but the
            // Bundle is forwarded only while the conversations (0) or more (3) page is current.
            case 1:
            case 6:
            case 37: {
                presenterHolder.loadConversations();
                presenterHolder.loadUnreadMessages();
                if (mViewPager.getCurrentItem() != 0 && mViewPager.getCurrentItem() != 3) {
                    return;
                }
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle data = (Bundle) value;
                if (mainPresenter != null) {
                    mainPresenter.handleEvent(data);
                }
                return;
            }
            // Tablet only. The value must be a Messages or BotMessage object, and mainPresenter
            // gets a new Bundle that holds the tag under "B2HSS" instead of the value.
            case 2:
            case 70: {
                if (!DeviceUtils.isTablet(this)) {
                    return;
                }
                presenterHolder.loadConversations();
                presenterHolder.loadUnreadMessages();
                if (mViewPager.getCurrentItem() != 0 && mViewPager.getCurrentItem() != 3) {
                    return;
                }
                if (!(value instanceof Messages) && !(value instanceof BotMessage)) {
                    return;
                }
                Bundle bundle2 = CommonHelpers.createIntBundle("B2HSS", tag);
                if (mainPresenter != null) {
                    mainPresenter.handleEvent(bundle2);
                }
                return;
            }
            // Senders of tag 7 must post a Bundle, since the value is cast without a type check.
            case 7: {
                Bundle data = (Bundle) value;
                if (mainPresenter != null) {
                    mainPresenter.handleEvent(data);
                }
                return;
            }
            case 43:
            case 44:
            case 58:
            case 93: {
                // The loading state is dismissed first for every value type. The forward and connection
                // check follow only for a Bundle.
                dismissLoading();
                if (value instanceof Bundle) {
                    Bundle data = (Bundle) value;
                    if (mainPresenter != null) {
                        mainPresenter.handleEvent(data);
                    }
                    scheduleConnectionCheck();
                }
                return;
            }
            // Conversations always reload; the Bundle is forwarded only while the conversations
            // tab is current.
            case 28:
            case 46:
            case 47:
            case 49: {
                presenterHolder.loadConversations();
                if (mViewPager.getCurrentItem() == 0) {
                    if (!(value instanceof Bundle)) {
                        return;
                    }
                    Bundle bundle2 = (Bundle) value;
                    if (mainPresenter != null) {
                        mainPresenter.handleEvent(bundle2);
                    }
                }
                return;
            }
            // Switches to the conversations tab with animation and opens the "CNZG2" conversation
            // through mainPresenter.
            case 60: {
                Bundle bundle = (Bundle) value;
                if (bundle == null) {
                    return;
                }
                Conversation conversation = bundle.getParcelable("CNZG2");
                mViewPager.setCurrentItem(0, true);
                if (mainPresenter != null) {
                    mainPresenter.openConversation(conversation);
                }
                return;
            }
            // Fall-through builds up the work: tag 52 reloads unread calls, then contacts, then
            // forwards; tag 38 reloads contacts, then forwards; tags 11, 54 and 61 only forward a
            // Bundle.
            case 52:
                presenter.loadUnreadCalls();
                // falls through
            case 38:
                presenterHolder.loadUnreadContacts();
                // falls through
            case 11:
            case 54:
            case 61: {
                if (value instanceof Bundle) {
                    Bundle data = (Bundle) value;
                    if (mainPresenter != null) {
                        mainPresenter.handleEvent(data);
                    }
                }
                return;
            }
            // The Bundle is forwarded on every page except calls (2), and unread contacts reload
            // in either case.
            case 30:
            case 31:
            case 32:
            case 33:
            case 34: {
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle data = (Bundle) value;
                if (mViewPager.getCurrentItem() != 2 && mainPresenter != null) {
                    mainPresenter.handleEvent(data);
                }
                presenterHolder.loadUnreadContacts();
                return;
            }
            case 35:
            case 36: {
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle data = (Bundle) value;
                if (mainPresenter != null) {
                    mainPresenter.handleEvent(data);
                }
                presenterHolder.loadUnreadContacts();
                return;
            }
            case 39:
                sendCallAction();
                return;
            // Logout: the error code comes from "OWAUN" when the value is a Bundle and is 0
            // otherwise. All notifications are cancelled, and the login screen starts with the
            // logged-out flag and that code before this activity finishes.
            case 41: {
                dismissLoading();
                int errorCode = 0;
                if (value instanceof Bundle) {
                    errorCode = ((Bundle) value).getInt("OWAUN", 0);
                }
                NotificationHelper.cancelAllNotifications(this);
                Intent intent = LoginOrRegisterActivity.createIntent(this);
                intent.putExtra("arg_extra_logged_out", true);
                intent.putExtra("arg_extra_error_code", errorCode);
                startActivity(intent);
                finish();
                return;
            }
            // One second after the event, a missing network shows the no-internet banner (900) at
            // once. Otherwise scheduleConnectionCheck waits a further 2000 ms, so the banner
            // settles about 3 seconds after the event.
            case 56:
                if (value instanceof Bundle) {
                    new Handler().postDelayed(() -> {
                        if (!NetworkUtils.isNetworkConnected(this)) {
                            showConnectionStatus(true, 900);
                        } else {
                            scheduleConnectionCheck();
                        }
                    }, 1000);
                }
                return;
            case 76: {
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle data = (Bundle) value;
                if (mainPresenter != null) {
                    mainPresenter.handleEvent(data);
                }
                return;
            }
            // Unread contacts reload for any Bundle; mainListener hears of the change only while
            // the contacts tab is current.
            case 96: {
                if (!(value instanceof Bundle)) {
                    return;
                }
                presenter.loadUnreadContacts();
                if (mViewPager.getCurrentItem() != 1) {
                    return;
                }
                if (mainListener != null) {
                    mainListener.onContactsChanged();
                }
                return;
            }
            case 98:
                presenter.loadConversations();
                return;
            // The "message" string resource receives the alias through String.format when the
            // alias is non-empty; otherwise it is used as it is. The HTML result shows in the
            // error banner for 2000 ms.
            case 102: {
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle bundle3 = (Bundle) value;
                int messageRes = bundle3.getInt("message");
                String alias = bundle3.getString("conv_alias");
                Handler errorHandler = new Handler();
                Spanned spanned = Html.fromHtml(alias != null && !alias.isEmpty()
                        ? String.format(getString(messageRes), alias)
                        : getString(messageRes), Html.FROM_HTML_MODE_LEGACY);
                tvError.setText(spanned);
                tvError.setVisibility(View.VISIBLE);
                errorHandler.postDelayed(() -> tvError.setVisibility(View.GONE), 2000);
                return;
            }
            // Acts only on the more page (3), and forwards a Bundle that holds 2000 under "B2HSS".
            case 2000: {
                if (mViewPager.getCurrentItem() != 3) {
                    return;
                }
                if (this.mainPresenter != null) {
                    Bundle bundle2 = CommonHelpers.createIntBundle("B2HSS", 2000);
                    this.mainPresenter.handleEvent(bundle2);
                }
                return;
            }
            case 53: {
                String title = this.getString(R.string.warning);
                String message = this.getString(R.string.warning_time_device);
                // Confirming opens the system date settings; only the done button's text is
                // changed here.
                NotificationDialog dialog = new NotificationDialog(this, title, message) {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent("android.settings.DATE_SETTINGS");
                        MainActivity.this.startActivity(intent);
                    }
                };
                String doneText = getResources().getString(R.string.go_settings);
                dialog.doneButton.setText(doneText);
                return;
            }
            case 89: {
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle bundle3 = (Bundle) value;
                int from = bundle3.getInt("from");
                // "from" 1 dismisses the loading state, 2 and 5 go to mainListener, and any other
                // value is ignored. Tags 90, 91 and 92 read "from" the same way.
                if (from == 1) {
                    dismissLoading();
                    return;
                }
                if (from != 2 && from != 5) {
                    return;
                }
                if (mainListener != null) {
                    mainListener.onSyncProgress(from);
                }
                return;
            }
            // Unlike tag 89, only "from" 2 reaches mainListener; 5 and every other value are
            // ignored.
            case 90: {
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle bundle3 = (Bundle) value;
                if (bundle3.getInt("from") == 2) {
                    if (mainListener != null) {
                        mainListener.onSyncCancelled();
                    }
                }
                return;
            }
            // Contacts are marked synced and the loading state is dismissed even when the value is
            // not a Bundle. For "from" 1, "show_message" true gives the empty-sync toast and false
            // opens SuggestFriendsActivity; 2 and 5 go to onSyncCompleted.
            case 91: {
                presenter.onContactsSynced();
                dismissLoading();
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle bundle3 = (Bundle) value;
                int statusType = bundle3.getInt("from");
                boolean isError = bundle3.getBoolean("show_message");
                if (statusType == 1) {
                    if (isError) {
                        showToastId(R.string.contacts_sync_empty);
                        return;
                    }
                    startActivity(SuggestFriendsActivity.newIntent(this, false));
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                    return;
                }
                if (statusType != 2 && statusType != 5) {
                    return;
                }
                if (mainListener != null) {
                    mainListener.onSyncCompleted(isError, statusType);
                }
                return;
            }
            // For "from" 1, "OWAUM" picks the toast: true gives please_check_connection and false
            // gives an_error_occurred. Values 2 and 5 go to onSyncFailed.
            case 92: {
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle bundle3 = (Bundle) value;
                int statusType = bundle3.getInt("from");
                boolean isError = bundle3.getBoolean("OWAUM");
                if (statusType == 1) {
                    dismissLoading();
                    showToastId(isError ? R.string.please_check_connection : R.string.an_error_occurred);
                    return;
                }
                if (statusType != 2 && statusType != 5) {
                    return;
                }
                if (mainListener != null) {
                    mainListener.onSyncFailed(isError, statusType);
                }
                return;
            }
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 51:
            case 78:
            case 80:
            case 81:
            case 82:
            case 83:
            // Every tag here reloads conversations and forwards on pages 0 and 3. Phones stop
            // there; on tablets only tags 24, 26 and 25 have extra handling below.
            case 85: {
                if (!(value instanceof Bundle)) {
                    return;
                }
                Bundle data = (Bundle) value;
                presenterHolder.loadConversations();
                if (mViewPager.getCurrentItem() == 0 || mViewPager.getCurrentItem() == 3) {
                    if (mainPresenter != null) {
                        mainPresenter.handleEvent(data);
                    }
                }
                if (!DeviceUtils.isTablet(this)) {
                    return;
                }
                String fullMessage;
                // Tag 24: if the conversation is the current one or has a negative id, the detail
                // fragment is removed and the intro page shown. Away from tab 0 a dialog shows; on
                // tab 0 the banner shows, but only for the current conversation.
                if (tag == 24) {
                    Conversation conv = data.getParcelable("CNZG2");
                    if (conv == null) {
                        return;
                    }
                    long convId = conv.id;
                    if (convId == AppState.currentConversation.id || convId < 0) {
                        Fragment detailFragment = fragmentManager.findFragmentById(R.id.fcv_detail);
                        if (detailFragment != null) {
                            fragmentManager.beginTransaction().remove(detailFragment).commit();
                            showIntroFragment();
                        }
                    }
                    if (mViewPager.getCurrentItem() != 0) {
                        showTitle(conv.alias, R.string.chat_dialog_group_destroy_message);
                        return;
                    }
                    if (conv.id != AppState.currentConversation.id) {
                        return;
                    }
                    fullMessage = String.format(getString(R.string.chat_dialog_group_destroy_message), conv.alias);
                } else if (tag == 26) {
                    // Tag 26 acts only when "CNZ41" equals the account's name, so it must be
                    // present. It clears the pane as tag 24 does and shows the kicked dialog away
                    // from tab 0; it never shows the banner.
                    Conversation conv = data.getParcelable("CNZG2");
                    String userID = data.getString("CNZ41");
                    if (conv == null) {
                        return;
                    }
                    long convId = conv.id;
                    if (userID.equals(AppState.getAccountName())
                            && (convId == AppState.currentConversation.id || convId < 0)) {
                        Fragment detailFragment = fragmentManager.findFragmentById(R.id.fcv_detail);
                        if (detailFragment != null) {
                            fragmentManager.beginTransaction().remove(detailFragment).commit();
                            showIntroFragment();
                        }
                    }
                    if (mViewPager.getCurrentItem() != 0 && userID.equals(AppState.getAccountName())) {
                        Spanned span = Html.fromHtml(String.format(
                                        getString(R.string.chat_dialog_group_kicked_message),
                                        conv.alias)
                                , Html.FROM_HTML_MODE_LEGACY);
                        new ErrorDialog(this, span) {
                            @Override
                            public void onCancel() {

                            }
                        }.dialog.show();
                    }
                    return;
                } else if (tag == 25) {
                    if (mViewPager.getCurrentItem() != 0) {
                        return;
                    }
                    Conversation conv = data.getParcelable("CNZG2");
                    if (conv.id != AppState.currentConversation.id) {
                        return;
                    }
                    fullMessage = String.format(getString(R.string.chat_dialog_group_kicked_message), conv.alias);
                } else {
                    return;
                }
                showErrorMessage(Html.fromHtml(fullMessage, Html.FROM_HTML_MODE_LEGACY));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The popup is built once. Its layout's root must be a FrameLayout, and a missing view
        // stops creation with a NullPointerException that names it.
        if (menuItem.getItemId() == R.id.item_new_conversation) {
            if (this.popupMenu == null) {
                View inflate = getLayoutInflater().inflate(R.layout.pop_up_conv_layout, null, false);
                LinearLayout llAddContact = inflate.findViewById(R.id.ll_add_friends);
                LinearLayout llNewGroup = inflate.findViewById(R.id.ll_create_group);
                LinearLayout llNewCall = inflate.findViewById(R.id.ll_group_call);
                // every view of the popup layout is required
                String missingId = null;
                if (inflate.findViewById(R.id.bottom_divider) == null) {
                    missingId = "bottomDivider";
                } else if (llAddContact == null) {
                    missingId = "llAddFriends";
                } else if (llNewGroup == null) {
                    missingId = "llCreateGroup";
                } else if (llNewCall == null) {
                    missingId = "llGroupCall";
                } else if (inflate.findViewById(R.id.top_divider) == null) {
                    missingId = "topDivider";
                }
                if (missingId != null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                }
                this.popupMenu = new PopupWindow(this);
                // -2 is WRAP_CONTENT. The width is 70% of the screen on phones or of the toolbar
                // on tablets, so for example a 1080 px screen gives 756 px.
                this.popupMenu.setHeight(-2);
                if (!DeviceUtils.isTablet(this)) {
                    this.popupMenu.setWidth((int) (((double) AppUtils.getScreenWidth(this)) * 0.7d));
                } else {
                    this.popupMenu.setWidth((int) (((double) this.mToolBar.getWidth()) * 0.7d));
                }
                this.popupMenu.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_window_popup_msg_screen_func));
                this.popupMenu.setContentView((FrameLayout) inflate);
                this.popupMenu.setElevation(20.0f);
                this.popupMenu.setFocusable(true);
                llNewGroup.setOnClickListener(view -> {
                    startActivity(ContactPickerActivity.createIntent(this, 0, -1L));
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                    PopupWindow popupWindow = this.popupMenu;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });

                llAddContact.setOnClickListener(view -> {
                    openAddContact();

                    PopupWindow popupWindow = this.popupMenu;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
                llNewCall.setOnClickListener(view -> {
                    openNewCall();
                    PopupWindow popupWindow = this.popupMenu;
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                });
            }
            // Drops the popup below the toolbar, shifted 7 dp left and 22 dp up and aligned to its
            // end edge.
            this.popupMenu.showAsDropDown(this.mToolBar, -AppUtils.dpToPxSystem(7), -AppUtils.dpToPxSystem(22), Gravity.END);
        } else if (menuItem.getItemId() == R.id.item_add_contact) {
            openAddContact();
        } else if (menuItem.getItemId() == R.id.item_new_call) {
            openNewCall();

        } else if (menuItem.getItemId() == R.id.item_conversation_search ||
                menuItem.getItemId() == R.id.item_contact_search ||
                menuItem.getItemId() == R.id.item_file_search) {

            // All three search items open the same filter search screen; the clicked item's id
            // tells it which kind of search to run.
            startActivity(FilterSearchActivity.createIntent(this, menuItem.getItemId()));
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);

        }
        // false is returned for every item, including the ones handled above.
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The account is checked again because a new intent can arrive after logout; without one,
        // the login screen replaces this activity.
        if (!presenterHolder.isAccountSet()) {
            startActivity(LoginOrRegisterActivity.createIntent(this));
            finish();
            return;
        }
        handleShareIntent(intent);
    }

    /**
     * i is the request code, strArr the permissions and iArr the grant results. An empty
     * PermissionUtils.describePermissions result is treated as the granted case; an empty denied
     * description means no dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        Dialog dialog;
        // Request code 95 granted: contacts are flagged as loading, the shared permissions flag is
        // set, and the chat input is cleared.
        if (i == 95) {
            if (TextUtils.isEmpty(PermissionUtils.describePermissions(strArr, iArr))) {
                AppState.isLoadingContacts = true;
                AppLifecycleCallbacks.permissionsGranted = true;
                if (conversationPresenter != null) {
                    conversationPresenter.clearInput();
                }
                return;
            }
            String deniedPermissions = PermissionUtils.describeDeniedPermissions(this, strArr, iArr);
            if (TextUtils.isEmpty(deniedPermissions)) {
                return;
            }
            SettingPermissionsDialog permissionsDialog = new SettingPermissionsDialog(this) {
                @Override
                public void onDialogAction() {

                }
            };
            permissionsDialog.setTitlePermission(String.format(getString(R.string.title_permission_app), deniedPermissions));
            permissionsDialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), deniedPermissions));
            permissionsDialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), deniedPermissions));
            dialog = permissionsDialog.dialog;
            dialog.show();
        } else if (i == 96) {
            if (TextUtils.isEmpty(PermissionUtils.describePermissions(strArr, iArr))) {
                if (AppState.isMediaPlaying) {
                    MediaActivity.startForLimitExtension(this);
                    return;
                }
                if (conversationPresenter != null) {
                    conversationPresenter.hideMenu();
                }
                return;
            }
            String describeDeniedPermissions = PermissionUtils.describeDeniedPermissions(this, strArr, iArr);
            if (TextUtils.isEmpty(describeDeniedPermissions)) {

                return;
            }
            SettingPermissionsDialog permissionsDialog = new SettingPermissionsDialog(this) {
                @Override
                public void onDialogAction() {

                }
            };

            permissionsDialog.setTitlePermission(String.format(getString(R.string.title_permission_app), describeDeniedPermissions));
            permissionsDialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), describeDeniedPermissions));
            permissionsDialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), describeDeniedPermissions));
            dialog = permissionsDialog.dialog;
            dialog.show();
        } else if (i == 1000) {
            if (TextUtils.isEmpty(PermissionUtils.describePermissions(strArr, iArr))) {
                permissionRequestListener.onPermissionGranted();
                return;
            }
            String deniedPermissions = PermissionUtils.describeDeniedPermissions(this, strArr, iArr);
            if (TextUtils.isEmpty(deniedPermissions)) {

                return;
            }
            isCallPermissionDenied = true;
            SettingPermissionsDialog permissionsDialog = new SettingPermissionsDialog(this) {
                @Override
                public void onDialogAction() {
                    isCallPermissionDenied = false;
                }
            };

            String title = String.format(getString(R.string.title_permission_app), deniedPermissions);
            permissionsDialog.setTitlePermission(title);
            String permissionDesc = String.format(getString(R.string.request_permissions_description), deniedPermissions);
            permissionsDialog.setPermissionDescription(permissionDesc);
            String settingDesc = String.format(getString(R.string.settings_permissions_description), deniedPermissions);

            permissionsDialog.tvSettingDescription.setText(settingDesc);
            dialog = permissionsDialog.dialog;
            dialog.show();
        } else if (i == 98 || i == 100) {
            String permissions = PermissionUtils.describePermissions(strArr, iArr);
            if (TextUtils.isEmpty(permissions)) {
                // On tablets a grant marks the phone as verified, shows the loading state and
                // stops the remote call. On phones only a listener on the calls tab hears of it.
                if (DeviceUtils.isTablet(this)) {
                    AppState.isPhoneVerified = true;
                    showLoading2();
                    stopRemoteCall();
                    return;
                }
                if (permissionListener != null && mViewPager.getCurrentItem() == 2) {
                    permissionListener.onPermissionGranted();
                }
                return;
            }
            boolean canRequestPermissionAgain;
            if (i == 98) {
                canRequestPermissionAgain = shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO");
            } else {
                canRequestPermissionAgain = shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")
                        && shouldShowRequestPermissionRationale("android.permission.CAMERA");
            }

            // Tablets only show the settings dialog when the app may no longer ask. Its listener
            // finishes this activity and opens the app's settings page.
            if (DeviceUtils.isTablet(this)) {
                AppState.isPhoneVerified = false;
                if (!canRequestPermissionAgain) {
                    isRecordPermissionDenied = true;
                    SettingPermissionsDialog permissionsDialog = new SettingPermissionsDialog(this) {
                        @Override
                        public void onDialogAction() {
                            isRecordPermissionDenied = false;
                        }
                    };

                    permissionsDialog.listener = () -> {
                        finish();
                        this.openAppSettings();
                    };
                    String titlePermission = String.format(getString(R.string.title_permission_app), permissions);
                    permissionsDialog.setTitlePermission(titlePermission);
                    String permissionDescription = String.format(getString(R.string.request_permissions_description), permissions);
                    permissionsDialog.setPermissionDescription(permissionDescription);
                    String settingDescription = String.format(getString(R.string.settings_permissions_description), permissions);
                    permissionsDialog.tvSettingDescription.setText(settingDescription);
                    permissionsDialog.dialog.show();
                }
                return;
            }
            if (permissionListener != null && mViewPager.getCurrentItem() == 2) {
                isRecordPermissionDenied = true;
                permissionListener.onPermissionDenied(canRequestPermissionAgain, permissions);
            }
        } else if (i == 99) {
            // Sync is enabled whatever the answer. A grant stores state 1 and requests a sync,
            // through the chat when one is attached or else through service action 2, which shows
            // the loading state.
            presenterHolder.setSyncEnabled(true);
            if (TextUtils.isEmpty(PermissionUtils.describePermissions(strArr, iArr))) {
                contactSyncPrefs.setSyncContactState(1);
                if (conversationPresenter != null) {
                    conversationPresenter.scrollToBottom();
                    sendCallAction();
                    return;
                }
                sendServiceAction(2);
            } else {
                String permissionStr = PermissionUtils.describeDeniedPermissions(this, strArr, iArr);
                if (TextUtils.isEmpty(permissionStr)) {
                    return;
                }
                isCallPermissionDenied = true;
                SettingPermissionsDialog permissionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                        isCallPermissionDenied = false;
                    }
                };

                String titlePermission = String.format(getString(R.string.title_permission_app), permissionStr);
                permissionsDialog.setTitlePermission(titlePermission);
                String permissionDescription = String.format(getString(R.string.request_permissions_description), permissionStr);

                permissionsDialog.setPermissionDescription(permissionDescription);
                String settingDescription = String.format(getString(R.string.settings_permissions_description), permissionStr);

                permissionsDialog.tvSettingDescription.setText(settingDescription);
                dialog = permissionsDialog.dialog;
                dialog.show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Conversations reload each time the screen becomes visible, including the first start.
        this.presenterHolder.loadConversations();
    }

    /**
     * Unlike showIntroFragment, this keeps conversationPresenter attached.
     */
    public void showIntroPage() {

        replaceFragment(new IntroFragment(), R.id.fcv_detail, true, -1, -1, -1, -1);
    }

    /**
     * A settings screen shown in the detail pane closes back to the intro page.
     */
    public void closeSidePanel() {
        showIntroPage();
    }

    /**
     * The sync-contacts sheet's "sync now" with contact permission already granted: the same as
     * the granted answer to request code 99, and the stored state becomes 1 (sync on).
     */
    public void startContactSync(int action) {
        presenterHolder.setSyncEnabled(true);
        contactSyncPrefs.setSyncContactState(1);
        if (conversationPresenter != null) {
            conversationPresenter.scrollToBottom();
            sendCallAction();
            return;
        }
        sendServiceAction(action);
    }

    /**
     * Asks the bound remote service for a sync. If it is not bound yet, it retries once after 2000
     * ms and then gives up silently; exceptions are only printed.
     */
    public void sendCallAction() {
        try {
            if (remoteService != null) {
                remoteService.requestSync();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (remoteService != null) {
                                remoteService.requestSync();
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConversationInfoRequested(Conversation conversation) {
        // On tablets, resets the current conversation and shows the intro page, as onRefresh does,
        // but without clearing the list selection.
        if (DeviceUtils.isTablet(this)) {
            AppState.currentConversation = new Conversation();
            replaceFragment(new IntroFragment(), R.id.fcv_detail, true, -1, -1, -1, -1);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        openActiveChat(isInMultiWindowMode);
    }

    /**
     * Opens the current conversation only in multi-window mode, with AppState.unreadTotal at 0, a
     * current id above -1 and AppState.isMuteAll off. Type 5 opens TorreVoActivity and type 7
     * ObsaNorActivity; other types open ChatActivity with request code 69, whose result
     * onActivityResult handles.
     */
    public final void openActiveChat(boolean isInMultiWindowMode) {
        if (isInMultiWindowMode && AppState.unreadTotal == 0
                && AppState.currentConversation.id > -1 && !AppState.isMuteAll) {
            switch (AppState.currentConversation.type) {
                case 5:
                    startActivity(TorreVoActivity.createIntent(this, AppState.currentConversation));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                    break;
                case 7:
                    startActivity(ObsaNorActivity.createIntent(this, AppState.currentConversation));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                    break;
                default:
                    startActivityForResult(ChatActivity.createIntent(this, AppState.currentConversation), 69);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                    break;
            }
        }
    }

    @Override
    public void onAvatarConfirmed() {
        MediaActivity.startDefault(this);
    }

    @Override
    public void showMessageRes(int resId) {
        // && binds tighter than ||. State 0 shows the sheet every time. State 2 shows it once per
        // run, because AppState.isRecording is set here before showing it and blocks the next
        // call. State 1 requests a sync, and state 3 does nothing.
        if (resId == 0 || resId == 2 && !AppState.isRecording) {
            AppState.isRecording = true;
            syncContactSheet = SyncContactBottomSheetFragment.newInstance();
            syncContactSheet.show(getSupportFragmentManager(), syncContactSheet.getTag());
            syncContactSheet.listener = new SyncContactBottomSheetFragment.SyncContactListener() {
            };

        }
        if (resId == 1) {
            sendCallAction();
        }
    }

    @Override
    public void openChatWithText(final Conversation conversation, final String message, final List<String> filePaths, final String namelocation) {
        // When the target is already the current conversation, the text, files and location go to
        // the attached chat after 300 ms. Otherwise a fragment is chosen with the same type
        // mapping as onConversationPinToggled and shown in the pane.
        if (conversation.id > -1 && conversation.id == AppState.currentConversation.id) {
            new Handler().postDelayed(() -> {
                if (conversationPresenter != null) {

                    conversationPresenter.sendTaggedMessage(message, filePaths, namelocation);
                }
            }, 300);
            return;
        }
        Fragment fragment;
        switch (conversation.type) {
            case 5:
                fragment = new NewsPortalFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putParcelable("id_channel", conversation);
                bundle2.putSerializable("R78NJ", null);
                fragment.setArguments(bundle2);
                break;
            case 7:
                fragment = BotNotificationFragment.newInstance(conversation);
                break;
            case 10:
                fragment = new ChatBotFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("CNZG2", conversation);
                fragment.setArguments(bundle);
                break;
            default:
                fragment = ItemChatFragment.Companion.newInstance(conversation, null, null, null);
                break;
        }
        showFragment(fragment, R.id.fcv_detail, conversation.identity, true, -1, -1, -1, -1);
    }

    /**
     * Every call replaces the toolbar menu, selected or not, so the menu that stays is the one for
     * the position of the latest call. Only a selected tab changes the title.
     */
    public final void updateTabView(View tabView, int position, boolean isSelected) {
        ImageView imageTab = tabView.findViewById(R.id.iv_tab_icon);
        TextView tv = tabView.findViewById(R.id.tv_tab_name);
        tv.setTextColor(ContextCompat.getColor(this, isSelected ? R.color.main_tab_selected_text_color : R.color.main_tab_text_color));
        mToolBar.getMenu().clear();
        if (position == 0) {
            mToolBar.inflateMenu(R.menu.menu_conversation);
        } else if (position == 1) {
            mToolBar.inflateMenu(R.menu.menu_contacts);
        } else if (position == 2) {
            mToolBar.inflateMenu(R.menu.menu_call);
        } else if (position == 3) {
            mToolBar.inflateMenu(R.menu.menu_file);
        }
        if (position == 0) {
            if (!isSelected) {
                imageTab.setImageResource(R.drawable.ic_inactive_msg);
            } else {
                imageTab.setImageResource(R.drawable.ic_pm_msg);
                tvTitle.setText(R.string.conversations);
            }
        } else if (position == 1) {
            if (!isSelected) {
                imageTab.setImageResource(R.drawable.ic_inactive_contact);
            } else {
                imageTab.setImageResource(R.drawable.ic_pm_contact);
                tvTitle.setText(R.string.new_tab_contacts);
            }
        } else if (position == 2) {
            if (!isSelected) {
                imageTab.setImageResource(R.drawable.ic_inactive_call);
            } else {
                imageTab.setImageResource(R.drawable.ic_pm_call);
                tvTitle.setText(R.string.calls);


            }

        } else if (position == 3) {
            if (!isSelected) {
                imageTab.setImageResource(R.drawable.ic_inactive_more);
            } else {
                imageTab.setImageResource(R.drawable.ic_active_more);
                tvTitle.setText(R.string.files);


            }
        }
        // Calling this for position 2, selected or not, reloads unread calls and cancels call
        // notifications.
        if (position == 2) {
            this.presenterHolder.loadUnreadCalls();
            NotificationHelper.cancelCallNotifications(this);
        }
    }

    @Override
    public void showFriendMatch(Contacts contacts, PhoneBookFriends friendInfo) {
        // A saved contact (id above -1) opens its detail screen docked right with the friend's
        // display name. Otherwise the detail screen is built from the phone number and docked at
        // the bottom.
        Intent intent = contacts.id > -1
                ? ContactDetailActivity.createIntent(this, contacts, friendInfo.displayName, AppState.DockSide.RIGHT)
                : ContactDetailActivity.createIntent(this, friendInfo.phoneNumber, friendInfo.displayName, AppState.DockSide.BOTTOM);
        startActivity(intent);
        overridePendingTransition(!DeviceUtils.isTablet(this) ? R.anim.slide_in_right : R.anim.slide_in_bottom, !DeviceUtils.isTablet(this) ? R.anim.nothing : R.anim.slide_out_top);
    }

    /**
     * Any intent with an action sets AppLifecycleCallbacks.isChecking. Only SEND and SEND_MULTIPLE
     * with a MIME type send anything: plain text with an EXTRA_TEXT goes as a message, other SEND
     * content as one shared item, and SEND_MULTIPLE as several.
     */
    public void handleShareIntent(Intent data) {
        String action = data.getAction();
        String type = data.getType();
        if (action != null) AppLifecycleCallbacks.isChecking = true;
        if ("android.intent.action.SEND".equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String text = data.getStringExtra("android.intent.extra.TEXT");
                if (text != null) {
                    presenterHolder.sendTextMessage(text);
                } else {
                    presenterHolder.sendSharedFiles(this, data, false);
                }
            } else {
                presenterHolder.sendSharedFiles(this, data, false);
            }
        } else if ("android.intent.action.SEND_MULTIPLE".equals(action) && type != null) {
            presenterHolder.sendSharedFiles(this, data, true);
        }
    }

    @Override
    public void showTitle(String alias, int messageRes) {
        // The message resource must take the alias as its format argument; the result is read as
        // legacy HTML.
        Spanned spanned = Html.fromHtml(String.format(getString(messageRes), alias), Html.FROM_HTML_MODE_LEGACY);
        new ErrorDialog(this, spanned) {
            @Override
            public void onCancel() {

            }
        }.dialog.show();
    }

    @Override
    public void updateUnread(int tabIndex, long count) {
        // The unread dot is shown for any count above 0 and hidden for 0 or less. Indexes without
        // a tab or without a custom view are ignored.
        TabLayout.Tab tab = this.tabLayout.getTabAt(tabIndex);
        if (tab != null && tab.getCustomView() != null) {
            tab.getCustomView().findViewById(R.id.iv_msg_unread)
                    .setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public final View createTabView(Activity activity, int icon, int name) {
        // Inflated with no parent because TabLayout attaches the view when it becomes a tab's
        // custom view.
        View view = LayoutInflater.from(activity).inflate(R.layout.row_tab, null);
        ImageView imageTab = view.findViewById(R.id.iv_tab_icon);
        imageTab.setImageResource(icon);
        TextView textView = view.findViewById(R.id.tv_tab_name);
        textView.setText(name);
        return view;
    }

    public void showErrorMessage(Spanned message) {
        this.tvError.setText(message);
        this.tvError.setVisibility(View.VISIBLE);

        new Handler().postDelayed(() -> tvError.setVisibility(View.GONE), 2000);
    }

    /**
     * Showing makes the bar visible and animates it from 0.2 to full scale. Hiding always hides
     * the cancel button, then either animates from full scale back to 0.2 or, when isHidden is
     * false, hides the bar at once.
     */
    public final void toggleSearchBar(Boolean isActive, boolean isHidden) {
        if (isActive) {
            lnSearch.setVisibility(View.VISIBLE);
            lnSearch.clearAnimation();
            ViewAnimations.scaleOut(lnSearch, svSearch, 0.2f, 1.0f, true);

        } else {
            if (!svSearch.getSearchText().isEmpty()) {
                svSearch.clearFocus();
            }
            tvCancelSearch.setVisibility(View.GONE);
            if (isHidden) {
                ViewAnimations.scaleOut(lnSearch, svSearch, 1.0f, 0.2f, false);

            } else {
                lnSearch.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void showMessage(Messages message) {
        // Wraps the single message in a list for the forward picker, in mode 1, with the
        // share-text flag set.
        ArrayList<Messages> msgList = new ArrayList<>();
        msgList.add(message);
        Intent intent = ForwardPickerActivity.createMessagesIntent(this, msgList, 1);
        intent.putExtra("arg_key_is_share_text", true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    /**
     * The banner shows only when isShow is true and AppState.isNotificationEnabled is set. Status
     * 900 shows no_internet and 901 shows connecting; any other value, for example 502, shows
     * connection_error. When the banner is hidden, its text is left as it was.
     */
    public void showConnectionStatus(boolean isShow, int status) {

        if (rlConnection == null) {
            rlConnection = findViewById(R.id.rl_connection);
        }
        if (tvConnection == null) {
            tvConnection = findViewById(R.id.tv_connection);
        }
        rlConnection.setVisibility(isShow && AppState.isNotificationEnabled ? View.VISIBLE : View.GONE);

        if (!isShow) {
            return;
        }

        switch (status) {
            case 900:
                tvConnection.setText(getString(R.string.no_internet));
                break;
            case 901:
                tvConnection.setText(getString(R.string.connecting));
                break;
            default:
                tvConnection.setText(getString(R.string.connection_error));
                break;
        }
    }

    @Override
    public void showAccount(Account profile) {
        // The account is always stored, but the avatar is rebuilt only away from the more page
        // (3); on that page the avatar slot is emptied.
        this.currentAccount = profile;
        if (mViewPager.getCurrentItem() != 3) {
            addAvatarView();
        } else {
            this.flAvatar.removeAllViews();
        }
    }

    public final void sendMediaFile(Intent intent) {
        // The "type_raw_data" extra (default 0) is passed through as the type, and the file is
        // sent as a FILE attachment with code 1001 to the attached chat.
        String filePath = intent.getStringExtra("path");
        int stickerMediaCode = intent.getIntExtra("type_raw_data", 0);
        if (conversationPresenter != null) {
            conversationPresenter.sendFile(
                    1001, new File(filePath), stickerMediaCode, AppState.AttachmentKind.FILE);
        }
    }

    @Override
    public void showNoNetwork() {
        this.presenterHolder.loadUnreadContacts();
    }

    @Override
    public void updateAccount(Account account) {
        showAccount(account);
        if (mainPresenter != null) {
            this.mainPresenter.updateAccount(account);
        }
    }

    @Override
    public void refreshConversations() {
        this.presenterHolder.loadConversations();
    }

    /**
     * Opening a file (status 10) moves its message from status 7 to 6, so the conversation list
     * is reloaded to show it.
     */
    @Override
    public void onRecentFileUpdated() {
        refreshConversations();
    }

    @Override
    public void showRecentFiles(List<RecentFile> files) {
        startActivity(ForwardPickerActivity.createShareFilesIntent(this, files, 2));
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    public void onConversationClick(Conversation conversation) {
        if (mainPresenter != null) {
            mainPresenter.updateConversation(conversation);
        }
    }

    @Override
    public int getHeaderColor() {
        // 0 is a transparent colour, so tablets get no header tint in the status bar.
        return DeviceUtils.isTablet(this) ? 0 : ContextCompat.getColor(this, R.color.main_header_bg_color);

    }

    @Override
    public void onBackPressed() {
        // An in-activity fragment tag is popped first. When both fragmentTags and backStackTags
        // are empty, the task moves to the background instead of finishing, so the main screen
        // survives Back.
        if (fragmentTags.size() > 0) {
            fragmentTags.pop();
        } else if (backStackTags.size() <= 0) {
            moveTaskToBack(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On tablets the conversation column is 400 dp wide in landscape and 300 dp in portrait;
        // other orientation values leave it unchanged.
        if (DeviceUtils.isTablet(this)) {
            int width;
            switch (newConfig.orientation) {

                case Configuration.ORIENTATION_LANDSCAPE:
                    width = (int) DeviceUtils.dpToPx(getResources(), 400);
                    rlConversation.getLayoutParams().width = width;
                    rlConversation.requestLayout();
                    break;
                case Configuration.ORIENTATION_PORTRAIT:
                    width = (int) DeviceUtils.dpToPx(getResources(), 300);
                    rlConversation.getLayoutParams().width = width;
                    rlConversation.requestLayout();
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        if (contentObserver != null) {
            contentObserver.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and the page callback removed before super, so no presenter or
        // page callback reaches this activity during or after destruction.
        isActive = false;
        this.presenterHolder.detachView();
        this.mainPresenter = null;
        this.mViewPager.unregisterOnPageChangeCallback(this.pageChangeCallback);
        super.onDestroy();

    }

    @Override
    public void onResume() {
        isActive = true;
        // Each resume resets AppState.lastRequestCode to -1. The contact sort is saved as 0 when
        // notifications are enabled for the app and as 1 when they are not.
        AppState.lastRequestCode = -1;
        if (contentObserver != null) {
            contentObserver.start();
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        if (notificationManager.areNotificationsEnabled()) {
            this.presenterHolder.saveContactSort(0);
        } else {
            this.presenterHolder.saveContactSort(1);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PKTDV");

        // Registered on every resume, and removed in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, intentFilter);
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        super.onResume();
        // After super, the account, every unread count and data sync reload, the menu listener is
        // attached, and the call and connection banners are scheduled before the state check.
        this.presenterHolder.loadAccount();
        this.presenterHolder.loadUnreadCalls();
        this.presenterHolder.loadUnreadMessages();
        this.presenterHolder.loadUnreadContacts();
        this.presenterHolder.syncData();
        this.mToolBar.setOnMenuItemClickListener(this);

        refreshCallBanner();
        scheduleConnectionCheck();
        this.presenterHolder.checkState();

    }

    @Override
    public void onStop() {
        if (messageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);

        }
        super.onStop();
    }

    @Override
    public void openConversation(Conversation conv) {
        if (this.mainPresenter != null) {
            this.mainPresenter.selectConversation(conv);
        }
    }

    public final void openAddContact() {
        Intent intent = AddContactActivity.createIntent(this);
        startActivity(intent);
        overridePendingTransition(!DeviceUtils.isTablet(this) ? R.anim.slide_in_right : R.anim.slide_in_bottom, !DeviceUtils.isTablet(this) ? R.anim.nothing : R.anim.slide_out_top);
    }

    /**
     * New calls are refused with a toast while a call notification is pending or the network is
     * down. Otherwise the contact picker opens in mode 2 with request code 2.
     */
    public final void openNewCall() {

        if (hasPendingNotifications()) {
            showToastId(R.string.can_not_call_becase_in_other_call);
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            showToastId(R.string.can_not_call_because_network_error);
            return;
        }
        startActivityForResult(ContactPickerActivity.createIntent(this, 2, -1L), 2);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @Override
    public void setTitle(int titleID) {
        tvTitle.setText(titleID);
    }

    @Override
    public int getFragmentContainerId() {
        // The container id this activity reports through getFragmentContainerId.
        return R.id.fl_main_container;
    }

    /**
     * The check runs 300 ms later on the shared handler. During a call the banner shows and phones
     * tint the status bar with bg_call while tablets keep the header colour; without a call the
     * banner hides and the header colour returns.
     */
    public final void refreshCallBanner() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tvReturnCallScreen == null) {
                    tvReturnCallScreen = findViewById(R.id.tv_return_call_screen);
                }
                if (hasPendingNotifications()) {
                    tvReturnCallScreen.setVisibility(View.VISIBLE);

                    if (!DeviceUtils.isTablet(MainActivity.this)) {
                        getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.bg_call));

                    } else {
                        getWindow().setStatusBarColor(getHeaderColor());
                    }


                } else {
                    tvReturnCallScreen.setVisibility(View.GONE);
                    getWindow().setStatusBarColor(getHeaderColor());
                }

            }
        }, 300);
    }

    /**
     * Two seconds later, no network shows banner 900. A network with registration not failed, or
     * with registration turned off, hides the banner. Only a failed registration with registration
     * on shows status 502, the generic connection-error text.
     */
    public final void scheduleConnectionCheck() {
        new Handler().postDelayed(() -> {
            if (!NetworkUtils.isNetworkConnected(this)) {
                showConnectionStatus(true, 900);
            } else if (AppState.registryState != AppState.RegistryState.REGISTRY_FAILED || !AppState.isRegistryEnabled) {
                showConnectionStatus(false, 200);
            } else {
                showConnectionStatus(true, 502);
            }
        }, 2000);
    }

    /**
     * Receives the outcome of request codes 98 and 100 on phones. canAskAgain carries the
     * rationale check and permissions the described permission text.
     */
    public interface PermissionSettingsListener {
        void onPermissionDenied(boolean canAskAgain, String permissions);

        void onPermissionGranted();
    }

    /**
     * Called when request code 1000 is granted.
     */
    public interface PermissionRequestListener {
        void onPermissionGranted();
    }

    /**
     * Receives contact changes and contact-sync progress from event tags 89 to 92 and 96. from is
     * the Bundle's "from" value: 2 or 5, except onSyncCancelled, which is only sent for 2.
     */
    public interface PermissionCallback {
        void onContactsChanged();

        void onSyncCancelled();

        void onSyncProgress(int from);

        void onSyncCompleted(boolean showMessage, int from);

        void onSyncFailed(boolean networkError, int from);
    }
}

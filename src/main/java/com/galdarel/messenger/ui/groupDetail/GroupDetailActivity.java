/*
 * Shows the detail screen of one group conversation and lets members reach related screens and
 * actions. onCreate inflates the layout, checks that every required view exists, builds the two
 * bindings, creates the presenter by hand and attaches itself as its view, then wires click
 * handlers. The presenter answers through the view callbacks below. refreshConversation stores the
 * conversation that most handlers and the owner check read, so it must have run before those
 * handlers are used. onResume and event bus messages trigger reloads, child screens report back
 * through two result launchers and onActivityResult, and app bar scrolling drives the header
 * fades.
 */
package com.galdarel.messenger.ui.groupDetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.MessagePin;
import com.galdarel.messenger.ui.bottemsheetdialog.InputGroupInfoDialogFragment;
import com.galdarel.messenger.ui.bottemsheetdialog.TurnOffNotificationBottomSheet;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity;
import com.galdarel.messenger.ui.contactPicker.ContactPickerActivity;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.ViewIConWithTitle;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.groupDetail.acceptMember.AcceptMemberActivity;
import com.galdarel.messenger.ui.groupDetail.changeOwner.ChangeOwnerActivity;
import com.galdarel.messenger.ui.groupDetail.groupmember.GroupMemberActivity;
import com.galdarel.messenger.ui.listPollDetail.ListPollDetailActivity;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.pinmessages.PinMessagesConversationActivity;
import com.galdarel.messenger.ui.searchmessage.SearchMessageActivity;

import app.pin.widget.timer.AnimationCallbacks;
import app.pin.widget.view.timer.ViewCountdowns;
import app.database.LocalStore;
import app.ui.binding.IconTitleGridBinding;
import app.ui.binding.ProfileSettingsBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.group.detail.GroupClearHistoryCallback;
import app.group.detail.GroupConversationContract;
import app.group.detail.GroupConversationPresenter;
import app.group.detail.GroupConversationView;
import app.group.detail.GroupDeleteCallback;
import app.group.detail.GroupInfoDialogListener;
import app.group.detail.TurnOffNotificationListener;
import app.bot.callback.MainPresenterContract;
import app.bot.callback.MainView;
import app.chat.base.ConfirmDialog;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * Serves two roles. As the presenter's view it receives data through the GroupConversationView
 * callbacks. As the app bar's offset listener, registered in onCreate, it switches between the
 * expanded header and the compact toolbar title as the user scrolls.
 */
public class GroupDetailActivity extends BaseActivity implements GroupConversationView, AppBarLayout.OnOffsetChangedListener {

    /**
     * Binding for the main layout, built in onCreate only after every view it wraps was found. All
     * later UI code reaches views through it, and it is set before the presenter is attached or
     * any listener is registered.
     */
    public ProfileSettingsBinding binding;
    /**
     * Binding for the four-entry icon grid, looked up from the content root after setContentView.
     * Its entries get their click handlers in onCreate and, for the third entry, in
     * refreshConversation.
     */
    public IconTitleGridBinding menuBinding;
    /**
     * Marked for injection, but onCreate assigns it directly with a presenter built from the
     * activity component. It is attached in onCreate, detached in onDestroy, and onEventBus checks
     * it for null before use.
     */
    @Inject
    public GroupConversationContract<GroupConversationView> presenter;
    /**
     * Latest group conversation, replaced on each refreshConversation call. Click handlers,
     * isCurrentUserOwner, setLoadingState and the screens opened with it all read this field, so
     * they depend on the presenter having delivered it first.
     */
    public Conversation conversation;
    /**
     * Bundle key under which createIntent stores the group id and onCreate reads it back.
     */
    private static final String EXTRA_CONV_GROUP_ID = "KEY_ARG_EXTRA_CONV_GROUP_ID";
    /**
     * Stays -1 when the starting intent carries no extras or no id, and that value is then passed
     * to every presenter load that takes groupId.
     */
    public long groupId = -1;
    public String alias;
    /**
     * True once the compact toolbar title, divider and small avatar have faded in. It starts false
     * to match the zero-length fade-out done in onCreate, and it lets onOffsetChanged animate only
     * when the collapse crosses 15%, not on every offset event.
     */
    public boolean titleVisible = false;
    /**
     * True while the expanded header body is shown. onOffsetChanged flips it at the 10% collapse
     * threshold so each fade runs once per crossing.
     */
    public boolean topHeaderVisible = true;
    /**
     * Static cache of the signed-in user id, shared by every instance of this screen in the
     * process. An empty string means not yet loaded, and isCurrentUserOwner fills it from the
     * presenter the first time it is needed.
     */
    public static String currentUserId = "";
    /**
     * When true, event tag 27 opens a confirm dialog about changing the profile instead of
     * reloading the conversation.
     */
    public boolean pendingProfileChange = false;
    /**
     * Receives the settings permission string from DeviceUtils when permission request 95 returns
     * with no names to describe.
     */
    public String pendingPermission = "";
    /**
     * Countdown driver for the mute switch: created in onCreate, bound and started in
     * refreshMuteState, and cancelled in onDestroy.
     */
    public ViewCountdowns countdownTimer;
    /**
     * Registered as a field initializer because AndroidX result launchers must be registered
     * before the activity reaches the started state. The poll list screen is opened through it; an
     * OK result closes this screen, and any other result leaves it open.
     */
    public ActivityResultLauncher<Intent> pollLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> {
        if (activityResult.getResultCode() == RESULT_OK) {
            finish();
        }
    });
    /**
     * Receives results from ChangeOwnerActivity, which is opened both by the assets item and by
     * showLoading. An OK result whose extras hold arg_is_leave_group set to true calls
     * finishActivity, which goes to the main screen; every other outcome keeps this screen open.
     */
    public ActivityResultLauncher<Intent> changeOwnerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> {
        if (activityResult.getResultCode() == RESULT_OK) {
            Intent data = activityResult.getData();
            // An OK result without extras is ignored.
            if (data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                if (bundle.getBoolean("arg_is_leave_group", false)) {
                    finishActivity();
                } else {
                    boolean isChangeOwner = bundle.getBoolean("arg_change_owner", false);
                }
            }
        }
    });

    /**
     * create intent start group details
     *
     * @param context
     * @param groupId id conversation
     * @return intent start group details
     */
    public static Intent createIntent(Context context, long groupId) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        Bundle bundle = new Bundle();
        // The same key onCreate reads, where a missing entry falls back to -1.
        bundle.putLong(EXTRA_CONV_GROUP_ID, groupId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the screen in a fixed order: inflate, check views, set content, create and attach the
     * presenter, set the initial UI state, then register listeners. Required views are looked up
     * one at a time. The first missing one ends the chain, its else branch records its name, and
     * the method throws a NullPointerException naming it. A layout change that drops or renames
     * any of these ids therefore fails as soon as the screen opens.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the root has no layout params until setContentView
        // attaches it below.
        View rootView0 = getLayoutInflater().inflate(R.layout.activity_group_details, null, false);
        // Holds the name of the first missing main-layout view. Only the throw at the end of the
        // method reads it.
        String missingId;
        // The id variable is reassigned before each lookup, and each success nests one level
        // deeper, so the views are checked strictly in this order.
        int id = R.id.abl_group_detail;
        AppBarLayout ablGroupDetail = rootView0.findViewById(id);
        if (ablGroupDetail != null) {
            id = R.id.av_conversation;
            ViewAvatar avConversation = rootView0.findViewById(id);
            if (avConversation != null) {
                id = R.id.av_toolbar;
                ViewAvatar avToolbar = rootView0.findViewById(id);
                if (avToolbar != null) {
                    id = R.id.cl_root;
                    ConstraintLayout clRoot = rootView0.findViewById(id);
                    if (clRoot != null) {
                        id = R.id.clt_group_detail;
                        CollapsingToolbarLayout cltGroupDetail = rootView0.findViewById(id);
                        if (cltGroupDetail != null) {
                            id = R.id.fr_appbar;
                            FrameLayout frAppbar = rootView0.findViewById(id);
                            if (frAppbar != null) {
                                id = R.id.h_gl_25;
                                Guideline hGl25 = rootView0.findViewById(id);
                                if (hGl25 != null) {
                                    id = R.id.iv_close;
                                    ImageView ivClose = rootView0.findViewById(id);
                                    if (ivClose != null) {
                                        id = R.id.ll_info_bot_user;
                                        LinearLayout llInfoBotUser = rootView0.findViewById(id);
                                        if (llInfoBotUser != null) {
                                            id = R.id.ll_menu_group;
                                            LinearLayout llMenuGroup = rootView0.findViewById(id);
                                            if (llMenuGroup != null) {
                                                id = R.id.ln_main;
                                                LinearLayout lnMain = rootView0.findViewById(id);
                                                if (lnMain != null) {
                                                    id = R.id.main_linearlayout_title;
                                                    ConstraintLayout mainLinearlayoutTitle = rootView0.findViewById(id);
                                                    if (mainLinearlayoutTitle != null) {
                                                        id = R.id.main_textview_title;
                                                        CustomTextView mainTextviewTitle = rootView0.findViewById(id);
                                                        if (mainTextviewTitle != null) {
                                                            id = R.id.main_toolbar;
                                                            Toolbar mainToolbar = rootView0.findViewById(id);
                                                            if (mainToolbar != null) {
                                                                id = R.id.rl_group_detail;
                                                                RelativeLayout rlGroupDetail = rootView0.findViewById(id);
                                                                if (rlGroupDetail != null) {
                                                                    id = R.id.si_browse_member;
                                                                    SettingItem siBrowseMember = rootView0.findViewById(id);
                                                                    if (siBrowseMember != null) {
                                                                        id = R.id.si_cancel_group;
                                                                        SettingItem siCancelGroup = rootView0.findViewById(id);
                                                                        if (siCancelGroup != null) {
                                                                            id = R.id.si_change_admin;
                                                                            SettingItem siChangeAdmin = rootView0.findViewById(id);
                                                                            if (siChangeAdmin != null) {
                                                                                id = R.id.si_file;
                                                                                SettingItem siFile = rootView0.findViewById(id);
                                                                                if (siFile != null) {
                                                                                    id = R.id.si_group_member;
                                                                                    SettingItem siGroupMember = rootView0.findViewById(id);
                                                                                    if (siGroupMember != null) {
                                                                                        id = R.id.si_pinned;
                                                                                        SettingItem siPinned = rootView0.findViewById(id);
                                                                                        if (siPinned != null) {
                                                                                            id = R.id.si_poll;
                                                                                            SettingItem siPoll = rootView0.findViewById(id);
                                                                                            if (siPoll != null) {
                                                                                                id = R.id.si_receiver;
                                                                                                SettingItem siReceiver = rootView0.findViewById(id);
                                                                                                if (siReceiver != null) {
                                                                                                    id = R.id.si_system;
                                                                                                    SettingItem siSystem = rootView0.findViewById(id);
                                                                                                    if (siSystem != null) {
                                                                                                        id = R.id.st_delete_bot;
                                                                                                        SettingItem stDeleteBot = rootView0.findViewById(id);
                                                                                                        if (stDeleteBot != null) {
                                                                                                            id = R.id.st_leave_group;
                                                                                                            SettingItem stLeaveGroup = rootView0.findViewById(id);
                                                                                                            if (stLeaveGroup != null) {
                                                                                                                id = R.id.st_notification;
                                                                                                                SettingItem stNotification = rootView0.findViewById(id);
                                                                                                                if (stNotification != null) {
                                                                                                                    id = R.id.st_notification_bot;
                                                                                                                    SettingItem stNotificationBot = rootView0.findViewById(id);
                                                                                                                    if (stNotificationBot != null) {
                                                                                                                        id = R.id.tv_alias;
                                                                                                                        CustomTextView tvAlias = rootView0.findViewById(id);
                                                                                                                        if (tvAlias != null) {
                                                                                                                            id = R.id.tv_disable_notify_to;
                                                                                                                            CustomTextView tvDisableNotifyTo = rootView0.findViewById(id);
                                                                                                                            if (tvDisableNotifyTo != null) {
                                                                                                                                id = R.id.v_top_header;
                                                                                                                                View vTopHeader = rootView0.findViewById(id);
                                                                                                                                if (vTopHeader != null) {
                                                                                                                                    id = R.id.view_header_line;
                                                                                                                                    View viewHeaderLine = rootView0.findViewById(id);
                                                                                                                                    if (viewHeaderLine != null) {
                                                                                                                                        // Reached only when every view above was found. The
                                                                                                                                        // root is cast to ConstraintLayout, and the views
                                                                                                                                        // are passed in the order the binding's constructor
                                                                                                                                        // takes them.
                                                                                                                                        binding = new ProfileSettingsBinding((ConstraintLayout) rootView0, ablGroupDetail, avConversation, avToolbar, clRoot, cltGroupDetail, frAppbar, hGl25, ivClose, llInfoBotUser, llMenuGroup, lnMain, mainLinearlayoutTitle, mainTextviewTitle, mainToolbar, rlGroupDetail, siBrowseMember, siCancelGroup, siChangeAdmin, siFile, siGroupMember, siPinned, siPoll, siReceiver, siSystem, stDeleteBot, stLeaveGroup, stNotification, stNotificationBot, tvAlias, tvDisableNotifyTo, vTopHeader, viewHeaderLine);
                                                                                                                                        View rootView = binding.rootView;
                                                                                                                                        // Set only after the first chain of checks, so a
                                                                                                                                        // missing main-layout view throws before anything is
                                                                                                                                        // shown.
                                                                                                                                        setContentView(rootView);
                                                                                                                                        // Name of the first missing icon-grid view; only the
                                                                                                                                        // throw after the second chain reads it.
                                                                                                                                        String missingMenuId;
                                                                                                                                        // Second chain of checks, for the icon grid,
                                                                                                                                        // searched from the content root that now holds the
                                                                                                                                        // inflated layout. It follows the same pattern: the
                                                                                                                                        // first missing view causes a throw.
                                                                                                                                        id = R.id.vic_add_member;
                                                                                                                                        ViewIConWithTitle vicAddMember = rootView.findViewById(id);
                                                                                                                                        if (vicAddMember != null) {
                                                                                                                                            id = R.id.vic_create_group_call;
                                                                                                                                            ViewIConWithTitle vicCreateGroupCall = rootView.findViewById(id);
                                                                                                                                            if (vicCreateGroupCall != null) {
                                                                                                                                                id = R.id.vic_edit_info;
                                                                                                                                                ViewIConWithTitle vicEditInfo = rootView.findViewById(id);
                                                                                                                                                if (vicEditInfo != null) {
                                                                                                                                                    id = R.id.vic_search_message;
                                                                                                                                                    ViewIConWithTitle vicSearchMessage = rootView.findViewById(id);
                                                                                                                                                    if (vicSearchMessage != null) {
                                                                                                                                                        // Built only when all four grid views exist.
                                                                                                                                                        // Everything from here to the return runs only on
                                                                                                                                                        // this fully checked path.
                                                                                                                                                        menuBinding = new IconTitleGridBinding(rootView, vicAddMember, vicCreateGroupCall, vicEditInfo, vicSearchMessage);

                                                                                                                                                        // The id reaches this screen through createIntent.
                                                                                                                                                        // With no extras at all, groupId keeps its -1
                                                                                                                                                        // default.
                                                                                                                                                        Bundle bundle = getIntent().getExtras();
                                                                                                                                                        if (bundle != null) {
                                                                                                                                                            groupId = bundle.getLong(EXTRA_CONV_GROUP_ID, -1);
                                                                                                                                                        }

                                                                                                                                                        // inject the presenter and its dependencies
                                                                                                                                                        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
                                                                                                                                                        // Dependencies come from the activity component,
                                                                                                                                                        // cast to its implementation: a scheduler provider
                                                                                                                                                        // from the activity module, and the local store and
                                                                                                                                                        // API client from the app component. Each is checked
                                                                                                                                                        // with Preconditions before the presenter is built
                                                                                                                                                        // from the three.
                                                                                                                                                        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
                                                                                                                                                        LocalStore localStore = component.appComponent.getLocalStore();
                                                                                                                                                        Preconditions.checkNotNullFromComponent(localStore);
                                                                                                                                                        MessengerApi messengerApi = component.appComponent.getMessengerApi();
                                                                                                                                                        Preconditions.checkNotNullFromComponent(messengerApi);
                                                                                                                                                        // The presenter is constructed here rather than
                                                                                                                                                        // injected, then stored in the injected field so the
                                                                                                                                                        // rest of the class uses one reference.
                                                                                                                                                        GroupConversationPresenter<GroupConversationView> groupPresenter = new GroupConversationPresenter<>(schedulerProvider, localStore, messengerApi);
                                                                                                                                                        Preconditions.checkNotNullFromProvides(groupPresenter);
                                                                                                                                                        this.presenter = groupPresenter;
                                                                                                                                                        MainPresenterContract<MainView> contactsPresenter = component.adapterFactoryProvider.get();

                                                                                                                                                        // Attached before any presenter call below, so
                                                                                                                                                        // showConversation and the click handlers have a
                                                                                                                                                        // view to report results to.
                                                                                                                                                        presenter.attachView(this);
                                                                                                                                                        restoreStatusBarColor();

                                                                                                                                                        countdownTimer = new ViewCountdowns();

                                                                                                                                                        // tablets show a close icon
                                                                                                                                                        if (DeviceUtils.isTablet(this)) {
                                                                                                                                                            // On tablets the header image becomes a close icon,
                                                                                                                                                            // and its click handler below also swaps the exit
                                                                                                                                                            // animation there.
                                                                                                                                                            binding.headerImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_white_close));
                                                                                                                                                        }
                                                                                                                                                        // Set while this screen exists and cleared again in
                                                                                                                                                        // onDestroy.
                                                                                                                                                        AppState.isMuteAll = true;

                                                                                                                                                        // Both calls pass the list container to
                                                                                                                                                        // tablet-sizing helpers, one from the base class and
                                                                                                                                                        // one from DeviceUtils, before any content loads.
                                                                                                                                                        setTabletSize(binding.listLayout);

                                                                                                                                                        // Registers onOffsetChanged, which fades the header
                                                                                                                                                        // body and compact title as the app bar collapses.
                                                                                                                                                        binding.appBar.addOnOffsetChangedListener(this);

                                                                                                                                                        DeviceUtils.applyTabletLayout(binding.listLayout, this);
                                                                                                                                                        // collapsed toolbar views start hidden
                                                                                                                                                        fadeView(binding.settingAppearanceTitle, 0, View.INVISIBLE);
                                                                                                                                                        // A zero duration hides these views at once, which
                                                                                                                                                        // matches titleVisible starting false; the first
                                                                                                                                                        // crossing of 15% collapse then fades them in.
                                                                                                                                                        fadeView(binding.secondaryAvatar, 0, View.INVISIBLE);
                                                                                                                                                        fadeView(binding.viewDivider1, 0, View.INVISIBLE);
                                                                                                                                                        // First load of the conversation. onResume runs
                                                                                                                                                        // after onCreate and requests it again along with
                                                                                                                                                        // the other loads.
                                                                                                                                                        presenter.showConversation(groupId);
                                                                                                                                                        // open group members
                                                                                                                                                        binding.settingItemHideMessage.setOnItemClickListener(() -> startActivityWithAnim(GroupMemberActivity.createIntent(this, groupId), 10));
                                                                                                                                                        // Asks the presenter for contacts; the list arrives
                                                                                                                                                        // in showContacts, which opens the contact picker
                                                                                                                                                        // with it.
                                                                                                                                                        menuBinding.secondItem.setOnClickListener(v -> presenter.loadContacts(groupId));
                                                                                                                                                        // The switch's new state picks the path. Turning it
                                                                                                                                                        // off builds the turn-off bottom sheet and attaches
                                                                                                                                                        // a TurnOffNotificationListener bound to this
                                                                                                                                                        // screen. Turning it on calls setNotifyMode on the
                                                                                                                                                        // stored conversation with -1.
                                                                                                                                                        binding.settingItemRingtone.setOnToggleClickListener(isOn -> {
                                                                                                                                                            if (!isOn) {
                                                                                                                                                                TurnOffNotificationBottomSheet turnOffNotificationListener = new TurnOffNotificationBottomSheet(this);
                                                                                                                                                                turnOffNotificationListener.listener = new TurnOffNotificationListener(this);
                                                                                                                                                            } else {
                                                                                                                                                                presenter.setNotifyMode(conversation, -1L);
                                                                                                                                                            }
                                                                                                                                                        });
                                                                                                                                                        // invite members
                                                                                                                                                        menuBinding.firstItem.setOnClickListener(v -> {
                                                                                                                                                            // Opens the contact picker in mode 1 for the stored
                                                                                                                                                            // conversation id, sliding in from the right while
                                                                                                                                                            // this screen stays in place.
                                                                                                                                                            startActivity(ContactPickerActivity.createIntent(this, 1, conversation.id));
                                                                                                                                                            overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                                                                                                                                                        });
                                                                                                                                                        // Passes true, so setLoadingState shows the owner
                                                                                                                                                        // variant of the confirmation, whose confirm button
                                                                                                                                                        // calls deleteAndLeaveGroup. refreshConversation
                                                                                                                                                        // makes this item visible only to owners.
                                                                                                                                                        binding.settingItemAccountDelete.setOnItemClickListener(() -> setLoadingState(true));
                                                                                                                                                        // open media files
                                                                                                                                                        binding.settingItemHelp.setOnItemClickListener(() -> startActivityWithSlide(AllMediaFileActivity.createIntent(this, groupId, 0, AppState.DockSide.RIGHT)));
                                                                                                                                                        // open message search
                                                                                                                                                        menuBinding.fourthItem.setOnClickListener(v -> startActivityWithSlide(SearchMessageActivity.newIntent(this, conversation, AppState.DockSide.RIGHT)));
                                                                                                                                                        // Opened through pollLauncher, so an OK result from
                                                                                                                                                        // the poll list closes this screen.
                                                                                                                                                        binding.settingItemMode.setOnItemClickListener(() -> {
                                                                                                                                                            Intent intent = ListPollDetailActivity.createIntent(this, conversation);
                                                                                                                                                            pollLauncher.launch(intent);
                                                                                                                                                            // Phones slide the new screen in from the right and
                                                                                                                                                            // keep this one still. Tablets slide it in from the
                                                                                                                                                            // bottom while this screen slides out the top. The
                                                                                                                                                            // same choice appears in the two handlers below and
                                                                                                                                                            // in showLoading.
                                                                                                                                                            int enterAnimID = R.anim.slide_in_right;
                                                                                                                                                            int exitAnimID = R.anim.nothing;
                                                                                                                                                            if (DeviceUtils.isTablet(this)) {
                                                                                                                                                                enterAnimID = R.anim.slide_in_bottom;
                                                                                                                                                                exitAnimID = R.anim.slide_out_top;
                                                                                                                                                            }
                                                                                                                                                            overridePendingTransition(enterAnimID, exitAnimID);
                                                                                                                                                        });
                                                                                                                                                        // Opened with a plain startActivity, so nothing
                                                                                                                                                        // comes back here directly; changes show up through
                                                                                                                                                        // the reloads in onResume.
                                                                                                                                                        binding.settingItemAbout.setOnItemClickListener(() -> {
                                                                                                                                                            startActivity(AcceptMemberActivity.createIntent(this, conversation));
                                                                                                                                                            int enterAnimID = R.anim.slide_in_right;
                                                                                                                                                            int exitAnimID = R.anim.nothing;
                                                                                                                                                            if (DeviceUtils.isTablet(this)) {
                                                                                                                                                                enterAnimID = R.anim.slide_in_bottom;
                                                                                                                                                                exitAnimID = R.anim.slide_out_top;
                                                                                                                                                            }
                                                                                                                                                            overridePendingTransition(enterAnimID, exitAnimID);
                                                                                                                                                        });
                                                                                                                                                        binding.settingItemAssets.setOnItemClickListener(() -> {
                                                                                                                                                            // Passes false as the third argument. showLoading
                                                                                                                                                            // opens the same screen with true, and both routes
                                                                                                                                                            // deliver their results to changeOwnerLauncher.
                                                                                                                                                            Intent intent = ChangeOwnerActivity.createIntent(this, conversation, false);
                                                                                                                                                            changeOwnerLauncher.launch(intent);
                                                                                                                                                            int enterAnimID = R.anim.slide_in_right;
                                                                                                                                                            int exitAnimID = R.anim.nothing;
                                                                                                                                                            if (DeviceUtils.isTablet(this)) {
                                                                                                                                                                enterAnimID = R.anim.slide_in_bottom;
                                                                                                                                                                exitAnimID = R.anim.slide_out_top;
                                                                                                                                                            }
                                                                                                                                                            overridePendingTransition(enterAnimID, exitAnimID);
                                                                                                                                                        });

                                                                                                                                                        // Owners trigger refreshBadge on the presenter.
                                                                                                                                                        // Everyone else gets a leave-group confirmation
                                                                                                                                                        // whose buttons are handled by
                                                                                                                                                        // GroupClearHistoryCallback.
                                                                                                                                                        binding.settingItemNotification.setOnItemClickListener(() -> {
                                                                                                                                                            if (isCurrentUserOwner()) {
                                                                                                                                                                presenter.refreshBadge(conversation);
                                                                                                                                                            } else {
                                                                                                                                                                ConfirmDialog deleteConfirmDialog = new GroupClearHistoryCallback(this, this);
                                                                                                                                                                String title = getResources().getString(R.string.leave_conversation_group);
                                                                                                                                                                deleteConfirmDialog.titleView.setText(title);
                                                                                                                                                                String content = getResources().getString(R.string.warning_out_group_chat_2);
                                                                                                                                                                // The cancel label goes first and the leave label
                                                                                                                                                                // second.
                                                                                                                                                                deleteConfirmDialog.setButtonTexts(getResources().getString(R.string.cancel), getResources().getString(R.string.leave_conversation_group));
                                                                                                                                                                deleteConfirmDialog.setWarningStyle();
                                                                                                                                                                deleteConfirmDialog.setContent(content);
                                                                                                                                                                deleteConfirmDialog.show();
                                                                                                                                                            }
                                                                                                                                                        });

                                                                                                                                                        // Runs on every layout pass of the footer but acts
                                                                                                                                                        // only when its height changed. For example, old
                                                                                                                                                        // bounds 0 to 600 followed by a new height of 350
                                                                                                                                                        // trigger the recalculation, while a repeated height
                                                                                                                                                        // of 600 does nothing.
                                                                                                                                                        binding.footerLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                                                                                                                                                            int oldHeight = oldBottom - oldTop;
                                                                                                                                                            if (v.getHeight() != oldHeight) {
                                                                                                                                                                int toolbarHeight = binding.toolbar.getHeight();
                                                                                                                                                                int headerFrameHeight = binding.headerFrame.getHeight();
                                                                                                                                                                // The toolbar and header frame heights are summed
                                                                                                                                                                // into the offset passed to DeviceUtils; for
                                                                                                                                                                // example, 56 plus 200 gives 256.
                                                                                                                                                                toolbarHeight = toolbarHeight + headerFrameHeight;
                                                                                                                                                                // The callback reports whether the toolbar should
                                                                                                                                                                // scroll, and the base class helper applies that to
                                                                                                                                                                // the collapsing toolbar and app bar.
                                                                                                                                                                DeviceUtils.adjustKeyboardOffset(this, toolbarHeight, false, binding.footerLayout, (toolbarScrolling1, offset) -> {
                                                                                                                                                                    setToolbarScrolling(toolbarScrolling1, binding.collapsingToolbar, binding.appBar);
                                                                                                                                                                });
                                                                                                                                                            }
                                                                                                                                                        });

                                                                                                                                                        // Acts like the back button. On tablets the exit
                                                                                                                                                        // animation is replaced with a slide out to the
                                                                                                                                                        // bottom.
                                                                                                                                                        binding.headerImage.setOnClickListener(v -> {
                                                                                                                                                            onBackPressed();
                                                                                                                                                            if (DeviceUtils.isTablet(this)) {
                                                                                                                                                                overridePendingTransition(0, R.anim.slide_out_bottom);
                                                                                                                                                            }
                                                                                                                                                        });

                                                                                                                                                        // The successful path ends here. The code after the
                                                                                                                                                        // nested blocks runs only when a required view was
                                                                                                                                                        // not found.
                                                                                                                                                        return;
                                                                                                                                                    }
                                                                                                                                                    missingMenuId = "vicSearchMessage";
                                                                                                                                                } else {
                                                                                                                                                    missingMenuId = "vicEditInfo";
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                missingMenuId = "vicCreateGroupCall";
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            missingMenuId = "vicAddMember";
                                                                                                                                        }
                                                                                                                                        // Thrown when an icon-grid view is not found; the
                                                                                                                                        // content view has already been set by this point.
                                                                                                                                        throw new NullPointerException("Missing required view with ID: ".concat(missingMenuId));
                                                                                                                                    } else {
                                                                                                                                        missingId = "viewHeaderLine";
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    missingId = "vTopHeader";
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                missingId = "tvDisableNotifyTo";
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            missingId = "tvAlias";
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        missingId = "stNotificationBot";
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    missingId = "stNotification";
                                                                                                                }
                                                                                                            } else {
                                                                                                                missingId = "stLeaveGroup";
                                                                                                            }
                                                                                                        } else {
                                                                                                            missingId = "stDeleteBot";
                                                                                                        }
                                                                                                    } else {
                                                                                                        missingId = "siSystem";
                                                                                                    }
                                                                                                } else {
                                                                                                    missingId = "siReceiver";
                                                                                                }
                                                                                            } else {
                                                                                                missingId = "siPoll";
                                                                                            }
                                                                                        } else {
                                                                                            missingId = "siPinned";
                                                                                        }
                                                                                    } else {
                                                                                        missingId = "siGroupMember";
                                                                                    }
                                                                                } else {
                                                                                    missingId = "siFile";
                                                                                }
                                                                            } else {
                                                                                missingId = "siChangeAdmin";
                                                                            }
                                                                        } else {
                                                                            missingId = "siCancelGroup";
                                                                        }
                                                                    } else {
                                                                        missingId = "siBrowseMember";
                                                                    }
                                                                } else {
                                                                    missingId = "rlGroupDetail";
                                                                }
                                                            } else {
                                                                missingId = "mainToolbar";
                                                            }
                                                        } else {
                                                            missingId = "mainTextviewTitle";
                                                        }
                                                    } else {
                                                        missingId = "mainLinearlayoutTitle";
                                                    }
                                                } else {
                                                    missingId = "lnMain";
                                                }
                                            } else {
                                                missingId = "llMenuGroup";
                                            }
                                        } else {
                                            missingId = "llInfoBotUser";
                                        }
                                    } else {
                                        missingId = "ivClose";
                                    }
                                } else {
                                    missingId = "hGl25";
                                }
                            } else {
                                missingId = "frAppbar";
                            }
                        } else {
                            missingId = "cltGroupDetail";
                        }
                    } else {
                        missingId = "clRoot";
                    }
                } else {
                    missingId = "avToolbar";
                }
            } else {
                missingId = "avConversation";
            }
        } else {
            missingId = "ablGroupDetail";
        }
        // Thrown when a main-layout view is not found, before any content view is set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Passes the conversation to refreshMuteState, so here the presenter's group info only affects
     * the mute switch and its summary.
     */
    @Override
    public void showGroupInfo(Conversation conversation) {
        refreshMuteState(conversation);
    }

    /**
     * Derives the mute switch state by comparing conversation.timeOffNotification with network
     * time. Zero or a future end time means muted: the switch goes off and the summary shows. A
     * past end time means unmuted: the switch goes on and the summary hides. For a timed mute, a
     * countdown is started so the switch turns itself back on once the end time passes.
     */
    public void refreshMuteState(Conversation conversation) {
        // The countdown is bound to the switch on every call, so repeated refreshes keep targeting
        // the same view.
        countdownTimer.bind(binding.settingItemRingtone);
        // Example with network time 1,000,000: an end time of 0 takes the muted branch with the
        // forever text, 1,600,000 takes the timed branch, and 900,000 takes the unmuted branch.
        if (conversation.timeOffNotification == 0 || AppState.getNetworkTime() < conversation.timeOffNotification) {
            binding.settingItemRingtone.setCheck(false);
            binding.summaryText.setVisibility(View.VISIBLE);
            // A value of 0 is treated as muted with no end time. The switch stays off and the
            // summary line shows the "forever" text.
            if (conversation.timeOffNotification == 0) {
                binding.summaryText.setText(getString(R.string.off_notify_forever));
            } else {
                // In this branch the end time is later than network time, so the absolute value
                // equals the remaining gap. With network time 1,000,000 and end 1,600,000 that is
                // 600,000 ms.
                final long totalMuteTime = Math.abs(AppState.getNetworkTime() - conversation.timeOffNotification);
                // The gap measured on network time is added to the device clock to get the end
                // time shown to the user; in the example, the device's current time plus ten
                // minutes is formatted.
                final String textTime = DeviceUtils.formatTime(this, System.currentTimeMillis() + totalMuteTime);
                binding.summaryText.setText(String.format(getString(R.string.off_notify), textTime));
                // Adds 2,000 ms of slack, so the example gives 602,000 ms and the countdown ends
                // just after network time has passed the end.
                long remainingTime = conversation.timeOffNotification - AppState.getNetworkTime() + 2000L;
                // Anchored to elapsedRealtime, which counts steadily and does not change when the
                // wall clock is adjusted.
                final long timeEnd = remainingTime + SystemClock.elapsedRealtime();
                // Both callbacks check network time again instead of trusting the countdown, and
                // they flip the switch only once the end time has actually passed.
                countdownTimer.start(binding.settingItemRingtone, timeEnd, 10000L, new AnimationCallbacks.Callback() {
                    @Override
                    public void onFinish(View view) {
                        if (AppState.getNetworkTime() >= conversation.timeOffNotification) {
                            // The update is posted 100 ms later on the main looper, so it runs on
                            // the UI thread whatever thread reports the finish.
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                binding.settingItemRingtone.setCheck(true);
                                binding.summaryText.setVisibility(View.GONE);
                            }, 100L);
                        }
                    }

                    @Override
                    public void onTick(View view, long timeRemaining) {
                        // Checking on every tick as well lets the switch turn on even if a tick,
                        // rather than the finish, is the first to see that the end time has
                        // passed.
                        if (AppState.getNetworkTime() >= conversation.timeOffNotification) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                binding.settingItemRingtone.setCheck(true);
                                binding.summaryText.setVisibility(View.GONE);
                            }, 100L);
                        }
                    }
                });
            }
        } else {
            // The end time has already passed, so notifications are on and no countdown starts.
            binding.settingItemRingtone.setCheck(true);
            binding.summaryText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the accept-member item. When inactive it shows the still_turn_off text whatever the
     * count. When active with a positive count, for example 3, it shows that count; when active
     * with 0 or less it shows the still_turn_on text.
     */
    @Override
    public void showMembershipState(boolean active, int totalCount) {
        SettingItem settingItem = binding.settingItemAbout;
        if (!active) {
            settingItem.setSettingValue(getString(R.string.still_turn_off));
        } else {
            if (totalCount > 0) {
                settingItem.setCountMember(totalCount);
            } else {
                settingItem.setSettingValue(getString(R.string.still_turn_on));
            }
        }
    }

    /**
     * Affects only owners: the three management items are shown when enabled and removed from the
     * layout otherwise. For non-owners nothing changes, so the hidden state set by
     * refreshConversation stays.
     */
    @Override
    public void showActiveGroupManagement(boolean enabled) {
        if (isCurrentUserOwner()) {
            binding.settingItemNotification.setVisibility(enabled ? View.VISIBLE : View.GONE);
            binding.settingItemAssets.setVisibility(enabled ? View.VISIBLE : View.GONE);
            binding.settingItemAbout.setVisibility(!enabled ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The member title and value both use the list size plus one as the quantity, so 4 ids give 5
     * and an empty list gives 1. The assets item is disabled for an empty list and enabled
     * otherwise, but only while it is visible; a hidden item keeps its previous enabled state.
     */
    @Override
    public void showMemberIds(List<String> memberIds) {
        binding.settingItemHideMessage.setTitle(getResources().getQuantityString(R.plurals.member, memberIds.size() + 1));
        binding.settingItemHideMessage.setSettingValue(getResources().getQuantityString(R.plurals.member_group, memberIds.size() + 1, memberIds.size() + 1));
        if (memberIds.size() == 0) {
            if (binding.settingItemAssets.getVisibility() == View.VISIBLE) {
                binding.settingItemAssets.setEnableItem(false);
            }
        } else {
            if (binding.settingItemAssets.getVisibility() == View.VISIBLE) {
                binding.settingItemAssets.setEnableItem(true);
            }
        }
    }

    /** Approve mode: the current user owns the group (detail updates go to the server). */
    @Override
    public boolean isApproveMode() {
        return isCurrentUserOwner();
    }

    /**
     * Loads the user id into the static cache on first need, then compares it with the
     * conversation owner, so conversation must already be set. Because the cache is static, later
     * instances of this screen in the same process reuse the value without asking the presenter.
     */
    public boolean isCurrentUserOwner() {
        if (TextUtils.isEmpty(currentUserId)) {
            currentUserId = presenter.getCurrentUserId();
        }

        // equals is called on the cached id, so an owner value of null simply yields false.
        return currentUserId.equals(conversation.owner);
    }

    /**
     * Shows the delete or leave confirmation, with isOwner choosing between two sets of title,
     * content and button texts. Both variants use the warning style. Confirming asks the presenter
     * to delete and leave the stored conversation; onCancel is empty.
     */
    @Override
    public void setLoadingState(boolean isOwner) {
        ConfirmDialog deleteConfirmDialog = new ConfirmDialog(this) {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Qualified with the outer class because the anonymous dialog subclass has its own
                // this.
                GroupDetailActivity.this.presenter.deleteAndLeaveGroup(GroupDetailActivity.this.conversation);
            }
        };
        String title;
        String content;
        if (isOwner) {
            title = getResources().getString(R.string.leave_delete_conversation_group);
            deleteConfirmDialog.titleView.setText(title);
            // The group alias is formatted into the owner's warning text.
            content = String.format(getResources().getString(R.string.warning_out_group_chat_1), conversation.alias);
            deleteConfirmDialog.setButtonTexts(getResources().getString(R.string.cancel), getResources().getString(R.string.delete));
        } else {
            title = getResources().getString(R.string.leave_group);
            deleteConfirmDialog.titleView.setText(title);
            content = getResources().getString(R.string.content_leave_and_delete_group);
            deleteConfirmDialog.setButtonTexts(getResources().getString(R.string.cancel), getResources().getString(R.string.txt_leave));
        }
        deleteConfirmDialog.setWarningStyle();
        deleteConfirmDialog.setContent(content);
        deleteConfirmDialog.show();
    }

    /**
     * Opens the main screen, posts event 102 carrying R.string.noti_out_group_chat under the
     * message key, then closes this screen. changeOwnerLauncher also calls it when the child
     * screen reports leaving the group.
     */
    @Override
    public void finishActivity() {
        startActivity(MainActivity.createIntent(this));
        Bundle bundle = new Bundle();
        bundle.putInt("message", R.string.noti_out_group_chat);
        Preconditions.postEvent(102, bundle);
        finish();
    }

    /**
     * Shows the pinned count in the pinned item. The item opens the pinned messages screen only
     * when the list is non-empty; for an empty list a null listener clears any handler set by an
     * earlier non-empty result.
     */
    @Override
    public void showPinnedMessages(List<MessagePin> pinnedMessages) {
        binding.settingItemLanguage.setSettingValue(getString(R.string.pinned_group, String.valueOf(pinnedMessages.size())));
        if (pinnedMessages.size() > 0) {
            binding.settingItemLanguage.setOnItemClickListener(() -> startActivityWithSlide(PinMessagesConversationActivity.newIntent(this, conversation, AppState.DockSide.RIGHT)));
        } else {
            binding.settingItemLanguage.setOnItemClickListener(null);
        }
    }

    /**
     * Opens the contact picker in mode 4 with the contacts loaded after the second grid entry was
     * tapped.
     */
    @Override
    public void showContacts(List<Contacts> contacts) {
        startActivityWithSlide(ContactPickerActivity.createIntentWithoutContacts(this, 4, contacts));
    }

    /**
     * Opens ChangeOwnerActivity with true as the third argument. Its result reaches
     * changeOwnerLauncher just as on the assets item's route, with the same phone and tablet
     * animations.
     */
    @Override
    public void showLoading() {
        Intent intent = ChangeOwnerActivity.createIntent(this, conversation, true);
        changeOwnerLauncher.launch(intent);
        int enterAnimID = R.anim.slide_in_right;
        int exitAnimID = R.anim.nothing;
        if (DeviceUtils.isTablet(this)) {
            enterAnimID = R.anim.slide_in_bottom;
            exitAnimID = R.anim.slide_out_top;
        }
        overridePendingTransition(enterAnimID, exitAnimID);
    }

    /**
     * Works like finishActivity but posts R.string.chat_dialog_group_destroy_message and also puts
     * the given name under conv_alias, so the receiver gets both the message id and the group
     * name.
     */
    @Override
    public void showConversationName(String conversationName) {
        startActivity(MainActivity.createIntent(this));
        Bundle bundle = new Bundle();
        bundle.putInt("message", R.string.chat_dialog_group_destroy_message);
        bundle.putString("conv_alias", conversationName);
        Preconditions.postEvent(102, bundle);
        finish();
    }

    /**
     * Lets the presenter resolve string resources through this activity.
     */
    @Override
    public String getLocalizedString(int resId) {
        return this.getString(resId);
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    /**
     * Handles only OK results. Code 10, used when the member list is opened, reloads member ids.
     * Code 1205 passes the returned intent to onNewIntent when it carries an action. Every other
     * code is forwarded to the fragments held by the support fragment manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    presenter.loadMemberIds(groupId);
                    break;
                case 1205:
                    // Both a returned intent and an action on it are required before it is handed
                    // to onNewIntent.
                    if (data != null && data.getAction() != null) {
                        onNewIntent(data);
                    }
                    break;
                default:
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    List<Fragment> visibleFragments = fragmentManager.getFragments();
                    // Every fragment in the list is notified, not only the one that started the
                    // request.
                    for (Fragment fragment : visibleFragments) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * Detaches this view from the presenter before the rest of teardown, resets the global mute
     * flag set in onCreate, and cancels any running countdown before the base class finishes
     * destruction.
     */
    @Override
    public void onDestroy() {
        presenter.detachView();
        AppState.isMuteAll = false;

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Every resume, including the first one after onCreate and each return from a child screen,
     * reloads pinned messages, conversation data and participants, so changes made on other
     * screens appear here.
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadPinnedMessages(groupId);
        presenter.displayConversation(groupId);
        presenter.showConversation(groupId);
        presenter.loadParticipants(groupId);
    }

    /**
     * Stores the conversation first, because isCurrentUserOwner and the handlers read the field.
     * It then shows the action area and hides the info area. Both avatars come from the avatar URL
     * when there is one and are otherwise built from the conversation. The alias texts are filled,
     * member ids are requested, and the owner-only entries are configured.
     */
    @Override
    public void refreshConversation(Conversation conversation) {
        this.conversation = conversation;

        binding.actionLayout.setVisibility(View.VISIBLE);
        binding.infoLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(conversation.avatar)) {
            binding.profileAvatar.setAvatarSingle(conversation.alias, conversation.avatar);
            binding.secondaryAvatar.setAvatarSingle(conversation.alias, conversation.avatar);
        } else {
            binding.profileAvatar.setAvatar(conversation);
            binding.secondaryAvatar.setAvatar(conversation);
        }
        binding.subtitleText.setText(conversation.alias);
        binding.settingAppearanceTitle.setText(conversation.alias);

        alias = "";
        presenter.loadMemberIds(groupId);

        // only the owner can edit the group
        if (isCurrentUserOwner()) {
            // Owners get the edit entry plus the assets, accept-member and delete items, and the
            // presenter is asked for membership state and group management settings. Non-owners
            // have all four of these hidden.
            menuBinding.thirdItem.setVisibility(View.VISIBLE);
            binding.settingItemAssets.setVisibility(View.VISIBLE);
            binding.settingItemAbout.setVisibility(View.VISIBLE);
            binding.settingItemAccountDelete.setVisibility(View.VISIBLE);
            // The dialog is shown before its listener field is assigned; GroupInfoDialogListener
            // connects its results back to this screen.
            menuBinding.thirdItem.setOnClickListener(v -> {
                InputGroupInfoDialogFragment inputGroupInfoDialogFragment = InputGroupInfoDialogFragment.newInstanceWithConversation(this.conversation);
                inputGroupInfoDialogFragment.show(getSupportFragmentManager(), inputGroupInfoDialogFragment.getTag());
                inputGroupInfoDialogFragment.listener = new GroupInfoDialogListener(this);
            });
            // For owners the delete item's title becomes the delete-group text.
            binding.settingItemAccountDelete.setSettingTitle(getString(R.string.delete_group));
            presenter.updateMembershipState(this.conversation);
            presenter.checkGroupManagement();
        } else {
            menuBinding.thirdItem.setVisibility(View.GONE);
            binding.settingItemAssets.setVisibility(View.GONE);
            binding.settingItemAbout.setVisibility(View.GONE);
            binding.settingItemAccountDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Shows an error toast and still refreshes the mute state from the given conversation.
     */
    @Override
    public void showConversationDetail(Conversation conversation) {
        showToastId(R.string.error);
        refreshMuteState(conversation);
    }

    // reacts to event bus messages
    @Override
    public void onEventBus(TaggedValue taggedValue) {
        // The base class handles the event first. This screen then ignores the event when the
        // presenter, the event or its payload is null.
        super.onEventBus(taggedValue);

        if (presenter == null || taggedValue == null || taggedValue.value == null) {
            return;
        }
        // Tags are matched as raw numbers. Tags 20, 22, 25, 81, 82 and 83 reload only when the
        // bundled conversation under CNZG2 has the same identity as the shown one. Tags 48 and 60
        // close the screen, 49 reloads pins, and 24 returns to the main screen. Tags 26 and 27
        // apply their own checks below.
        switch (taggedValue.tag) {
            case 20:
            case 22:
            case 25:
                // Identity, not object equality, decides whether the event concerns this group;
                // events for other conversations are ignored.
                if (taggedValue.value instanceof Bundle) {
                    Conversation conv = ((Bundle) taggedValue.value).getParcelable("CNZG2");
                    if (conv != null && conversation != null && conv.identity.equals(conversation.identity)) {
                        // The reload uses groupId, the id this screen was opened with.
                        presenter.showConversation(groupId);
                    }
                }
                break;
            case 81:
            case 82:
                if (taggedValue.value instanceof Bundle) {
                    Conversation conv = ((Bundle) taggedValue.value).getParcelable("CNZG2");
                    // Same effect as the case above, written as an early return.
                    if (conv == null || conversation == null || !conv.identity.equals(conversation.identity)) return;
                    presenter.showConversation(groupId);
                }
                break;
            case 48:
            case 60:
                // These tags close the screen without opening the main screen.
                finish();
                break;
            case 49:
                if (taggedValue.value instanceof Bundle) {
                    Bundle bundle = (Bundle) taggedValue.value;
                    MessagePin messagePin = bundle.getParcelable("B6Y0F");
                    if (messagePin != null) {
                        // Pins are reloaded for the conversation id stored in the pin, not for
                        // groupId.
                        presenter.loadPinnedMessages(messagePin.convId);
                    }
                } else {
                    return;
                }
                break;
            case 24:
                startActivity(MainActivity.createIntent(this));
                finish();
                break;
            case 26:
                if (!(taggedValue.value instanceof Bundle)) {
                    return;
                }
                // The account id under CNZ41 is compared with the current account name. A match
                // opens the main screen and closes this one, an empty id is ignored, and any other
                // id reloads the conversation.
                String accountId = ((Bundle) taggedValue.value).getString("CNZ41");
                if (TextUtils.isEmpty(accountId)) {
                    return;
                }
                if (accountId.equals(AppState.getAccountName())) {
                    startActivity(MainActivity.createIntent(this));
                    finish();
                    return;
                }
                presenter.showConversation(groupId);
                break;
            case 27:
                // With pendingProfileChange set, a confirm dialog handled by GroupDeleteCallback
                // asks about the profile change, labelled continue and destroy. Otherwise the
                // conversation is simply reloaded.
                if (pendingProfileChange) {
                    ConfirmDialog deleteConfirmDialog = new GroupDeleteCallback(this, this);
                    String title = getResources().getString(R.string.change_profile);
                    deleteConfirmDialog.titleView.setText(title);
                    String content = getResources().getString(R.string.warning_change_profile);
                    deleteConfirmDialog.setContent(content);
                    deleteConfirmDialog.setButtonTexts(getResources().getString(R.string.btn_continue), getResources().getString(R.string.btn_destroy));
                    deleteConfirmDialog.show();
                } else {
                    presenter.showConversation(groupId);
                }
                break;
            case 83:
                // Reloads only when a conversation is already loaded and the bundled one matches
                // it by identity.
                if (taggedValue.value instanceof Bundle && conversation != null
                        && ((Conversation) ((Bundle) taggedValue.value).getParcelable("CNZG2")).identity.equals(conversation.identity)) {
                    presenter.showConversation(groupId);
                }
                break;
        }
    }

    /**
     * Turns the collapse fraction into fades. The fraction is the absolute offset divided by the
     * total scroll range. For example, a range of 400 and offset -50 give 0.125: that hides the
     * header body, which needs 0.1 or more, but does not yet show the compact title, which needs
     * 0.15. An offset of -60 gives 0.15 and shows the title as well. The two latches make each
     * fade run once per crossing.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // On tablets no fades run and both latches keep their current values.
        if (DeviceUtils.isTablet(this)) return;

        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // Float division. With a zero range, an offset of 0 gives NaN, which fails both
        // comparisons, so the header is treated as expanded.
        float offset = (float) Math.abs(verticalOffset) / (float) totalScrollRange;
        if (offset >= 0.1f) {
            // hide the header body
            if (topHeaderVisible) {
                // A 600 ms fade of the header body; the latch below stops it from restarting on
                // every scroll step.
                fadeView(binding.bodyLayout, 600, View.INVISIBLE);
                topHeaderVisible = false;
            }
        } else {
            // show the header body
            if (!topHeaderVisible) {
                fadeView(binding.bodyLayout, 600, View.VISIBLE);
                topHeaderVisible = true;
            }
        }

        if (offset >= 0.15f) {
            // appear toolbar
            if (!titleVisible) {
                // The compact title, divider and small avatar fade in together over 600 ms.
                fadeView(binding.settingAppearanceTitle, 600, View.VISIBLE);
                fadeView(binding.viewDivider1, 600, View.VISIBLE);
                fadeView(binding.secondaryAvatar, 600, View.VISIBLE);
                // The toolbar and status bar take the header colour when the title appears.
                binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_main_header));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
                titleVisible = true;
            }
        } else {
            // disappear toolbar
            if (titleVisible) {
                fadeView(binding.settingAppearanceTitle, 600, View.INVISIBLE);
                fadeView(binding.viewDivider1, 600, View.INVISIBLE);
                fadeView(binding.secondaryAvatar, 600, View.INVISIBLE);
                binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_main_header));
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
                titleVisible = false;
            }
        }
    }

    /**
     * Requests 95 and 96 are handled the same way. PermissionUtils.describePermissions builds a
     * list of names from the results. An empty list ends the method, and request 95 stores the
     * settings permission string first. A non-empty list opens a settings-permission dialog with
     * the names formatted into its title and both descriptions, and the dialog's action hook is
     * empty. Other request codes do nothing beyond the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SettingPermissionsDialog dialog;
        switch (requestCode) {
            case 95: {
                String permissionNames = PermissionUtils.describePermissions(permissions, grantResults);
                if (TextUtils.isEmpty(permissionNames)) {
                    // Only request 95 records this value.
                    pendingPermission = DeviceUtils.getSettingsPermission(this);
                    return;
                } else {
                    dialog = new SettingPermissionsDialog(this) {
                        @Override
                        public void onDialogAction() {
                        }
                    };
                    dialog.setTitlePermission(String.format(getString(R.string.title_permission_app), permissionNames));
                    dialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), permissionNames));
                    dialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), permissionNames));
                    // The dialog is shown through its inner dialog field once all three texts are
                    // filled.
                    dialog.dialog.show();
                }
            }
            break;
            case 96: {
                String permissionNames = PermissionUtils.describePermissions(permissions, grantResults);
                if (TextUtils.isEmpty(permissionNames)) {
                    return;
                } else {
                    dialog = new SettingPermissionsDialog(this) {
                        @Override
                        public void onDialogAction() {
                        }
                    };
                    dialog.setTitlePermission(String.format(getString(R.string.title_permission_app), permissionNames));
                    dialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), permissionNames));
                    dialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), permissionNames));
                    dialog.dialog.show();
                }
            }
            break;
        }

    }

    /**
     * Fades a view in or out with an AlphaAnimation: VISIBLE runs alpha from 0 to 1, and any other
     * value runs it from 1 to 0. Fill-after keeps the final alpha once the animation ends, and a
     * duration of 0 applies it at once, as onCreate uses. Only the drawn alpha changes; the view's
     * visibility property is never set, so a faded-out view keeps its place in the layout.
     */
    public static void fadeView(View vw, long animTime, int visibility) {
        AlphaAnimation isVisible;
        if (visibility == View.VISIBLE) {
            isVisible = new AlphaAnimation(0f, 1f);
        } else {
            isVisible = new AlphaAnimation(1f, 0f);
        }
        isVisible.setDuration(animTime);
        isVisible.setFillAfter(true);
        vw.startAnimation(isVisible);
    }
}

/*
 * Base fragment for the chat screen that forwards the loading, toast, dialog and keyboard requests
 * of the BaseView contract to the host BaseActivity, and stays registered with EventBus while
 * started. The host is captured in onAttach and cleared in onDetach, and getContext returns that
 * stored host. Context-based calls therefore need the fragment to be attached to a BaseActivity.
 * Most wrapper methods funnel into a few that null-check the host, so requests made while detached
 * are dropped silently. onViewCreated casts the instance to ItemChatFragment and builds the
 * screen: tooltips, view-model observers, the mention and message lists with their adapter
 * callbacks, and the input controls. When the view model holds a chat, it also sets up the picker
 * and the message timer and starts loading settings in the background.
 */
package com.galdarel.messenger.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kit.android.base.util.display.DensityUtils;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.R;
import app.util.AppState;
import com.galdarel.messenger.common.KtExtensions;
import app.IServiceControl;
import app.data.state.BaseView;
import app.database.AppHelper;
import app.chat.item.ActionResultHandler;
import app.chat.item.CallSipIdHandler;
import app.chat.item.ChatAdapter;
import com.galdarel.messenger.ui.chat.item.DoubleTapListener;
import app.chat.item.ChatDtoSendListener;
import app.chat.item.ChatFragmentScrollListener;
import app.chat.item.ChatHeaderClickListener;
import com.galdarel.messenger.ui.chat.item.ChatItemActionHandler;
import app.chat.item.ChatItemClickHandler;
import app.chat.item.ChatItemTouchListener;
import app.chat.item.ChatMessageStatusHandler;
import app.chat.item.ChatRemoveListener;
import app.chat.item.ChatScrollListener;
import app.chat.item.ChatStateAction;
import app.chat.item.ChatPopupStyler;
import app.chat.item.ClearSearchClickListener;
import app.chat.item.CmdIdentityHandler;
import app.chat.item.ConfigureLayoutManagerOnce;
import app.chat.item.ContactAddHandler;
import app.chat.item.ContactBindHandler;
import app.chat.item.ContactNullableHandler;
import app.chat.item.ContactsAddListener;
import app.chat.item.ContactsSelectListener;
import app.chat.item.ContactsSelectedHandler;
import app.chat.item.FileAttachmentSender;
import app.chat.item.FragmentRefreshAction;
import app.chat.item.ConversationDetailsClickListener;
import app.chat.item.HistoryCallHandler;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import app.chat.item.ItemRefreshHandler;
import app.chat.item.LargeFileWarningHandler;
import app.chat.item.MemberJoinAction;
import app.chat.item.MessageActionListener;
import app.chat.item.MessageActionRelay;
import app.chat.item.MessageAddedHandler;
import app.chat.item.MessageClickListener;
import app.chat.item.MessageDtoHandler;
import app.chat.item.MessageInputWatcher;
import app.chat.item.MessageLaunchAction;
import app.chat.item.MessageRecentFileHandler;
import app.chat.item.MessageRefreshAction;
import app.chat.item.MessageSendHandler;
import app.chat.item.MessageViewModel;
import app.chat.item.NameCardDialogLauncher;
import app.chat.item.OpenUrlAction;
import app.chat.item.PollOptionSheetLauncher;
import app.chat.item.PollVoteHandler;
import app.chat.item.PollVotersLoader;
import app.chat.item.ProgressClickAction;
import app.chat.item.ReactionListOpener;
import app.chat.item.RecentFileHandler;
import com.galdarel.messenger.ui.chat.item.RecentFileOpener;
import app.chat.item.RecordingPauseAction;
import app.chat.item.SearchNextClickListener;
import app.chat.item.SearchPreviousClickListener;
import app.chat.item.SendButtonListener;
import com.galdarel.messenger.ui.chat.item.SettingLoadedCallback;
import app.chat.item.SettingLoader;
import app.chat.item.SettingUpdateHandler;
import app.chat.item.SharedContactsUpdater;
import com.galdarel.messenger.ui.chat.item.TimerClickListener;
import app.chat.item.UploadErrorHandler;
import app.chat.item.UploadResultHandler;
import app.chat.item.VotePollAction;
import com.galdarel.messenger.ui.chat.item.mention.MentionAdapter;
import app.chat.item.mention.MentionItem;
import com.galdarel.messenger.ui.customview.PreCachingLayoutManager;
import com.galdarel.messenger.ui.customview.viewpicker.ViewPicker;
import com.galdarel.messenger.ui.customview.viewpicker.timer.ViewTimer;
import app.chat.base.NotificationDialog;
import app.ui.datepicker.BottomSpacingItemDecoration;
import app.ui.swipe.ReplyListener;
import app.ui.swipe.ReplySwipeCallback;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.ui.interaction.TouchDelayListener;

import com.android.library.ui.ballon.ArrowOrientation;
import com.android.library.ui.ballon.ArrowPositionRules;
import com.android.library.ui.ballon.BalloonAnimation;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin;
import io.noties.markwon.linkify.LinkifyPlugin;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Subclasses supply the layout through the constructor; the BaseView methods below are implemented
 * once here so that every subclass shares the host-forwarding behaviour.
 */
public abstract class BaseFragmentKtx extends Fragment implements BaseView {
    /**
     * Host activity, set in onAttach only when the attaching context is a BaseActivity; it is null
     * before attach, after detach, or under any other kind of host.
     */
    public BaseActivity activity;
    // Other names subclasses use for the same host; set and cleared together with activity.
    public BaseActivity baseActivity;
    public BaseActivity hostActivity;

    /**
     * The layout id goes to Fragment's constructor, so the default onCreateView inflates it and no
     * subclass needs to override that method just to inflate its layout.
     */
    public BaseFragmentKtx(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Copying the field to a local before the null check means the dismiss call uses the same
     * reference that was tested.
     */
    @Override
    public void hideProgress() {
        BaseActivity baseActivity = activity;
        if (baseActivity != null) baseActivity.dismissLoading();
    }

    /**
     * True only while attached and while the host reports pending notifications; returns false
     * when detached instead of throwing.
     */
    public boolean isHostReady() {
        return activity != null && activity.hasPendingNotifications();
    }

    @Override
    public void showLoading() {
        if (activity != null) activity.showLoading2();
    }

    /**
     * Returns the host's remoteService, or null while detached, so callers must handle a null
     * presenter.
     */
    public IServiceControl getPresenter() {
        return activity != null ? activity.remoteService : null;
    }

    /**
     * The service control and the presenter are the same object; both names resolve through
     * getPresenter.
     */
    @Override
    public IServiceControl getServiceControl() {
        return getPresenter();
    }

    /**
     * showLoading2, dismissLoading, showToast, showToastId, showErrorDialog and showMessageDialog
     * are aliases that delegate to the methods below, so only those methods need changing.
     */
    @Override
    public void showLoading2() {
        showLoading();
    }

    @Override
    public void dismissLoading() {
        hideProgress();
    }

    @Override
    public void showToast(String message) {
        showText(message);
    }

    @Override
    public void showToastId(@StringRes int messageId) {
        showMessageRes(messageId);
    }

    @Override
    public void showErrorDialog(@StringRes int message) {
        showAlertDialog(message);
    }

    @Override
    public void showMessageDialog(int title, int message) {
        showTitleDialog(title, message);
    }

    /**
     * Toasts go through the host activity; with no host the message is dropped without error.
     */
    @Override
    public void showText(String message) {
        if (activity != null) activity.showToast(message);
    }

    /**
     * The string is resolved through the host, which is non-null inside the guard, so a detached
     * fragment never reaches getString here.
     */
    @Override
    public void showMessageRes(@StringRes int message) {
        if (activity != null) activity.showToast(activity.getString(message));
    }

    /**
     * Both strings are resolved through the fragment's resources, which require attachment; the
     * dialog gets getContext(), which is the stored host and may be null.
     */
    @Override
    public void showTitleDialog(int title, int message) {
        new TitleMessageDialog(this.getString(title), this.getString(message), getContext());
    }

    /**
     * requireContext throws IllegalStateException when no BaseActivity host is stored, because
     * getContext below returns only that field.
     */
    @Override
    public void showAlertDialog(@StringRes int message) {
        new AlertMessageDialog(requireContext().getString(message),
                getContext()).dialog.show();
    }

    /**
     * The dialog receives the host field directly, and the done button label is overridden after
     * construction with the shared done string.
     */
    @Override
    public void showConnectionError() {
        NotificationDialog dialog = new ConnectionErrorDialog(getString(R.string.connection_error),
                getString(R.string.please_check_connection), activity);
        dialog.doneButton.setText(getString(R.string.done));
    }

    @Override
    public void hideKeyboard() {
        if (activity != null) activity.hideKeyboard();
    }

    /**
     * Returns the stored BaseActivity rather than the framework's host context.
     * Fragment.requireContext relies on this method, so it throws whenever the host is not a
     * BaseActivity, even while the fragment is attached.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * The three host fields are assigned together so that all of them point to the same activity;
     * the host is not stored when the context is of another type.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
            baseActivity = activity;
            hostActivity = activity;
        }
    }

    /**
     * The fragment adds no items to the options menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onStart() {
        // Registration lasts only from start to stop, so EventBus events posted while the fragment
        // is stopped are not delivered to it.
        super.onStart();
        // The same object is passed to EventBus.getDefault() here and in onStop, which keeps the
        // start and stop calls paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Precondition: the instance must be an ItemChatFragment, otherwise the cast throws
     * ClassCastException; every later step reads and writes that subclass's fields through self.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ItemChatFragment self = (ItemChatFragment) this;

        // On tablets the top bar is padded down by the status bar height, and the back icon
        // becomes a close icon.
        if (DeviceUtils.isTablet(self.requireContext())) {
            ConstraintLayout ctlTop = self.getMainBinding().ctlTop;
            KtExtensions.updatePadding(ctlTop, 0, DensityUtils.getStatusBarHeight(self.getResources()), 0, 0, 13);
            self.getSecondaryBinding().ivBack.setImageDrawable(
                    AppCompatResources.getDrawable(self.requireContext(), R.drawable.ic_white_close));
        }

        // getActivity can be null, so the window is looked up only when there is a host.
        Activity activity = self.getActivity();
        Window window = activity != null ? activity.getWindow() : null;
        if (window != null) {
            // The window resizes when the soft keyboard opens instead of being overlapped by it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // The trusted-balloon tooltip is built by a helper and stored on the fragment separately
        // from the voice-message balloon below.
        Balloon trustedBalloon = KtExtensions.getTrustedBalloon(self.requireContext(), self);
        self.tooltipBalloon = trustedBalloon;

        // Voice message tooltip
        Context requireContext = self.requireContext();
        Balloon.Builder builder = new Balloon.Builder(requireContext);
        String text = requireContext.getString(R.string.desc_tooltips_voice_message);
        builder.text = text;

        builder.setWidth(Integer.MIN_VALUE);
        builder.setHeight(Integer.MIN_VALUE);
        builder.setArrowSize(10);
        builder.backgroundColorRes = R.color.background_tooltips_voice_message;
        builder.arrowVisible = true;

        ArrowPositionRules arrowRule = ArrowPositionRules.ALIGN_ANCHOR;
        builder.arrowPositionRules = arrowRule;

        builder.setArrowOrientation(ArrowOrientation.TOP);
        builder.textSize = 14.0f;

        builder.setPaddingLeft(16);
        builder.setPaddingRight(16);
        builder.setPaddingTop(8);
        builder.setPaddingBottom(8);

        // The value 1 passed to applyDimension is TypedValue.COMPLEX_UNIT_DIP, so 20dp is
        // converted with the system display metrics; at a density of 2.0 this gives a 40px radius.
        builder.cornerRadius = TypedValue.applyDimension(1, 20.0f, Resources.getSystem().getDisplayMetrics());
        builder.setMargin(3);

        // Both colours are resolved against the builder's own context, which is the same context
        // that was passed to its constructor above.
        Context context = builder.context;
        builder.textColor = ContextCompat.getColor(context, R.color.text_white);
        Context context2 = builder.context;
        builder.backgroundColor = ContextCompat.getColor(context2, R.color.background_tooltips_voice_message);

        BalloonAnimation animation = BalloonAnimation.FADE;
        builder.balloonAnimation = animation;
        if (animation == BalloonAnimation.CIRCULAR) {
            builder.overlayVisible = false;
        }
        // Binding the balloon to the fragment's lifecycle ties it to this fragment; it also closes
        // on an outside touch, on a click, or after the set 3000 auto-dismiss duration.
        builder.lifecycleOwner = self;
        builder.dismissWhenTouchOutside = true;
        builder.dismissWhenClicked = true;
        builder.autoDismissDuration = 3000L;

        // The voice-message tooltip is stored in menuBalloon, so code that uses menuBalloon gets
        // this tooltip.
        Balloon voiceMessageBalloon = new Balloon(builder.context, builder, null);
        self.menuBalloon = voiceMessageBalloon;

        // Each of the eight observers is registered against the view lifecycle owner, so LiveData
        // removes them when the view is destroyed and this method registers a fresh set on the
        // next view; using the fragment itself as owner would stack duplicates across view
        // recreations.
        MessageViewModel viewModel = self.messageViewModel;
        LiveData settingUpdateEvent = viewModel.settingUpdateEvent;
        Function1 settingObserver = new SettingUpdateHandler(self);
        settingUpdateEvent.observe(self.getViewLifecycleOwner(),
                event -> ItemChatFragment.forwardSettingUpdate(settingObserver, event));

        MessageViewModel viewModel2 = self.messageViewModel;
        LiveData actionResultEvent = viewModel2.actionResultEvent;
        Function1 actionResultObserver = new ActionResultHandler(self);
        actionResultEvent.observe(self.getViewLifecycleOwner(),
                event -> ItemChatFragment.forwardActionResult(actionResultObserver, event));

        MessageViewModel viewModel3 = self.messageViewModel;
        LiveData messageActionEvent = viewModel3.messageActionEvent;
        Function1 messageActionObserver = new MessageActionListener(self);
        messageActionEvent.observe(self.getViewLifecycleOwner(),
                event -> ItemChatFragment.forwardMessageAction(messageActionObserver, event));

        MessageViewModel viewModel4 = self.messageViewModel;
        LiveData messageRelayEvent = viewModel4.messageRelayEvent;
        Function1 messageRelayObserver = new MessageActionRelay(self);
        messageRelayEvent.observe(self.getViewLifecycleOwner(),
                event -> ItemChatFragment.forwardMessageRelay(messageRelayObserver, event));

        MessageViewModel viewModel5 = self.messageViewModel;
        LiveData chatStateEvent = viewModel5.chatStateEvent;
        Function1 chatStateObserver = new ChatStateAction(self);
        chatStateEvent.observe(self.getViewLifecycleOwner(),
                event -> ItemChatFragment.forwardChatState(chatStateObserver, event));

        MessageViewModel viewModel6 = self.messageViewModel;
        LiveData uploadResultEvent = viewModel6.uploadResultEvent;
        Function1 uploadResultObserver = new UploadResultHandler(self);
        uploadResultEvent.observe(self.getViewLifecycleOwner(),
                event -> ItemChatFragment.forwardUploadResult(uploadResultObserver, event));

        MessageViewModel viewModel7 = self.messageViewModel;
        LiveData uploadErrorEvent = viewModel7.uploadErrorEvent;
        Function1 uploadErrorObserver = new UploadErrorHandler(self);
        uploadErrorEvent.observe(self.getViewLifecycleOwner(),
                event -> ItemChatFragment.forwardUploadError(uploadErrorObserver, event));

        MessageViewModel viewModel8 = self.messageViewModel;
        LiveData contacts = viewModel8.sharedContacts;
        Function1 contactsObserver = new SharedContactsUpdater(self);
        contacts.observe(self.getViewLifecycleOwner(),
                event -> ItemChatFragment.forwardSharedContacts(contactsObserver, event));

        // The mention adapter starts with an empty list; suggestions are supplied later through
        // the adapter.
        ArrayList<MentionItem> data = new ArrayList<>();
        self.mentionAdapter = new MentionAdapter(data);

        self.linearLayoutManager = new LinearLayoutManager(self.requireContext(), RecyclerView.VERTICAL, false);
        // The 8dp bottom spacing is converted to whole pixels, so at a density of 2.625 it becomes
        // 21px (21.0 truncated).
        final int bottomMargin = (int) AppUtils.dpToPx(self.requireContext(), 8f);
        self.getMainBinding().rvMention.addItemDecoration(new BottomSpacingItemDecoration(bottomMargin));
        self.getMainBinding().rvMention.setLayoutManager(self.linearLayoutManager);
        self.getMainBinding().rvMention.setAdapter(self.mentionAdapter);

        MentionAdapter mentionAdapter = self.mentionAdapter;
        // Tapping a suggestion goes to onMentionSelected with the chosen item.
        mentionAdapter.listener = item -> ItemChatFragment.onMentionSelected(self, item);

        // Stacking from the end fills the message list from the bottom, so short chats sit next to
        // the input bar.
        self.layoutManager = new PreCachingLayoutManager(self.getContext());
        self.layoutManager.setStackFromEnd(true);
        PreCachingLayoutManager cachingLayoutManager = self.layoutManager;
        // Extra layout space is twice the screen height; for a 2000px-tall screen that is 4000px.
        cachingLayoutManager.extraLayoutSpace = AppState.getScreenHeight(self.requireActivity()) * 2;
        // The animator is read again before each setter because RecyclerView allows it to be null;
        // setting change, add and move durations to zero makes list updates apply without
        // animation.
        RecyclerView.ItemAnimator itemAnimator = self.getMainBinding().rvMessage.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0L);
        }
        RecyclerView.ItemAnimator itemAnimator2 = self.getMainBinding().rvMessage.getItemAnimator();
        if (itemAnimator2 != null) {
            itemAnimator2.setAddDuration(0L);
        }
        RecyclerView.ItemAnimator itemAnimator3 = self.getMainBinding().rvMessage.getItemAnimator();
        if (itemAnimator3 != null) {
            itemAnimator3.setMoveDuration(0L);
        }
        RecyclerView recyclerView = self.getMainBinding().rvMessage;
        PreCachingLayoutManager layoutManager2 = self.layoutManager;
        recyclerView.setLayoutManager(layoutManager2);
        // setHasFixedSize tells RecyclerView that adapter changes do not resize the list itself,
        // and up to 40 off-screen message views are kept before they go back to the shared pool.
        self.getMainBinding().rvMessage.setHasFixedSize(true);
        self.getMainBinding().rvMessage.setItemViewCacheSize(40);
        self.getMainBinding().rvMessage.addOnScrollListener(new ChatScrollListener(self));
        self.getMainBinding().rvMessage.setOnTouchListener(new ChatItemTouchListener(self));
        // The font-size preference key combines a resource string with the current key suffix, and
        // it is loaded before the adapter that renders text is created.
        String key = AppUtils.buildKey(R.string.key_app_font_size_app, AppState.getKeySuffix());
        AppHelper.getInstance().loadFontSize(key);
        int tempScreenWidth = AppState.getScreenWidth(self.requireActivity());
        // On tablets 400dp is taken from the width given to the adapter; a 2560px screen at a
        // density of 2.0 leaves 2560 - 800 = 1760px, while phones use the full width.
        int screenWidth = DeviceUtils.isTablet(self.requireContext())
                ? tempScreenWidth - (int) DensityUtils.dpToPx(400, self.requireContext())
                : tempScreenWidth;
        ChatAdapter chatAdapter = new ChatAdapter();
        self.adapter = chatAdapter;
        chatAdapter.setScreenWidth(screenWidth);
        // The search keyword is copied into the adapter once, at creation time; later changes to
        // searchKeyword need to be pushed to the adapter separately.
        chatAdapter.highlightText = self.searchKeyword;

        Context nContext = self.requireContext();
        // The markdown renderer turns soft line breaks into real new lines, links text through
        // Linkify, applies the chat popup styling and renders strikethrough; the same renderer is
        // shared by all message rows.
        Markwon.Builder markdownBuilder = Markwon.builder(nContext);
        SoftBreakAddsNewLinePlugin corePlugin = new SoftBreakAddsNewLinePlugin();
        markdownBuilder.usePlugin(corePlugin);
        markdownBuilder.usePlugin(LinkifyPlugin.create(7));
        markdownBuilder.usePlugin(new ChatPopupStyler(nContext));
        markdownBuilder.usePlugin(new StrikethroughPlugin());
        chatAdapter.markdownRenderer = markdownBuilder.build();

        // Every adapter callback is a separate handler object that holds the fragment; all of them
        // are assigned before setAdapter, so the first bind already sees them.
        chatAdapter.messageSendHandler = new MessageSendHandler(self);
        chatAdapter.itemClickHandler = new ChatItemClickHandler(self);
        chatAdapter.layoutConfigurator = new ConfigureLayoutManagerOnce(self);
        chatAdapter.openUrlAction = new OpenUrlAction(self);
        chatAdapter.cmdIdentityHandler = new CmdIdentityHandler(self);
        chatAdapter.itemRefreshHandler = new ItemRefreshHandler(self);
        chatAdapter.recordingPauseAction = new RecordingPauseAction(self);
        chatAdapter.fragmentRefreshAction = new FragmentRefreshAction(self);
        chatAdapter.largeFileWarningHandler = new LargeFileWarningHandler(self);
        chatAdapter.messageRefreshAction = new MessageRefreshAction(self);
        chatAdapter.fileAttachmentSender = new FileAttachmentSender(self);
        chatAdapter.messageLaunchAction = new MessageLaunchAction(self);
        chatAdapter.recentFileHandler = new RecentFileHandler(self);
        chatAdapter.messageRecentFileHandler = new MessageRecentFileHandler(self);
        chatAdapter.recentFileOpener = new RecentFileOpener(self);
        chatAdapter.messageAddedHandler = new MessageAddedHandler(self);
        chatAdapter.removeListener = new ChatRemoveListener(self);
        chatAdapter.dtoSendListener = new ChatDtoSendListener(self);
        chatAdapter.messageStatusHandler = new ChatMessageStatusHandler(self);
        chatAdapter.reactionListOpener = new ReactionListOpener(self);
        chatAdapter.itemActionHandler = new ChatItemActionHandler(self);
        chatAdapter.progressClickAction = new ProgressClickAction(self);
        chatAdapter.messageDtoHandler = new MessageDtoHandler(self);
        chatAdapter.historyCallHandler = new HistoryCallHandler(self);
        chatAdapter.messageClickListener = new MessageClickListener(self);
        chatAdapter.pollVoteHandler = new PollVoteHandler(self);
        chatAdapter.pollVotersLoader = new PollVotersLoader(self);
        // These launcher objects are constructed with the fragment (and one with the adapter) but
        // not kept in a field here.
        new PollOptionSheetLauncher(self, chatAdapter);
        chatAdapter.votePollAction = new VotePollAction(self);
        chatAdapter.contactsSelectedHandler = new ContactsSelectedHandler(self);
        chatAdapter.memberJoinAction = new MemberJoinAction(self);
        chatAdapter.contactsSelectListener = new ContactsSelectListener(self);
        chatAdapter.contactsAddListener = new ContactsAddListener(self);
        new NameCardDialogLauncher(self);
        chatAdapter.contactAddHandler = new ContactAddHandler(self);
        chatAdapter.contactBindHandler = new ContactBindHandler(self);
        chatAdapter.contactNullableHandler = new ContactNullableHandler(self);
        chatAdapter.callSipIdHandler = new CallSipIdHandler(self);
        RecyclerView recyclerView2 = self.getMainBinding().rvMessage;
        ChatAdapter chatAdapter2 = self.adapter;
        recyclerView2.setAdapter(chatAdapter2);

        Context requireContext2 = self.getContext();
        ChatAdapter chatAdapter3 = self.adapter;
        // Swiping a message row through the attached ItemTouchHelper calls onReplySwiped with that
        // row's item.
        ReplyListener replyListener = item -> ItemChatFragment.onReplySwiped(self, item);
        ReplySwipeCallback callback = new ReplySwipeCallback(requireContext2, chatAdapter3, replyListener);
        new ItemTouchHelper(callback).attachToRecyclerView(self.getMainBinding().rvMessage);
        self.getSecondaryBinding().tvTitle.setOnClickListener(new ConversationDetailsClickListener(self));
        self.getSecondaryBinding().ivSearch.setOnClickListener(new ChatHeaderClickListener(self));
        self.getMainBinding().btnScrollDown.setOnClickListener(new DoubleTapListener(self));
        self.getMainBinding().scrollDownView.setOnScrollListener(new ChatFragmentScrollListener(self), false);
        self.getMainBinding().stickerKeyboard.setScreenHeight(AppState.getScreenHeight(self.requireActivity()));
        self.getMainBinding().stickerKeyboard.setOnSoftKeyboardOpenCloseListener(self);
        self.getMainBinding().stickerKeyboard.setOnStickerClickedListener(self);

        // The send button's touch listener shares a fresh LongRef (starting at 0) and the
        // fragment's lazily created touch handler, and passes the two timing values 750 and 300 to
        // TouchDelayListener.
        View sendButton = self.getMainBinding().ibSendMsg;
        Handler handler = self.touchHandler.getValue();
        SendButtonListener sendListener = new SendButtonListener(self);
        Ref.LongRef touchState = new Ref.LongRef();
        sendButton.setOnTouchListener(new TouchDelayListener(touchState, handler, 750L, 300L, sendListener));
        self.setInputState(100001);
        self.getMainBinding().edtMessage.addTextChangedListener(new MessageInputWatcher(self));
        // When the stored emoji keyboard height is under 100, onViewCreated schedules
        // runDelayedSetup on the main handler 200 ms later instead of running it now.
        if (app.chat.kit.input.emoji.core.EmojiManager.getInstance(self.getContext()).getKeyboardHeight() < 100) {
            self.mainHandler.postDelayed(() -> ItemChatFragment.runDelayedSetup(self), 200L);
        }
        self.getMainBinding().ivEmoji.setClickListenerWithToggle(clicked -> ItemChatFragment.onEmojiClick(self, clicked), false);
        self.getMainBinding().ivAttach.setOnClickListener(self.itemClickListener);
        self.getMainBinding().ivSearchUp.setOnClickListener(new SearchPreviousClickListener(self));
        self.getMainBinding().ivSearchDown.setOnClickListener(new SearchNextClickListener(self));
        self.getMainBinding().ivClearSearch.setOnClickListener(new ClearSearchClickListener(self));
        // The picker is looked up in the activity's layout, not in the fragment's view, so it is
        // shared with the host; if the id is missing the field holds null.
        View findViewById = self.requireActivity().findViewById(R.id.viewPicker);
        self.pickerView = (ViewPicker) findViewById;
        int pickerHeight = AppUtils.getUsableScreenHeight(self.requireActivity());
        MessageViewModel messageViewModel = self.messageViewModel;
        // The rest of this method runs only when the view model already holds a chat; otherwise
        // the picker, timer, settings load, header, input views and the back, camera, voice and
        // more listeners are left unset.
        if (messageViewModel.hasChat()) {
            ViewPicker viewPicker = self.pickerView;
            viewPicker.setScreenHeight(pickerHeight);
            ViewPicker viewPicker2 = self.pickerView;
            // The picker opens at half of the usable screen height; for 1800px that peek is 900px.
            viewPicker2.setPeekHeight(pickerHeight / 2);
            ViewPicker viewPicker3 = self.pickerView;
            viewPicker3.setCallBack(self);
            ViewPicker viewPicker4 = self.pickerView;
            viewPicker4.setPollCallback(self);
            ViewPicker viewPicker5 = self.pickerView;
            viewPicker5.setShareContactCallback(self);
            ViewPicker viewPicker6 = self.pickerView;
            MessageViewModel messageViewModel2 = self.messageViewModel;
            // Sharing contacts is offered only for chat type 1 and only when the global
            // share-contact flag is on; polls are offered for every chat type except 1 and 9.
            viewPicker6.setShareContactVisible(messageViewModel2.getChat().type == 1 && AppState.shareContactEnabled);
            ViewPicker viewPicker7 = self.pickerView;
            MessageViewModel messageViewModel3 = self.messageViewModel;
            viewPicker7.setPollVisible((messageViewModel3.getChat().type == 1 || messageViewModel3.getChat().type == 9) ? false : true);
            MessageViewModel messageViewModel4 = self.messageViewModel;
            // A positive timer value marks the chat as using a message timer; that value and its
            // unit are copied into the picker and into the timer view if it already exists.
            if (messageViewModel4.getChat().timerValue > 0L) {
                ViewPicker viewPicker8 = self.pickerView;
                MessageViewModel messageViewModel5 = self.messageViewModel;
                int timer = (int) messageViewModel5.getChat().timerValue;
                MessageViewModel messageViewModel6 = self.messageViewModel;
                int timerUnit = messageViewModel6.getChat().timerType;
                viewPicker8.timerStart = timer;
                viewPicker8.timerEnd = timerUnit;
                ViewTimer timerView = viewPicker8.timerView;
                if (timerView != null) {
                    timerView.setTimer(timer, timerUnit);
                }
                ViewPicker viewPicker9 = self.pickerView;
                MessageViewModel messageViewModel7 = self.messageViewModel;
                viewPicker9.setEnableShareContact((int) messageViewModel7.getChat().timerValue <= 0 && messageViewModel7.getChat().type == 1);
                MessageViewModel messageViewModel8 = self.messageViewModel;
                // The view model keeps its own copy of the timer value, taken from the chat.
                messageViewModel8.timerValue = messageViewModel8.getChat().timerValue;
                Context requireContext4 = self.requireContext();
                MessageViewModel messageViewModel9 = self.messageViewModel;
                // The formatted timer text is inserted into the warning message and then
                // highlighted in green within the same text view.
                String timerTitle = AppUtils.formatTimer(requireContext4, (int) messageViewModel9.getChat().timerValue);
                self.getMainBinding().layoutTimerWarning.setVisibility(View.VISIBLE);
                String warning = self.getResources().getString(R.string.msg_timer_warning, timerTitle);
                self.getMainBinding().tvTimerWarning.setText(warning);
                AppUtils.highlightText(self.getMainBinding().tvTimerWarning, timerTitle, ContextCompat.getColor(self.requireContext(), R.color.setting_text_green));
                self.getMainBinding().ibSendMsg.setImageDrawable(ContextCompat.getDrawable(self.requireContext(), R.drawable.chat_btn_dock_send));
            } else {
                // With no timer the picker is reset to 0 in the chat's unit, the warning banner is
                // hidden, and only type 9 chats switch to the dock send icon.
                ViewPicker viewPicker10 = self.pickerView;
                MessageViewModel messageViewModel10 = self.messageViewModel;
                int timerUnit = messageViewModel10.getChat().timerType;
                viewPicker10.timerStart = 0;
                viewPicker10.timerEnd = timerUnit;
                ViewTimer timerView2 = viewPicker10.timerView;
                if (timerView2 != null) {
                    timerView2.setTimer(0, timerUnit);
                }
                ViewPicker viewPicker11 = self.pickerView;
                MessageViewModel messageViewModel11 = self.messageViewModel;
                viewPicker11.setEnableShareContact(messageViewModel11.getChat().type == 1);
                self.getMainBinding().layoutTimerWarning.setVisibility(View.GONE);
                MessageViewModel messageViewModel12 = self.messageViewModel;
                if (messageViewModel12.getChat().type == 9) {
                    self.getMainBinding().ibSendMsg.setImageDrawable(ContextCompat.getDrawable(self.requireContext(), R.drawable.chat_btn_dock_send));
                }
            }
            self.getSecondaryBinding().ivTimer.setOnClickListener(new TimerClickListener(self));
            self.getMainBinding().ivCloseTimerWarning.setOnClickListener(clicked -> ItemChatFragment.onCloseTimerWarningClick(self, clicked));
            MessageViewModel messageViewModel13 = self.messageViewModel;
            // Type 9 chats cannot change the timer, so the timer row is disabled and dimmed to 30%
            // opacity; other types get it enabled at full opacity.
            if (messageViewModel13.getChat().type == 9) {
                ViewPicker viewPicker12 = self.pickerView;
                viewPicker12.llPickTimer.setEnabled(false);
                viewPicker12.llPickTimer.setAlpha(0.3f);
            } else {
                ViewPicker viewPicker13 = self.pickerView;
                viewPicker13.llPickTimer.setEnabled(true);
                viewPicker13.llPickTimer.setAlpha(1.0f);
            }
            MessageViewModel vm = self.messageViewModel;
            SettingLoadedCallback settingCallback = new SettingLoadedCallback(self);
            // Settings load on the IO dispatcher inside the view model's scope, so the work is
            // cancelled when the view model is cleared; the loaded result is delivered to
            // SettingLoadedCallback.
            KtExtensions.launch(ViewModelKt.getViewModelScope(vm), Dispatchers.getIO(), null, new SettingLoader(vm, settingCallback, null), 2, null);
            // Header and input views are initialised only after the picker and the timer state
            // have been set up above.
            self.initHeaderViews();
            self.initInputViews();
            self.getSecondaryBinding().ivBack.setOnClickListener(self);
            self.getMainBinding().ivCamera.setOnClickListener(self);
            self.getMainBinding().ivVoice.setOnClickListener(self);
            self.getSecondaryBinding().ivMore.setOnClickListener(clicked -> ItemChatFragment.onMoreClick(self, clicked));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // The host fields are cleared before the framework detach, so getContext and every
        // forwarding method see null from this point on and drop their calls.
        activity = null;
        baseActivity = null;
        hostActivity = null;
        super.onDetach();
    }
}

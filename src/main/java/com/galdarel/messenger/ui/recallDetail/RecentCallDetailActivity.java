/*
 * Shows the detail screen for one call-history entry: the contact's or group's name, avatar and
 * call date in a collapsing header, with a list of call details below it, and lets the user
 * message, call, video-call or delete the entry. newIntent packs the history record, the single
 * contact and a group-author string into extras, and onCreate reads them back before filling any
 * view. onCreate also builds and attaches the presenter, onResume asks it for details each time
 * the screen returns, and it answers through showContact, showCallDetails, openConversation and
 * openRoomCall. startCall checks for another call, the network, runtime permissions and SIP
 * registration in that order; when registration is missing it sets callPending and waits for an
 * event-bus tag that resumes or drops the call. The fields callPending, callType and callStarted
 * carry that state between startCall, onRequestPermissionsResult, onEventBus and onResume.
 */
package com.galdarel.messenger.ui.recallDetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kit.android.base.util.display.DensityUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.ballon.Balloon;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Contacts;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.data.db.table.HistoryCall;
import com.galdarel.messenger.ui.calling.CallingActivity;
import com.galdarel.messenger.ui.chat.ChatActivity;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.videoCall.VideoCallActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.signature.ObjectKey;
import app.database.LocalStore;
import app.util.Preconditions;
import app.sip.SipControl;
import app.recall.detail.AliasHideListener;
import app.recall.detail.FallbackAliasHideListener;
import app.recall.detail.RecentCallBaseView;
import app.recall.detail.DeleteCallClickListener;
import app.recall.detail.DeleteCallClickListenerAlt;
import app.recall.detail.ChangeCallTypeClickListener;
import app.recall.detail.ChangeCallTypeClickListenerAlt;
import app.recall.detail.CallTypeTwoClickListener;
import app.recall.detail.CallTypeTwoClickListenerAlt;
import app.recall.detail.RecentCallScrollListener;
import app.recall.detail.RecentCallPresenter;
import app.recall.detail.RecentCallPresenterImpl;
import app.recall.detail.RecentCallView;
import app.conversation.item.ListItem;
import app.chat.base.NotificationDialog;
import app.chat.base.ConfirmDialog;
import app.ui.util.DeviceUtils;
import app.ui.util.NetworkUtils;
import app.ui.util.PermissionUtils;
import e.i.a.o.s.edge.Edge;
import app.util.AppState;
import app.util.TaggedValue;
import app.log.Logger;
import app.network.api.MessengerApi;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.scheduler.SchedulerProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecentCallDetailActivity extends BaseActivity implements
        RecentCallView,
        AppBarLayout.OnOffsetChangedListener {

    /**
     * Used as the logging tag when a call attempt fails for lack of network in startCall.
     */
    public static final String     CLASS_NAME = RecentCallDetailActivity.class.getCanonicalName();

    /**
     * The three keys must match the ones read in onCreate; historyCall must be non-null there
     * because its kind and beginTime are read without a check, and for kind 1 or 2 the contact
     * must be non-null too.
     */
    public static Intent newIntent(Activity activity, HistoryCall historyCall, Contacts call, String groupAuthors) {
        Intent intent = new Intent(activity, RecentCallDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_ARG_EXTRA_HISTORY_CALL", historyCall);
        bundle.putParcelable("KEY_ARG_EXTRA_CALL_SINGLE_AUTHOR", call);
        bundle.putString("KEY_ARG_EXTRA_CALL_GROUP_AUTHOR", groupAuthors);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Despite the annotation, onCreate assigns this by hand from the activity component's
     * scheduler, local store and API before any call uses it.
     */
    @Inject
    public RecentCallPresenter<RecentCallView> presenter;

    @Inject
    public LinearLayoutManager layoutManager;

    @BindView(R.id.mTitleContainer)
    public ConstraintLayout mTitleContainer;

    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.ivActionMsg)
    public ImageView ivActionMsg;

    @BindView(R.id.ivActionVideoCall)
    public ImageView ivActionVideoCall;

    @BindView(R.id.ivActionCall)
    public ImageView ivActionCall;

    @BindView(R.id.mMainAvatar)
    public ViewAvatar mMainAvatar;

    @BindView(R.id.mToolbar)
    public Toolbar mToolbar;

    @BindView(R.id.tvUserName)
    public TextView tvUserName;

    @BindView(R.id.tvAliasName)
    public TextView tvAliasName;

    @BindView(R.id.tvCallTime)
    public TextView tvCallTime;

    @BindView(R.id.tvShortAlias)
    public TextView tvShortAlias;

    @BindView(R.id.ivAvatar)
    public ImageView ivAvatar;

    @BindView(R.id.ivTrusted)
    public ImageView ivTrusted;

    @BindView(R.id.ivGroupEmpty)
    public ImageView ivGroupEmpty;

    @BindView(R.id.rvCallDetail)
    public RecyclerView rvCallDetail;

    @BindView(R.id.ablRecentCallDetail)
    public AppBarLayout ablRecentCallDetail;

    @BindView(R.id.ctlRecentCallDetails)
    public CollapsingToolbarLayout ctlRecentCallDetails;

    @BindView(R.id.stDelete)
    public SettingItem stDelete;

    // tablet
    @BindView(R.id.clCallDetail)
    public CoordinatorLayout clCallDetail;

    @BindView(R.id.ivActionMsgTablet)
    public ImageView ivActionMsgTablet;

    @BindView(R.id.ivActionVideoCallTablet)
    public ImageView ivActionVideoCallTablet;

    @BindView(R.id.ivActionCallTablet)
    public ImageView ivActionCallTablet;

    @BindView(R.id.tvUserNameTablet)
    public TextView tvUserNameTablet;

    @BindView(R.id.tvAliasNameTablet)
    public TextView tvAliasNameTablet;

    @BindView(R.id.avatarTablet)
    public ViewAvatar avatarTablet;

    /**
     * Remembers the last fade applied to each header view, so onOffsetChanged starts a 600 ms
     * animation only when the state flips and not on every offset callback; the avatar starts
     * hidden because onCreate fades it out at once.
     */
    public boolean avatarVisible  = false;
    public boolean titleVisible   = true;

    public DetailCallInfoAdapter callInfoAdapter;

    public Contacts contact;

    public HistoryCall historyCall;

    public String groupAuthor;

    public int pendingCode = -1;

    /**
     * True while a call waits for SIP registration after a permission grant or a retry; event tag
     * 43 then creates the room call, tag 93 reports an error, and both clear it.
     */
    public boolean callPending = false;

    /**
     * Last type requested through startCall: 1 and 3 need audio permissions and open
     * CallingActivity, 2 and 4 need camera too and open VideoCallActivity; event tag 43 replays
     * it.
     */
    public int callType = 0;

    // để tránh tình trang bấm liên tục spam cuộc gọi
    public boolean callStarted = false;

    /**
     * Tooltip built once in onCreate and shown under the trusted icon when it is tapped.
     */
    public Balloon balloon;

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventBus(TaggedValue taggedValue) {
        super.onEventBus(taggedValue);
        // Events are ignored until the presenter exists and when they carry no value, so an early
        // event cannot reach createRoomCall.
        if (presenter == null || taggedValue == null || taggedValue.value == null)
            return;
        switch (taggedValue.tag) {
            // Tags 32 to 34 all show the same warning, and confirming it leaves the screen, since
            // the entry can no longer be used.
            case 32:
            case 33:
            case 34:
                final String title = getString(R.string.warning);
                final String content = getString(R.string.warning_call_not_exist);
                NotificationDialog notificationDialog = new NotificationDialog(this
                        , title, content) {
                    @Override
                    public void onConfirm() {
                        RecentCallDetailActivity.this.onBackPressed();
                    }
                };
                String txt_done = getResources().getString(R.string.done);
                notificationDialog.doneButton.setText(txt_done);
                break;
            // Tag 93 hides the spinner and, only if a call was waiting, reports a system error and
            // drops the waiting call.
            case 93:
                dismissLoading();
                if (callPending) {
                    showToastId(R.string.can_not_call_because_system_error);
                    callPending = false;
                }
                break;
            case 43:
                dismissLoading();
                if (callPending) {
                    // The flag is cleared before the room is created so a repeated tag 43 cannot
                    // create a second room for the same request.
                    callPending = false;
                    presenter.createRoomCall(historyCall, contact, callType);
                }
                break;
            case 44:
                // Tag 44 keeps the spinner up while a call is waiting, leaving it for tag 43 or 93
                // to dismiss.
                if (!callPending)
                    dismissLoading();
                break;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Tablets use their own header, so this title and avatar swap applies only to phones.
        if (DeviceUtils.isTablet(this))
            return;

        int totalScroll = appBarLayout.getTotalScrollRange();
        int gap = Math.abs(verticalOffset);

        // Both rects are in screen coordinates; gapY is the back icon's bottom minus the alias
        // title's top, so with a bottom of 150 and a top of 160 it is -10, above the -24 pixel
        // threshold, and the title counts as having reached the toolbar.
        Rect titleRect = getViewRect(tvAliasName);
        Rect backRect = getViewRect(ivBack);
        int gapY = backRect.bottom - titleRect.top;
        boolean isStartTitle = gapY > -24;
        // Once the title reaches the back icon, the title container fades out and the small avatar
        // fades in; scrolling back reverses both.
        if (isStartTitle) {
            if (titleVisible) {
                fadeView(mTitleContainer, 600L, View.INVISIBLE);
                titleVisible = false;
            }
        } else {
            if (!titleVisible) {
                fadeView(mTitleContainer, 600L, View.VISIBLE);
                titleVisible = true;
            }
        }

        if (isStartTitle) {
            if (!avatarVisible) {
                fadeView(mMainAvatar, 600L, View.VISIBLE);
                avatarVisible = true;
            }
        } else {
            if (avatarVisible) {
                fadeView(mMainAvatar, 600L, View.INVISIBLE);
                // When the small avatar hides, the toolbar and status bar go back to transparent
                // so the full-height avatar image shows behind them.
                mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
                getWindow().setStatusBarColor(ContextCompat.getColor(RecentCallDetailActivity.this, R.color.transparent));
                avatarVisible = false;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_call_detail);

        // The cast assumes the base class supplies this component type; the presenter gets the
        // scheduler, local store and API from it.
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.getLocalStore();
        Preconditions.checkNotNull(localStore);
        MessengerApi messengerApi = component.appComponent.getMessengerApi();
        Preconditions.checkNotNull(messengerApi);
        RecentCallPresenterImpl<RecentCallView> presenterImpl = new RecentCallPresenterImpl<>(schedulerProvider, localStore, messengerApi);
        Preconditions.checkProvided(presenterImpl);
        presenter = presenterImpl;
        layoutManager = component.getLayoutManager();

        // Views must be bound before the presenter is attached and before any field below is
        // touched, because presenter callbacks write into these views.
        unbinder = ButterKnife.bind(this);
        presenter.attachView(this);

        if (getIntent() != null) {
            // historyCall is dereferenced below without a null check, so launching without the
            // extras from newIntent ends in an exception.
            historyCall = getIntent().getParcelableExtra("KEY_ARG_EXTRA_HISTORY_CALL");
            contact = getIntent().getParcelableExtra("KEY_ARG_EXTRA_CALL_SINGLE_AUTHOR");
            groupAuthor = getIntent().getStringExtra("KEY_ARG_EXTRA_CALL_GROUP_AUTHOR");
        }

        // fot device tablet
        if (DeviceUtils.isTablet(this)) {
            ivBack.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_white_close));
        }
        setTabletSize(clCallDetail);

        // The status bar starts transparent so the header image can run up behind it.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));

        ablRecentCallDetail.addOnOffsetChangedListener(this);
        setToolbarScrolling(false, ctlRecentCallDetails, ablRecentCallDetail);
        // A zero duration hides the small avatar at once, matching avatarVisible starting false.
        fadeView(mMainAvatar, 0, View.INVISIBLE);
        balloon = Preconditions.createBalloon(this, this);

        mMainAvatar.setAvatar(historyCall);
        // Kinds 1 and 2 take the single-contact path, which reads alias and sipId from the contact
        // extra; every other kind takes the group path.
        if (historyCall.kind == 1 || historyCall.kind == 2) {
            if (DeviceUtils.isTablet(this)) {
                tvAliasNameTablet.setText(contact.getAlias());
                // cho thẻ button sáng lên
                ivActionMsgTablet.setEnabled(true);

                tvUserNameTablet.setText(getResources().getString(R.string.txt_username_format, contact.sipId));
            } else {
                tvAliasName.setText(contact.getAlias());

                // cho thẻ button sáng lên
                ivActionMsg.setEnabled(true);

                tvUserName.setText(getResources().getString(R.string.txt_username_format, contact.sipId));
            }
            ivTrusted.setVisibility(contact.isTrusted ? View.VISIBLE : View.GONE);

            // The presenter answers with showContact, which fills the initials and the large
            // avatar.
            presenter.loadContact(historyCall);

        } else {
            // A group entry keeps only the voice call button: message, username and video call are
            // hidden on both layouts.
            ivTrusted.setVisibility(View.GONE);
            if (!DeviceUtils.isTablet(this)) {
                tvAliasName.setText(R.string.call_group);
                ivGroupEmpty.setVisibility(View.VISIBLE);

                // disable thẻ button
                ivActionMsg.setVisibility(View.GONE);
                tvUserName.setVisibility(View.GONE);
                ivActionVideoCall.setVisibility(View.GONE);
            } else {
                tvAliasNameTablet.setText(R.string.call_group);

                ivActionMsgTablet.setVisibility(View.GONE);
                tvUserNameTablet.setVisibility(View.GONE);
                ivActionVideoCallTablet.setVisibility(View.GONE);
                avatarTablet.setAvatar(historyCall);
            }
        }

        // beginTime and the network time are divided by 1000 before formatting, and the day
        // strings are compared: a match with now gives today, a match with one day ago gives
        // yesterday, anything else gets a formatted date label.
        final String dateSend = DeviceUtils.formatDate("dd/MM/yyyy", this.historyCall.beginTime / 1000);
        String txt_date;
        if (dateSend.equals(DeviceUtils.formatDate("dd/MM/yyyy", AppState.getNetworkTime() / 1000))) {
            txt_date = getResources().getString(R.string.chat_today);
        } else if (dateSend.equals(DeviceUtils.formatDate("dd/MM/yyyy", AppState.getOneDayAgoTime() / 1000))) {
            txt_date = getString(R.string.txt_yesterday);
        } else {
            txt_date = DeviceUtils.formatDateLabel(this, dateSend);
        }
        tvCallTime.setText(txt_date);

        // get layout height
        int statusBarHeight = DensityUtils.getStatusBarHeight(getResources());
        if (!DeviceUtils.isTablet(this)) {
            // The expanded header fills the screen under the status bar: a 2000 pixel screen with
            // an 80 pixel status bar gives 1920 for both the avatar image and the collapsing
            // layout.
            int height = DeviceUtils.getScreenHeight(this) - statusBarHeight;
            // set height of imageView and toolbar to the screen height below the status bar
            ViewGroup.LayoutParams layoutParams = ivAvatar.getLayoutParams();
            layoutParams.height = height;

            ViewGroup.LayoutParams layoutParams1 = ctlRecentCallDetails.getLayoutParams();
            layoutParams1.height = height;

            ivAvatar.requestLayout();
            ctlRecentCallDetails.requestLayout();
        }

        /*
        Adapter
         */
        ArrayList<ListItem> items = new ArrayList<>();
        // The adapter starts empty; showCallDetails later refills this same list in place.
        callInfoAdapter = new DetailCallInfoAdapter(items);
        rvCallDetail.setLayoutManager(layoutManager);
        rvCallDetail.setAdapter(callInfoAdapter);

        // This path deletes straight away through the presenter, while the delete setting item
        // below asks for confirmation first.
        callInfoAdapter.deleteListener = () -> {
            //delete call contact
            presenter.deleteCall(historyCall);
        };

        stDelete.setOnItemClickListener(() -> {
            String delete_history_call = getString(R.string.delete_history_call);
            String delete_history_call_confirm = getString(R.string.delete_history_call_confirm);
            String txt_destroy = getString(R.string.btn_destroy);
            String delete = getString(R.string.delete);
            // The confirm dialog is given this activity for both arguments; only its title,
            // content, button texts and warning style are set here.
            ConfirmDialog recentCallBaseView = new RecentCallBaseView(this, this);
            recentCallBaseView.titleView.setText(delete_history_call);
            recentCallBaseView.setContent(delete_history_call_confirm);
            recentCallBaseView.setButtonTexts(txt_destroy, delete);
            recentCallBaseView.setWarningStyle();

            recentCallBaseView.show();
        });

        // Phone and tablet buttons are all bound on every device, so each pair gets its own
        // listener built on this activity.
        ivActionMsg.setOnClickListener(new DeleteCallClickListener(this));
        ivActionMsgTablet.setOnClickListener(new DeleteCallClickListenerAlt(this));

        ivActionCall.setOnClickListener(new ChangeCallTypeClickListener(this));
        ivActionCallTablet.setOnClickListener(new ChangeCallTypeClickListenerAlt(this));

        // call video call
        ivActionVideoCall.setOnClickListener(new CallTypeTwoClickListener(this));
        ivActionVideoCallTablet.setOnClickListener(new CallTypeTwoClickListenerAlt(this));

        // Tapping the trusted icon shows the shared balloon below the icon.
        ivTrusted.setOnClickListener(view -> Preconditions.showTooltip(this, balloon, view, Edge.BOTTOM));

        rvCallDetail.addOnScrollListener(new RecentCallScrollListener(this));
    }

    @Override
    public void showContact(Contacts contacts) {
        String alias = contacts.getAlias();
        // Blank or whitespace-only aliases leave the initials view untouched.
        if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(alias.trim())) {
            // initials from the first and the last word of the alias
            String[] words = alias.trim().split(" ");
            String firstLetter = String.valueOf(words[0].charAt(0));
            String shortAlias = words.length > 1
                    ? firstLetter + String.valueOf(words[words.length - 1].charAt(0))
                    : firstLetter;
            tvShortAlias.setText(shortAlias);
        }
        if (DeviceUtils.isTablet(this)) {
            avatarTablet.setVisibility(View.VISIBLE);
            avatarTablet.setAvatar(contacts);
        } else {
            String avatarPath = contacts.avatar;
            // A null path becomes empty because the File constructor throws on null; an empty path
            // is neither an existing file nor a URL, so it ends at the early return.
            if (avatarPath == null) {
                avatarPath = "";
            }
            File file = new File(avatarPath);
            RequestBuilder<Drawable> request;
            RequestListener<Drawable> listener;
            if (file.exists() & file.isFile()) {
                // local avatar file, keyed by the file and its modification time
                String signature = file.hashCode() + "_" + file.lastModified();
                request = Glide.with(this).asDrawable().load(file).centerCrop()
                        .signature(new ObjectKey(signature))
                        .placeholder(R.color.defaultAvatarColor);
                listener = new AliasHideListener(this);
            } else {
                if (!DeviceUtils.isUrl(avatarPath)) {
                    // A path that is neither an existing file nor a URL leaves the placeholder
                    // image and initials as they are.
                    return;
                }
                // Remote avatars are fetched with a User-Agent header through GlideUrl and get no
                // signature, so they are cached by URL alone.
                LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
                headersBuilder.addHeader("User-Agent", DeviceUtils.getUserAgent());
                LazyHeaders headers = headersBuilder.build();
                GlideUrl avatarUrl = new GlideUrl(avatarPath, headers);
                request = Glide.with(this).asDrawable().load((Object) avatarUrl).centerCrop()
                        .placeholder(R.color.defaultAvatarColor);
                listener = new FallbackAliasHideListener(this);
            }
            request.listener(listener).into(ivAvatar);
        }
    }

    public static void loadCallerInfo(RecentCallDetailActivity view) {
        // Only single-contact entries get a conversation; for group kinds this does nothing.
        if (view.historyCall.kind == 1 || view.historyCall.kind == 2) {
            view.presenter.createConversation(view.contact.sipId);
        }
    }

    /**
     * Static and taking the activity, so any caller holding it can start a call; the checks run in
     * order and each failure returns early with a toast or a permission request.
     */
    public static void startCall(RecentCallDetailActivity view, int callType) {
        if (view.hasPendingNotifications()) {
            view.showToastId(R.string.can_not_call_becase_in_other_call);
            return;
        }

        if (!NetworkUtils.isNetworkConnected(view)) {
            view.showToastId(R.string.can_not_call_because_network_error);

            // Types 1 and 3 are logged as audio (0), every other type as video (1).
            boolean isAudio = (callType == 1 || callType == 3);
            Logger.logMakeCall(CLASS_NAME, 0, isAudio ? 0 : 1, callType);
            return;
        }

        // Stored before any permission request, so a call resumed later by event tag 43 uses this
        // type.
        view.callType = callType;

        switch (callType) {
            case 1:
            case 3:
                // Request codes 98 and 100 are matched in onRequestPermissionsResult; types
                // outside 1 to 4 skip the permission check.
                if (!PermissionUtils.hasPermissions(view, PermissionUtils.audioPermissions)) {
                    // No permissions
                    ActivityCompat.requestPermissions(view, PermissionUtils.audioPermissions, 98);

                    return;
                }
                break;
            case 2:
            case 4:
                if (!PermissionUtils.hasPermissions(view, PermissionUtils.audioCameraPermissions)) {
                    // No permissions
                    ActivityCompat.requestPermissions(view, PermissionUtils.audioCameraPermissions, 100);
                    return;
                }
                break;
        }

        // Without a successful registration or an endpoint, a retry is started only outside
        // RE_INIT and while fewer than three pending requests have been counted; the counter is
        // reset to 0, and the call waits with callPending set.
        if (AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS || SipControl.endpoint == null) {
            if (AppState.registryState != AppState.RegistryState.RE_INIT && AppState.pendingRequestId < 3) {
                view.showLoading2();
                view.callPending = true;

                AppState.pendingRequestId = 0;
                view.resumeRemoteCall();
            } else {
                view.showToastId(R.string.can_not_call_because_system_error);
            }
        } else {
            // callStarted blocks repeated taps from creating several rooms; onResume clears it so
            // a new call can start after returning.
            if (!view.callStarted) {
                view.callStarted = true;
                view.presenter.createRoomCall(view.historyCall, view.contact, view.callType);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 98 || requestCode == 100) {
            String message = PermissionUtils.describePermissions(permissions, grantResults);

            // An empty description from describePermissions is taken as success: the call is
            // marked pending and the spinner shown until an event tag resumes or drops it.
            if (TextUtils.isEmpty(message)) {
                callPending = true;
                showLoading2();

                // Same retry condition as in startCall, so the pending counter is reset only when
                // a registration retry is allowed.
                if ((AppState.registryState != AppState.RegistryState.REGISTRY_SUCCESS || SipControl.endpoint == null) && AppState.registryState != AppState.RegistryState.RE_INIT && AppState.pendingRequestId < 3) {
                    AppState.pendingRequestId = 0;
                }
                stopRemoteCall();
            } else {
                callPending = false;
                boolean result;
                if (requestCode == 98) {
                    // shouldShowRequestPermissionRationale returns false after a denial with
                    // "don't ask again", so the settings dialog appears only when asking again
                    // would not show the system prompt; for code 100 one such permission is
                    // enough.
                    result = !shouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO);
                } else {
                    result = !shouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO)
                             || !shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA);
                }

                if (result) {
                    // show dialog
                    SettingPermissionsDialog dialog = new SettingPermissionsDialog(this) {
                        @Override
                        public void onDialogAction() {

                        }
                    };
                    // The settings action closes this screen before opening the app settings, so
                    // the user comes back to the previous screen.
                    dialog.listener = () -> {
                        finish();
                        openAppSettings();
                    };

                    // The same permission description fills the title, the request text and the
                    // settings text of the dialog.
                    String permission = String.format(getString(R.string.title_permission_app), message);
                    dialog.setTitlePermission(permission);

                    String permission_description = String.format(getString(R.string.request_permissions_description), message);
                    dialog.setPermissionDescription(permission_description);

                    String settings_permission_description = String.format(getString(R.string.settings_permissions_description), message);
                    dialog.tvSettingDescription.setText(settings_permission_description);

                    dialog.dialog.show();
                }
            } //end if
        }
    }

    @Override
    public void showCallDetails(List<ListItem> items) {
        DetailCallInfoAdapter adapter = callInfoAdapter;
        // Items are replaced in place on the adapter's own list and the whole list is redrawn;
        // this runs after each loadCallDetails from onResume.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // Detaching before super stops the presenter from calling back into views that are being
        // torn down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        // In this screen the view contract's hideLoading leaves the screen; the spinner itself is
        // closed with dismissLoading in onEventBus.
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Details reload on every return, so calls made from this screen appear, and the
        // double-tap guard is released.
        callStarted = false;
        presenter.loadCallDetails(historyCall);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request 9 resumes the call flow if either permission set is now held; request 1205
        // passes its result data on to onNewIntent.
        if (requestCode == 9) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.audioCameraPermissions) ||
                PermissionUtils.hasPermissions(this, PermissionUtils.audioPermissions)) {
                showLoading2();
                stopRemoteCall();
            }
        } else if (requestCode == 1205) {
            onNewIntent(data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getStringById(int id) {
        return getString(id);
    }

    @Override
    public void openConversation(Conversation conversation) {
        // On tablets the chat opens through the shared helper and this screen closes; on phones a
        // chat activity is started on top of it.
        if (DeviceUtils.isTablet(this)) {
            Preconditions.openChat(conversation, null, null, null);
            onBackPressed();
        } else {
            Intent intent = ChatActivity.createIntent(this, conversation);
            startActivity(intent);
        }
    }

    @Override
    public void openRoomCall(String sipGroupId, List<Contacts> contacts, int callType) {
        ArrayList<Contacts> callContacts = new ArrayList<>();

        // leave out contacts whose relation status is 4 or 2
        for (Contacts contact : contacts) {
            if (contact.relationStatus != 4
                && contact.relationStatus != 2) {
                callContacts.add(contact);
            }
        }

        int enterAnim = 0;
        int exitAnim = 0;
        switch (callType) {
            case 1:
            case 3: {
                // Voice calls pass all kept contacts to CallingActivity, while video types 2 and 4
                // use only the first kept contact.
                CallingActivity.start(this, sipGroupId, 1, callContacts, false);

                enterAnim = R.anim.slide_in_bottom;
                exitAnim = R.anim.slide_out_top;
                break;
            }
            case 2: {
                // With no contact left the video screen is not started and enterAnim stays 0, so
                // no transition is applied.
                if (callContacts.isEmpty())
                    break;
                VideoCallActivity.launch(this, callContacts.get(0), 3, false);

                enterAnim = R.anim.slide_in_top;
                exitAnim = R.anim.slide_out_bottom;
                break;
            }
            case 4: {
                if (callContacts.isEmpty())
                    break;
                VideoCallActivity.launch(this, callContacts.get(0), 3, false);

                enterAnim = R.anim.slide_in_top;
                exitAnim = R.anim.slide_out_bottom;
                break;
            }
        }

        // Only a started call screen gets the slide transition; voice slides up from the bottom,
        // video slides down from the top.
        if (enterAnim != 0)
            overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * setFillAfter keeps the end alpha after the animation, but the View visibility property is
     * not changed, so a faded-out view still takes space and receives touches; a zero duration
     * applies the end state at once.
     */
    public static void fadeView(View targetView, long duration, int visibility) {
        AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }
        animation.setDuration(duration);
        animation.setFillAfter(true);

        targetView.startAnimation(animation);
    }

    /**
     * Get bounding rectangle for given view
     */
    public Rect getViewRect(View view) {
        Rect rect = new Rect();
        int[] loc = new int[2];
        // A null view gives an all-zero rect instead of failing.
        if (view == null) {
            return rect;
        }
        // Screen coordinates let onOffsetChanged compare views that sit in different parents of
        // the header.
        view.getLocationOnScreen(loc);
        rect.left = loc[0];
        rect.top = loc[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();

        return rect;
    }
}

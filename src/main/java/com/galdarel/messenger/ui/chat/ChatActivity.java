/*
 * Hosts one conversation screen: it reads the conversation and optional initial text, selection
 * list and action from the launching intent, attaches a settings presenter, and places an
 * ItemChatFragment in the fragment container. Most user-facing work is forwarded to
 * chatInputHandler, and every call through it is null-checked, so while it is null those calls are
 * skipped. Activity results, permission results, event-bus events and a local broadcast all end in
 * that handler, in finishing the activity, or in updateCallBanner, which shows or hides the
 * return-to-call banner after a 300 ms delay. The lifecycle calls come in pairs: the screenshot
 * watcher starts in onResume and stops in onPause, and the refresh receiver is registered in
 * onResume and unregistered in onStop.
 */
package com.galdarel.messenger.ui.chat;

import app.chat.item.OnCloseFragmentClickListener;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Conversation;
import com.galdarel.messenger.ui.chat.item.ItemChatFragment;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;

import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.bot.callback.ConversationActions;
import ui.chat.presenter.SettingContract;
import ui.chat.presenter.SettingMvpView;
import ui.chat.presenter.SettingPresenter;
import app.chat.item.ChatFragmentCallbacks;
import app.network.api.MessengerApi;
import app.notification.NotificationHelper;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.database.LocalStore;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.pin.widget.AppConfig;
import app.screenshot.ScreenshotWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity implements SettingMvpView, ConversationActions, OnCloseFragmentClickListener {
    /**
     * Read from the "CNZG2" extra in onCreate and onNewIntent. onResume, onNewIntent and
     * onEventBus read its id or type without a null check, so the launching intent must carry a
     * conversation.
     */
    public Conversation conversation;

    /**
     * Receives everything passed on to the chat UI: media and files, permission outcomes, keyboard
     * height and banner visibility. Each use copies it into a local and checks that local for null
     * first.
     */
    public ChatFragmentCallbacks chatInputHandler;

    /**
     * The fragment created for the current conversation. onNewIntent replaces it; onCreate only
     * creates it when there is no saved state.
     */
    public Fragment chatFragment;

    /**
     * Together with initialSelection and initialAction, passed unchanged to
     * ItemChatFragment.newInstance. All three stay null when the activity is started from
     * createIntent, which puts only the conversation.
     */
    public String initialText;

    public List<String> initialSelection;

    public String initialAction;

    /**
     * Created in onCreate. Its callback hides the keyboard whenever a screenshot is detected while
     * it is started.
     */
    public ScreenshotWatcher screenshotWatcher;

    /**
     * Bound to the looper of the thread that constructs the activity. updateCallBanner posts its
     * delayed refresh on it.
     */
    public final Handler handler = new Handler();
    /**
     * Annotated for injection, but onCreate assigns it directly. It is attached to this view in
     * onCreate and detached in onDestroy.
     */
    @Inject
    public SettingContract<SettingMvpView> presenter;
    /**
     * The return-to-call banner, bound by ButterKnife in onCreate. updateCallBanner returns early
     * while it is null.
     */
    @BindView(R.id.tv_return_call_screen)
    public TextView tvReturnCallScreen;

    /**
     * Routes results by request code. With RESULT_OK and non-null data: 11 sends a file; 12 sends
     * either a media list or a file; 1206 sends the selected media; 9 re-checks call and storage
     * permissions. Any other OK code is ignored. When the result is not OK, only code 9 is
     * handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ChatFragmentCallbacks callbacks;
        if (resultCode == Activity.RESULT_OK) {
            // Every OK branch reads extras, so a null intent ends handling with nothing sent.
            if (data == null)
                return;
            if (requestCode == 11) {
                handleFileResult(data);
                return;
            }
            if (requestCode == 12) {
                // With no "path" extra, the result is treated as a media list. The list, the
                // "type_raw_data" int (default 0) and the description go out with the fixed code
                // 1000.
                if (data.getStringExtra("path") == null) {
                    ArrayList mediaList = data.getParcelableArrayListExtra("media");
                    int type = data.getIntExtra("type_raw_data", 0);
                    String description = data.getStringExtra("desc_media");
                    if ((callbacks = this.chatInputHandler) != null)
                        callbacks.sendMedia(1000, mediaList, type, description);
                    return;
                }
                // A present path is handled the same way as request code 11: it is sent as a
                // single file.
                handleFileResult(data);
                return;
            }
            // Any code other than 9 stops here. Only 1206 does any work among them.
            if (requestCode != 9) {
                if (requestCode == 1206) {
                    String description = data.getStringExtra("EXTRA_DESC_MEDIA_LIST_SELECTED");
                    List mediaList = data.getParcelableArrayListExtra("EXTRA_MEDIA_LIST_SELECTED");
                    boolean isHd = data.getBooleanExtra("EXTRA_MEDIA_LIST_SELECTED_IS_HD", false);
                    // Example: the HD flag true gives type 2, and false or missing gives type 1.
                    int type = isHd ? 2 : 1;
                    // A missing or empty list sends nothing, for example when the picker returns
                    // zero items.
                    if (mediaList != null && mediaList.size() > 0) {
                        if ((callbacks = this.chatInputHandler) != null)
                            callbacks.sendMedia(1000, mediaList, type, description);
                    }
                }
                return;
            }
            // For code 9, holding the full video-call or voice-call permission set takes priority:
            // the call loading is shown, stopRemoteCall runs, and the storage check below is
            // skipped.
            if (PermissionUtils.hasPermissions(this, PermissionUtils.VIDEO_CALL_PERMISSIONS)
                    || PermissionUtils.hasPermissions(this, PermissionUtils.VOICE_CALL_PERMISSIONS)) {
                showCallLoading();
                stopRemoteCall();
                return;
            }
            if (PermissionUtils.hasPermissions(this, PermissionUtils.STORAGE_PERMISSIONS)
                    && (callbacks = this.chatInputHandler) != null)
                callbacks.onStoragePermissionResult();
        } else if (requestCode == 9 && PermissionUtils.hasPermissions(this, PermissionUtils.STORAGE_PERMISSIONS)
                && (callbacks = this.chatInputHandler) != null) {
            // On a non-OK result, code 9 still reports storage permission to the handler if it is
            // now held.
            callbacks.onStoragePermissionResult();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle saved) {
        Bundle extras;
        // On a tablet with AppConfig.isTablet set, setResult and onBackPressed run before
        // super.onCreate. The method does not return, so the rest of setup still runs.
        if (DeviceUtils.isTabletDevice(this) && AppConfig.isTablet) {
            setResult(Activity.RESULT_OK, new Intent());
            onBackPressed();
        }
        super.onCreate(saved);
        setContentView(R.layout.activity_chat);
        // In dark mode the status bar becomes transparent and the navigation bar takes the main
        // tab color.
        if (isDarkMode()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,
                    R.color.mainTabColor));
        }
        // Clears the shared last-error string each time the screen is created.
        AppState.lastError = "";
        // These keys are the ones createIntent and createIntentWithExtras write, so the readers
        // and writers must stay in sync.
        if ((extras = getIntent().getExtras()) != null) {
            this.conversation = (Conversation) extras.getParcelable("CNZG2");
            this.initialText = extras.getString("1W4HO");
            this.initialSelection = extras.getStringArrayList("OGW3P");
            this.initialAction = extras.getString("OGW3Q");
        }
        // builds the presenter from the activity component by hand
        ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
        LocalStore localStore = component.appComponent.localStore();
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNull(messengerApi);
        SchedulerProvider schedulerProvider = component.appComponent.schedulerProvider();
        Preconditions.checkNotNull(schedulerProvider);
        SettingPresenter<SettingMvpView> settingPresenter = new SettingPresenter<>(schedulerProvider, localStore,
                messengerApi);
        Preconditions.checkProvided(settingPresenter);
        presenter = settingPresenter;
        // Binding must come before the insets and click listeners below, which dereference
        // tvReturnCallScreen.
        unbinder = ButterKnife.bind(this);
        // The view is attached here, before loadSettings is called at the end of onCreate.
        presenter.attachView(this);
        // Only a fresh start adds the fragment. After recreation, the container's fragment comes
        // back from saved state, and adding it again would stack a duplicate.
        if (saved == null) {
            this.chatFragment = ItemChatFragment.Companion.newInstance(this.conversation, this.initialText, this.initialSelection, this.initialAction);
            addFragmentToContainer(this.chatFragment, true, -1, -1,
                    -1, -1);
        }
        this.screenshotWatcher = new ScreenshotWatcher(getContentResolver(), screenshot -> {
            ChatFragmentCallbacks callbacks = this.chatInputHandler;
            if (callbacks != null)
                callbacks.hideKeyboard();
        });
        ViewCompat.setOnApplyWindowInsetsListener(this.tvReturnCallScreen.getRootView(), (v, insets) -> {
            // Keyboard height is the IME bottom inset minus the navigation-bar bottom inset.
            // Example: IME 900 px and nav bar 120 px give 780. With the keyboard closed, 0 − 120
            // gives −120, which is passed on unchanged.
            int bottomMargin = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            ChatFragmentCallbacks callbacks = this.chatInputHandler;
            if (callbacks != null)
                callbacks.onKeyboardHeightChanged(bottomMargin);
            // Passes the insets on to the default handling, so normal inset dispatch for the root
            // view continues.
            return ViewCompat.onApplyWindowInsets(this.tvReturnCallScreen.getRootView(), insets);
        });
        // If no call is pending, the banner is hidden and a toast is shown, and nothing else is
        // opened.
        this.tvReturnCallScreen.setOnClickListener(view -> {
            try {
                if (!hasPendingNotifications()) {
                    this.tvReturnCallScreen.setVisibility(View.GONE);
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
                    showToast(getString(R.string.call_has_ended));
                    return;
                }
                // With a pending call but no cached notification, the stored call intent opens
                // with a slide-up transition. Otherwise the notification's content intent is
                // fired, or the banner is refreshed when that intent is null.
                if (getCachedNotification() == null) {
                    this.startActivity(NotificationHelper.callIntent);
                    overridePendingTransition(R.anim.slide_in_bottom,
                            R.anim.slide_out_bottom);
                    return;
                }
                PendingIntent contentIntent = getCachedNotification().contentIntent;
                if (contentIntent != null) {
                    contentIntent.send(0);
                } else {
                    updateCallBanner();
                }
            } catch (PendingIntent.CanceledException e) {
                // A cancelled content intent is only logged, and the banner is left as it is.
                e.printStackTrace();
            }
        });
        // Runs last, after the view is attached and the listeners are set.
        this.presenter.loadSettings();
    }

    /**
     * Handles tags 24, 26 and 88; a null event or any other tag returns after the base handling.
     * Tag 88 only refreshes the conversation. Tag 24 first checks whether the event's conversation
     * matches this one: an account string closes the chat, and without one an error dialog naming
     * the conversation alias is shown. Both 24 and 26 then finish the activity when the account
     * matches the current account name and the conversation matches.
     */
    @Override
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventBus(@Nullable TaggedValue event) {
        Conversation conversation;
        String accountId;
        super.onEventBus(event);
        if (event == null) return;
        if (event.tag != 24 && event.tag != 26) {
            if (event.tag != 88) return;
        } else {
            // event 24 also runs the account check below
            if (event.tag == 24) {
                Object evt = event.value;
                if (evt == null) return;
                if (!(evt instanceof Bundle)) return;
                Bundle data = (Bundle) evt;
                if ((conversation = (Conversation) data.getParcelable("CNZG2")) == null) return;
                // A match is the same id or any negative incoming id. Example: id −1 matches
                // whichever chat is open.
                if (conversation.id == this.conversation.id || conversation.id < 0L) {
                    if (data.getString("CNZ41") != null) {
                        // Outside standalone mode, the caller gets RESULT_OK with is_show_pop_up
                        // false. In standalone mode, closeChat finishes with the slide-out
                        // animation.
                        if (!DeviceUtils.isStandalone) {
                            Intent intent = new Intent();
                            intent.putExtra("is_show_pop_up", false);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            closeChat();
                        }
                    } else {
                        // The alias is inserted into the format string, and the result is rendered
                        // as HTML. Cancelling the dialog finishes the activity.
                        String message = String.format(getString(R.string.chat_dialog_group_destroy_message),
                                conversation.alias);
                        (new ErrorDialog(this, Html.fromHtml(message, 0)) {
                            @Override
                            public void onCancel() {
                                ChatActivity.this.finish();
                            }
                        }).dialog.show();
                    }
                }
            }
            // Tag 24 falls through to this check as well, so its bundle is read a second time.
            Object obj = event.value;
            if (obj == null) return;
            if (!(obj instanceof Bundle)) return;
            Bundle bundle = (Bundle) obj;
            conversation = (Conversation) bundle.getParcelable("CNZG2");
            accountId = bundle.getString("CNZ41");
            if (conversation == null) return;
            // Example: account "a" with the current account name "a" and the same conversation id
            // finishes. A different account, or no account string, leaves the screen open.
            if (accountId != null && accountId.equals(AppState.getAccountName()) && (conversation.id == this.conversation.id ||
                    conversation.id < 0L)) finish();
        }
        // Reached by tag 88, and by 24 or 26 once the bundle checks pass. The refresh runs even if
        // finish was called above.
        ChatFragmentCallbacks callbacks = this.chatInputHandler;
        if (callbacks != null)
            callbacks.refreshConversation();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras;
        // Without extras, the previous conversation and initial values are kept.
        if ((extras = intent.getExtras()) != null) {
            this.conversation = (Conversation) extras.getParcelable("CNZG2");
            this.initialText = extras.getString("1W4HO");
            this.initialSelection = extras.getStringArrayList("OGW3P");
            this.initialAction = extras.getString("OGW3Q");
        }
        // An id of −1 or lower keeps the current fragment. Example: id 0 or higher builds a fresh
        // ItemChatFragment that replaces the shown one.
        if (this.conversation.id > -1L) {
            this.chatFragment = ItemChatFragment.Companion.newInstance(this.conversation, this.initialText, this.initialSelection, this.initialAction);
            replaceFragmentInContainer(this.chatFragment, false, -1, -1, -1, -1);
        }
    }

    /**
     * For each handled code, an empty string from describePermissions is taken as the granted
     * path. Otherwise a settings dialog is built from three format strings: title, request
     * description and settings description. Codes 99, 96, 95 and 102 fill the dialog from
     * describeDeniedPermissions and skip it when that text is empty. Codes 98, 100 and 101 use the
     * describePermissions text directly.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        SettingPermissionsDialog perssionsDialog;
        SettingPermissionsDialog permissionsDialog;
        String downloadPath;
        String downloadTask;
        String title;
        String params;
        String description;
        ChatFragmentCallbacks callbacks;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 99:
                params = PermissionUtils.describePermissions(permissions, grantResults);
                if (TextUtils.isEmpty(params)) {
                    if ((callbacks = this.chatInputHandler) != null) {
                        callbacks.onPickerPermissionGranted();
                        // The event is tracked only when the handler exists to receive the grant.
                        Preconditions.trackEvent(39);
                    }
                    return;
                }
                description = PermissionUtils.describeDeniedPermissions(this, permissions, grantResults);
                if (TextUtils.isEmpty(description)) {
                    return;
                }
                // Its action does nothing, and no settings listener is set, so the dialog only
                // informs.
                perssionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                    }
                };
                title = String.format(getString(R.string.title_permission_app), description);
                perssionsDialog.setTitlePermission(title);
                downloadTask = String.format(getString(R.string.request_permissions_description),
                        description);
                perssionsDialog.setPermissionDescription(downloadTask);
                downloadPath = String.format(getString(R.string.settings_permissions_description),
                        description);
                perssionsDialog.tvSettingDescription.setText(downloadPath);
                perssionsDialog.dialog.show();
                break;
            case 98:
            case 100:
                params = PermissionUtils.describePermissions(permissions, grantResults);
                if (TextUtils.isEmpty(params)) {
                    // AppState.isTyping is set true on the granted path and false on the denied
                    // path.
                    AppState.isTyping = true;
                    showCallLoading();
                    stopRemoteCall();
                    return;
                }
                AppState.isTyping = false;
                // For 98, the dialog is skipped when the rationale check for RECORD_AUDIO returns
                // true. For 100, it is skipped only when the check returns true for both
                // RECORD_AUDIO and CAMERA.
                if (requestCode == 98) {
                    if (shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO"))
                        return;
                } else if (shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO"))
                    if (shouldShowRequestPermissionRationale("android.permission.CAMERA"))
                        return;
                permissionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                    }
                };
                // Choosing settings finishes this chat before opening the app settings.
                permissionsDialog.listener = (() -> {
                    finish();
                    openAppSettings();
                });
                title = String.format(getString(R.string.title_permission_app), params);
                permissionsDialog.setTitlePermission(title);
                downloadTask = String.format(getString(R.string.request_permissions_description),
                        params);
                permissionsDialog.setPermissionDescription(downloadTask);
                downloadPath = String.format(getString(R.string.settings_permissions_description),
                        params);
                permissionsDialog.tvSettingDescription.setText(downloadPath);
                permissionsDialog.dialog.show();
                break;
            case 101:
                params = PermissionUtils.describePermissions(permissions, grantResults);
                // Granted: the picker is shown. If a RECORD_AUDIO rationale applies, recording is
                // cancelled without a dialog.
                if (TextUtils.isEmpty(params)) {
                    if ((callbacks = this.chatInputHandler) != null)
                        callbacks.showPicker();
                    return;
                }
                if (shouldShowRequestPermissionRationale("android.permission.RECORD_AUDIO")) {
                    if ((callbacks = this.chatInputHandler) != null)
                        callbacks.cancelRecording();
                    return;
                }
                // Both the dialog action and the settings listener cancel recording, so no exit
                // from the dialog leaves a recording running.
                perssionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                        ChatFragmentCallbacks callbacks = ChatActivity.this.chatInputHandler;
                        if (callbacks != null)
                            callbacks.cancelRecording();
                    }
                };
                perssionsDialog.listener = (() -> {
                    ChatFragmentCallbacks handlerCallbacks = this.chatInputHandler;
                    if (handlerCallbacks != null)
                        handlerCallbacks.cancelRecording();
                    finish();
                    openAppSettings();
                });
                title = String.format(getString(R.string.title_permission_app), params);
                perssionsDialog.setTitlePermission(title);
                downloadTask = String.format(getString(R.string.request_permissions_description),
                        params);
                perssionsDialog.setPermissionDescription(downloadTask);
                downloadPath = String.format(getString(R.string.settings_permissions_description),
                        params);
                perssionsDialog.tvSettingDescription.setText(downloadPath);
                perssionsDialog.dialog.show();
                break;
            case 96:
                params = PermissionUtils.describePermissions(permissions, grantResults);
                if (TextUtils.isEmpty(params)) {
                    if ((callbacks = this.chatInputHandler) != null)
                        callbacks.onStoragePermissionResult();
                    return;
                }
                description = PermissionUtils.describeDeniedPermissions(this, permissions, grantResults);
                if (TextUtils.isEmpty(description)) return;
                // The dialog action reports the storage result again, so the handler can re-check
                // after the dialog.
                perssionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                        ChatFragmentCallbacks callbacks = ChatActivity.this.chatInputHandler;
                        if (callbacks != null)
                            callbacks.onStoragePermissionResult();
                    }
                };
                title = String.format(getString(R.string.title_permission_app), description);
                perssionsDialog.setTitlePermission(title);
                downloadTask = String.format(getString(R.string.request_permissions_description),
                        description);
                perssionsDialog.setPermissionDescription(downloadTask);
                downloadPath = String.format(getString(R.string.settings_permissions_description),
                        description);
                perssionsDialog.tvSettingDescription.setText(downloadPath);
                perssionsDialog.dialog.show();
                break;
            case 95:
                params = PermissionUtils.describePermissions(permissions, grantResults);
                if (TextUtils.isEmpty(params)) {
                    // AppState.isLoadingContacts is set before the handler is told that contacts
                    // permission was granted.
                    AppState.isLoadingContacts = true;
                    if ((callbacks = this.chatInputHandler) != null)
                        callbacks.onContactPermissionGranted();
                    return;
                }
                description = PermissionUtils.describeDeniedPermissions(this, permissions, grantResults);
                if (TextUtils.isEmpty(description)) return;
                perssionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                    }
                };
                title = String.format(getString(R.string.title_permission_app), description);
                perssionsDialog.setTitlePermission(title);
                downloadTask = String.format(getString(R.string.request_permissions_description),
                        description);
                perssionsDialog.setPermissionDescription(downloadTask);
                downloadPath = String.format(getString(R.string.settings_permissions_description),
                        description);
                perssionsDialog.tvSettingDescription.setText(downloadPath);
                perssionsDialog.dialog.show();
                break;
            case 102:
                params = PermissionUtils.describePermissions(permissions, grantResults);
                // A grant does nothing for this code; only a denial with text leads to a dialog.
                if (TextUtils.isEmpty(params)) return;
                description = PermissionUtils.describeDeniedPermissions(this, permissions, grantResults);
                if (TextUtils.isEmpty(description)) return;
                perssionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {
                    }
                };
                title = String.format(getString(R.string.title_permission_app), description);
                perssionsDialog.setTitlePermission(title);
                downloadTask = String.format(getString(R.string.request_permissions_description),
                        description);
                perssionsDialog.setPermissionDescription(downloadTask);
                downloadPath = String.format(getString(R.string.settings_permissions_description),
                        description);
                perssionsDialog.tvSettingDescription.setText(downloadPath);
                perssionsDialog.dialog.show();
                break;
            // Unhandled codes return after the base class has seen the result.
            default:
                return;
        }
    }

    @Override
    public void onResume() {
        // The watcher starts and the receiver registers before super.onResume, and onPause and
        // onStop undo them.
        this.screenshotWatcher.start();
        IntentFilter filter = new IntentFilter();
        // Only local broadcasts carrying this action reach refreshReceiver.
        filter.addAction("PKTDV");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.refreshReceiver, filter);
        super.onResume();
        updateCallBanner();
        // Types 1, 2, 3, 8 and 9 stay open unchanged, and type 4 stays open with its state
        // refreshed. Any other type, for example 0 or 5, finishes with the slide-out animation.
        if (this.conversation.type != 1 && this.conversation.type != 2 && this.conversation.type != 3)
            if (this.conversation.type != 4) {
                if (this.conversation.type != 8 && this.conversation.type != 9) {
                    finish();
                    overridePendingTransition(R.anim.nothing, R.anim.slide_out_right);
                }
            } else {
                ChatFragmentCallbacks callbacks = this.chatInputHandler;
                if (callbacks != null)
                    callbacks.refreshConversationState();
            }
    }

    /**
     * Puts only the conversation, under the key onCreate reads. The initial text, selection and
     * action therefore stay null.
     */
    @NonNull
    public static Intent createIntent(Activity context, Conversation conversation) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("CNZG2", conversation);
        intent.putExtras(extras);
        return intent;
    }

    @NonNull
    public static Intent createIntentWithExtras(Activity context, Conversation conversation, String text,
                                                List<String> fileUris, String action) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("CNZG2", conversation);
        extras.putString("1W4HO", text);
        extras.putString("OGW3Q", action);
        // The cast requires fileUris to be an ArrayList or null; any other List type throws
        // ClassCastException here.
        extras.putStringArrayList("OGW3P", (ArrayList) fileUris);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_fragment;
    }

    @Override
    public void openConversation(Conversation conversation) {
    }

    // Leaving the conversation (ChatBotActivity's onRefresh does the same): closes the chat.
    @Override
    public void onRefresh() {
        closeChat();
    }

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without extras are ignored. Any other matching broadcast refreshes the call
            // banner.
            if (intent == null)
                return;
            if (intent.getExtras() == null)
                return;
            ChatActivity.refreshCallBanner(ChatActivity.this);
        }
    };

    public static void refreshCallBanner(ChatActivity activity) {
        activity.updateCallBanner();
    }

    /**
     * Sends the file at the "path" extra with code 1001 as a FILE attachment, using
     * "type_raw_data" (default 0) as its type. It is called for code 11, and for code 12 when a
     * path is present.
     */
    public final void handleFileResult(Intent data) {
        String path = data.getStringExtra("path");
        int type = data.getIntExtra("type_raw_data", 0);
        ChatFragmentCallbacks callbacks = this.chatInputHandler;
        if (callbacks != null)
            callbacks.sendFile(1001, new File(path), type, AppState.AttachmentType.FILE);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every exit path clears the shared current conversation,
        // including closeChat, back and the event handling.
        AppState.currentConversation = new Conversation();
    }

    /**
     * Each call posts its own delayed run, and earlier posts are not removed. After 300 ms,
     * pending notifications show the banner with the call status-bar color; otherwise the banner
     * is hidden and the header color is restored. The handler is told the same visibility.
     */
    public final void updateCallBanner() {
        if (this.tvReturnCallScreen == null)
            return;
        this.handler.postDelayed((() -> {
            // Checked again because ButterKnife's unbind sets bound fields to null, so the view
            // may be gone when the delayed run fires.
            if (this.tvReturnCallScreen == null)
                return;
            if (hasPendingNotifications()) {
                this.tvReturnCallScreen.setVisibility(View.VISIBLE);
                getWindow().setStatusBarColor(ContextCompat.getColor((Context) this, R.color.bg_call));
            } else {
                this.tvReturnCallScreen.setVisibility(View.GONE);
                getWindow().setStatusBarColor(ContextCompat.getColor((Context) this, R.color.bg_main_header));
            }
            ChatFragmentCallbacks callbacks = this.chatInputHandler;
            if (callbacks != null)
                callbacks.setCallBannerVisible(hasPendingNotifications());
        }), 300L);
    }

    // The loading shown while a call is being set up.
    public void showCallLoading() {
        showLoading2();
    }

    @Override
    public void closeChat() {
        finish();
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_right);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks the window to turn the screen on once the activity is attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        // With more than one back-stack tag, normal back handling pops a fragment. Example: only
        // the chat fragment's tag, or none, finishes the activity.
        int count = this.backStackTags.size();
        if (count > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, and the shared isDbReady flag is
        // cleared.
        this.presenter.detachView();
        AppState.isDbReady = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        this.screenshotWatcher.stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (this.refreshReceiver != null) LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(this.refreshReceiver);
        super.onStop();
    }
}

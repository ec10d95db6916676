/*
 * Shows the settings menu and routes each setting row either to its own screen or to a pane inside
 * this activity. onCreate builds the view binding by hand, throwing if a required view is absent,
 * then builds the presenter from the activity component and attaches this activity as its view.
 * Each row click checks tablet mode: on a phone it starts a separate activity, mostly through the
 * result launchers declared first, and on a tablet it shows a fragment in fl_container. Static
 * fields in AppState carry state across clicks, launcher results, back presses and later
 * instances: the selected row id, a security type, a scroll position and a notification tab. A
 * language or UI-mode change finishes this instance and starts a new one with extras that keep the
 * header and language flags.
 */
package com.galdarel.messenger.ui.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.dialog.SettingPermissionsDialog;
import com.galdarel.messenger.ui.fontSize.FontSizeActivity;
import com.galdarel.messenger.ui.fontSize.FontSizeFragment;
import com.galdarel.messenger.ui.language.LanguageActivity;
import com.galdarel.messenger.ui.language.LanguageFragment;
import com.galdarel.messenger.ui.media.MediaActivity;
import com.galdarel.messenger.ui.profile.account.AccountActivity;
import com.galdarel.messenger.ui.profile.account.AccountFragment;
import com.galdarel.messenger.ui.profile.connectivity.ConnectivityActivity;
import com.galdarel.messenger.ui.profile.connectivity.ConnectivityFragment;
import com.galdarel.messenger.ui.profile.messageAndFiles.MessageAndFilesActivity;
import com.galdarel.messenger.ui.profile.messageAndFiles.MessageAndFilesFragment;
import com.galdarel.messenger.ui.profile.notification.NotificationActivity;
import com.galdarel.messenger.ui.profile.notification.NotificationFragment;
import com.galdarel.messenger.ui.profile.phonebooksetting.phonebook.PhoneBookSettingFragment;
import com.galdarel.messenger.ui.profile.phonebooksetting.phonebook.PhonebookSettingActivity;
import com.galdarel.messenger.ui.profile.timeSaveFile.TimeSaveFileActivity;
import com.galdarel.messenger.ui.profile.timeSaveFile.TimeSaveFileFragment;
import com.galdarel.messenger.ui.profile.timeSaveMessage.TimeSaveMessageActivity;
import com.galdarel.messenger.ui.profile.timeSaveMessage.TimeSaveMessageFragment;
import com.galdarel.messenger.ui.profile.uiModeSelector.UIModeSelectorActivity;
import com.galdarel.messenger.ui.profile.uiModeSelector.UiModeSelectorFragment;
import com.galdarel.messenger.ui.securityAndPrivate.SecurityActivity;
import com.galdarel.messenger.ui.securityAndPrivate.SecurityFragment;
import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordFragment;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryActivity;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryFragment;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileActivity;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileFragment;

import app.IServiceControl;
import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.database.AppHelper;
import app.network.api.MessengerApi;
import app.database.LocalStore;
import app.ui.binding.SettingsScreenBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ActivityModule;
import app.di.module.ProvideSchedulerProviderFactory;
import app.data.state.AppLifecycleCallbacks;
import app.service.log.WorkRequests;
import app.chat.base.ConfirmDialog;
import app.chat.base.SuccessDialog;
import app.ui.language.LanguageListener;
import e.i.a.o.progress.UploadProgressListener;
import app.ui.profile.settings.ProfileLogoutTask;
import app.ui.profile.settings.ProfilePresenter;
import app.ui.profile.settings.ProfilePresenterContract;
import app.ui.profile.settings.ProfileView;
import app.ui.profile.settings.list.SelectionCallback;
import app.profile.timesave.TimeSaveChangeListener;
import e.i.a.o.updateprofile.ProfileDialogCallback;
import app.ui.util.DeviceUtils;
import app.ui.util.PermissionUtils;
import app.scheduler.SchedulerProvider;
import app.pin.widget.AppConfig;

import java.util.Locale;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view contract and several dialog, fragment and progress callback
 * interfaces, so presenter results and child screens all report back into this activity.
 */
public class ProfileActivity extends BaseActivity implements ProfileView, ProfileDialogCallback, SelectionCallback, TimeSaveChangeListener, UploadProgressListener, UpdatePasswordFragment.PasswordUpdateCallback, LanguageListener
{
    /**
     * Launchers are registered in field initializers, which run while the activity is constructed
     * and so before it reaches STARTED, as registerForActivityResult requires. Like every launcher
     * here, this one ignores any result other than RESULT_OK.
     */
    public ActivityResultLauncher<Intent> timeSaveFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            // Queues the delete-message work again because the save duration may have changed.
            // This happens on phones and tablets alike, before the tablet-only pane refresh.
            WorkRequests.enqueueDeleteMessageInit(ProfileActivity.this);
            if (DeviceUtils.isTabletMode(ProfileActivity.this))
                replaceFragment(TimeSaveFileFragment.newInstance(), false, -1, -1, -1, -1);
        }
    });
    /**
     * Mirrors timeSaveFileLauncher: it queues the same work, and on a tablet it shows the
     * message-duration pane instead of the file-duration pane.
     */
    public ActivityResultLauncher<Intent> timeSaveMessageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            WorkRequests.enqueueDeleteMessageInit(ProfileActivity.this);
            if (DeviceUtils.isTabletMode(ProfileActivity.this))
                replaceFragment(TimeSaveMessageFragment.newInstance(), false, -1, -1, -1, -1);
        }
    });
    /**
     * Unlike the time-save launchers, this one replaces the pane on any RESULT_OK without checking
     * tablet mode.
     */
    public ActivityResultLauncher<Intent> updateProfileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            replaceFragment(UpdateProfileFragment.newInstance(), false, -1, -1, -1, -1);
        }
    });
    /**
     * On RESULT_OK the connectivity pane goes into fl_container, whether or not the device is in
     * tablet mode.
     */
    public ActivityResultLauncher<Intent> connectivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
            replaceFragment(ConnectivityFragment.newInstance(), false, -1, -1, -1, -1);
    });
    /**
     * On RESULT_OK the font-size pane goes into fl_container, whether or not the device is in
     * tablet mode.
     */
    public ActivityResultLauncher<Intent> fontSizeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
            replaceFragment(FontSizeFragment.newInstance(), false, -1, -1, -1, -1);
    });
    /**
     * Reads AppState.scrollPosition when the result arrives, not when the screen was launched. A
     * position stored while the phonebook screen was open therefore reaches the new pane.
     */
    public ActivityResultLauncher<Intent> syncContactLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            // Captured before selectSettingItem runs, so the fragment gets the value that was
            // current when the result came back.
            int scroll = AppState.scrollPosition;
            selectSettingItem(ProfileActivity.this.binding.seventhItem);
            replaceFragment(PhoneBookSettingFragment.newInstance(scroll), false, -1, -1, -1, -1);
        }
    });
    /**
     * The pane is opened on AppState.selectedTab. The fifth row's click resets that value to 0
     * before it launches the screen.
     */
    public ActivityResultLauncher<Intent> notificationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
            replaceFragment(NotificationFragment.newInstance(AppState.selectedTab), false, -1, -1, -1, -1);
    });
    /**
     * Highlights the row and rebuilds the security pane with the same argument key that the sixth
     * row's tablet path uses. The key carries AppState.maxRetries as the open type.
     */
    public ActivityResultLauncher<Intent> securityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            selectSettingItem(ProfileActivity.this.binding.sixthItem);
            int maxRetries = AppState.maxRetries;
            SecurityFragment fragment = new SecurityFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("arg_type_open_view_tablet", maxRetries);
            fragment.setArguments(bundle);
            replaceFragment(fragment, false, -1, -1, -1, -1);
        }
    });
    /**
     * A UI-mode change restarts this screen. The order matters: the result is recorded before
     * finish so the caller receives RESULT_OK, and only after that is the replacement instance
     * started.
     */
    public ActivityResultLauncher<Intent> uiModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            if (DeviceUtils.isTabletMode(ProfileActivity.this))
                ProfileActivity.this.replaceFragment(UiModeSelectorFragment.newInstance(), false, -1, -1, -1, -1);
            languageChanged = true;
            Intent intent = createIntent(ProfileActivity.this, ProfileActivity.this.animationType);
            setResultIfLanguageChanged();
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
            // FLAG_ACTIVITY_NEW_TASK lets the new instance start after this one has already called
            // finish.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Forwards languageChanged (now true) and headerDisabled, so the new instance also
            // reports RESULT_OK when it closes and keeps the header setting.
            intent.putExtra(EXTRA_CHANGED_LANGUAGE, ProfileActivity.this.languageChanged);
            intent.putExtra(EXTRA_IS_DISABLE_HEADER, ProfileActivity.this.headerDisabled);
            startActivity(intent);
        }
    });
    /**
     * Refreshes the account pane only in tablet mode, and only on RESULT_OK.
     */
    public ActivityResultLauncher<Intent> accountLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK)
        {
            if (DeviceUtils.isTabletMode(ProfileActivity.this))
                ProfileActivity.this.replaceFragment(new AccountFragment(), false, -1, -1, -1, -1);
        }
    });

    /**
     * Boolean extra. It is read in onCreate into headerDisabled and forwarded on every restart.
     */
    private static final String EXTRA_IS_DISABLE_HEADER = "extra_is_disable_header";
    /**
     * Boolean extra. It lets a restarted instance remember that the language or UI mode changed.
     */
    private static final String EXTRA_CHANGED_LANGUAGE = "extra_changed_language";
    /**
     * Holds an AppState.DockSide as a Serializable. It decides the back icon and the exit
     * animation.
     */
    private static final String KEY_ARG_ANIMATION_START_END = "key_arg_animation_start_end";

    /**
     * Once true, setResultIfLanguageChanged sets RESULT_OK before finishing. It is set by the
     * restart paths, or read from EXTRA_CHANGED_LANGUAGE.
     */
    public boolean languageChanged = false;
    /**
     * Only read from the intent and passed on to restarted instances; nothing else in this class
     * uses it.
     */
    public boolean headerDisabled = false;

    public SettingsScreenBinding binding;

    @Inject
    public ProfilePresenterContract<ProfileView> presenter;

    /**
     * Holds the first non-null account that the presenter delivers through showAccount.
     */
    public Account account = null;

    /**
     * Stays null when the intent has no extras. Every value other than BOTTOM, null included, gets
     * the chevron icon and the slide-right exit.
     */
    public AppState.DockSide animationType;

    /**
     * In tablet mode the header is transparent. Otherwise the base class decides the color.
     */
    @Override
    public int getHeaderColor() {
        if (DeviceUtils.isTabletMode(this)) return ContextCompat.getColor(this, R.color.transparent);
        return super.getHeaderColor();
    }

    /**
     * Inflates the layout, checks the required views one by one and builds the binding. It then
     * wires the presenter and every row's click handler, and in tablet mode it sets up
     * edge-to-edge layout and restores the last shown pane.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root keeps no parent layout parameters until
        // setContentView attaches it.
        View root = getLayoutInflater().inflate(R.layout.activity_profile, null, false);
        // Names the view that is about to be looked up. Each nested check updates it first, so the
        // exception at the end names the first view that is missing. For example, if fl_dialog is
        // absent the message ends with "flDialog".
        String missingId = "flContainer";
        FrameLayout flContainer = root.findViewById(R.id.fl_container);
        if (flContainer != null) {
            missingId = "flDialog";
            FrameLayout flDialog = root.findViewById(R.id.fl_dialog);
            if (flDialog != null) {
                // The guideline, llProfileRoot and rlRoot are looked up without a null check. They
                // go into the binding as they are.
                View guideline = root.findViewById(R.id.guideline);
                missingId = "ivBack";
                AppCompatImageView ivBack = root.findViewById(R.id.iv_back);
                if (ivBack != null) {
                    LinearLayout llProfileRoot = root.findViewById(R.id.ll_profile_root);
                    missingId = "motionProfileHeader";
                    ConstraintLayout motionProfileHeader = root.findViewById(R.id.motion_profile_header);
                    if (motionProfileHeader != null) {
                        ConstraintLayout rlRoot = root.findViewById(R.id.rl_root);
                        missingId = "stAccount";
                        com.galdarel.messenger.ui.customview.SettingItem stAccount = root.findViewById(R.id.st_account);
                        if (stAccount != null) {
                            missingId = "stCalling";
                            com.galdarel.messenger.ui.customview.SettingItem stCalling = root.findViewById(R.id.st_calling);
                            if (stCalling != null) {
                                missingId = "stLoginHistory";
                                com.galdarel.messenger.ui.customview.SettingItem stLoginHistory = root.findViewById(R.id.st_login_history);
                                if (stLoginHistory != null) {
                                    missingId = "stMsgAndFiles";
                                    com.galdarel.messenger.ui.customview.SettingItem stMsgAndFiles = root.findViewById(R.id.st_msg_and_files);
                                    if (stMsgAndFiles != null) {
                                        missingId = "stNotification";
                                        com.galdarel.messenger.ui.customview.SettingItem stNotification = root.findViewById(R.id.st_notification);
                                        if (stNotification != null) {
                                            missingId = "stSecurityAndPrivacy";
                                            com.galdarel.messenger.ui.customview.SettingItem stSecurityAndPrivacy = root.findViewById(R.id.st_security_and_privacy);
                                            if (stSecurityAndPrivacy != null) {
                                                missingId = "stSyncContact";
                                                com.galdarel.messenger.ui.customview.SettingItem stSyncContact = root.findViewById(R.id.st_sync_contact);
                                                if (stSyncContact != null) {
                                                    missingId = "stUiAndLanguage";
                                                    com.galdarel.messenger.ui.customview.SettingItem stUiAndLanguage = root.findViewById(R.id.st_ui_and_language);
                                                    if (stUiAndLanguage != null) {
                                                        missingId = "svProfile";
                                                        NestedScrollView svProfile = root.findViewById(R.id.sv_profile);
                                                        if (svProfile != null) {
                                                            missingId = "tvHeader";
                                                            CustomTextView tvHeader = root.findViewById(R.id.tv_header);
                                                            if (tvHeader != null) {
                                                                missingId = "tvLogout";
                                                                CustomTextView tvLogout = root.findViewById(R.id.tv_logout);
                                                                if (tvLogout != null) {
                                                                    missingId = "vHeader";
                                                                    View vHeader = root.findViewById(R.id.v_header);
                                                                    if (vHeader != null) {
                                                                        missingId = "vSeparator";
                                                                        View vSeparator = root.findViewById(R.id.v_separator);
                                                                        if (vSeparator != null) {
                                                                            // The root is cast to ConstraintLayout, so a
                                                                            // different root type in activity_profile throws
                                                                            // ClassCastException here.
                                                                            binding = new SettingsScreenBinding((ConstraintLayout) root, flContainer, flDialog, guideline, ivBack, llProfileRoot, motionProfileHeader, rlRoot, stAccount, stCalling, stLoginHistory, stMsgAndFiles, stNotification, stSecurityAndPrivacy, stSyncContact, stUiAndLanguage, svProfile, tvHeader, tvLogout, vHeader, vSeparator);
                                                                            // The content view must be set before
                                                                            // restoreStatusBarColor and before the bindings and
                                                                            // listeners below work on the window.
                                                                            setContentView(binding.rootView);
                                                                            restoreStatusBarColor();
                                                                            // When there are no extras, languageChanged and
                                                                            // headerDisabled stay false and animationType stays
                                                                            // null.
                                                                            if (getIntent().getExtras() != null) {
                                                                                languageChanged = getIntent().getBooleanExtra(EXTRA_CHANGED_LANGUAGE, false);
                                                                                headerDisabled = getIntent().getExtras().getBoolean(EXTRA_IS_DISABLE_HEADER, false);
                                                                                // The cast throws ClassCastException if the extra
                                                                                // holds some other Serializable. A missing key
                                                                                // yields null.
                                                                                animationType = (AppState.DockSide) getIntent().getExtras().getSerializable(KEY_ARG_ANIMATION_START_END);
                                                                            }
                                                                            // Builds the presenter by hand from the component's
                                                                            // scheduler provider, local store and API. The store
                                                                            // and the API are each checked for null before the
                                                                            // presenter is created.
                                                                            ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
                                                                            ActivityModule activityModule = component.activityModule;
                                                                            SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provideSchedulerProvider(component.activityModule);
                                                                            MessengerApi dataManager = component.appComponent.messengerApi();
                                                                            Preconditions.checkNotNull(dataManager);
                                                                            LocalStore localStore = component.appComponent.localStore();
                                                                            Preconditions.checkNotNull(localStore);
                                                                            ProfilePresenter<ProfileView> profilePresenter = new ProfilePresenter<>(schedulerProvider, localStore, dataManager);
                                                                            if (activityModule == null) {
                                                                                throw new NullPointerException();
                                                                            }
                                                                            Preconditions.checkProvided(profilePresenter);
                                                                            // The presenter is stored and attached before any
                                                                            // click or onResume can reach it. onResume calls
                                                                            // presenter.loadAccount.
                                                                            presenter = profilePresenter;
                                                                            profilePresenter.attachView(this);
                                                                            // Stores the ButterKnife unbinder in the inherited
                                                                            // unbinder field.
                                                                            unbinder = ButterKnife.bind(this);
                                                                            // Entry from the bottom gets a close icon. Every
                                                                            // other dock side gets a back chevron.
                                                                            if (animationType == AppState.DockSide.BOTTOM) {
                                                                                binding.iconImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_white_close));
                                                                            } else {
                                                                                binding.iconImage.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_white_n_chevron_left));
                                                                            }
                                                                            // Closes the screen directly, without the fragment
                                                                            // checks that onBackPressed makes. The result is set
                                                                            // first, and the exit animation matches the entry
                                                                            // side.
                                                                            binding.iconImage.setOnClickListener(v -> {
                                                                                setResultIfLanguageChanged();
                                                                                finish();
                                                                                if (animationType == AppState.DockSide.BOTTOM) {
                                                                                    overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                                                                                } else {
                                                                                    overridePendingTransition(R.anim.nothing, R.anim.slide_out_right);
                                                                                }
                                                                            });
                                                                            // Opens a logout confirmation dialog with a warning
                                                                            // style and the "cannot be undone" line hidden. This
                                                                            // activity is passed to ProfileLogoutTask for both
                                                                            // of its parameters.
                                                                            binding.titleText.setOnClickListener(view -> {
                                                                                ConfirmDialog c = new ProfileLogoutTask(ProfileActivity.this, ProfileActivity.this);
                                                                                c.tvTitle.setText(getString(R.string.logout));
                                                                                c.setContent(getResources().getString(R.string.warning_logout));
                                                                                c.setButtonTexts(getString(R.string.later), getString(R.string.logout));
                                                                                c.hideCantUndone();
                                                                                c.setWarningStyle();
                                                                                c.show();
                                                                            });
                                                                            Preconditions.attach(this, this);
                                                                            // On a phone already in multi-window mode, the
                                                                            // screen for the last selected row is reopened at
                                                                            // once. openSelectedSettingItem does nothing when
                                                                            // that row id matches none of its cases.
                                                                            if (AppConfig.inMultiWindowMode && !DeviceUtils.isTabletMode(this))
                                                                                openSelectedSettingItem(AppConfig.inMultiWindowMode);
                                                                            // Resets the shared security open type to 0 before
                                                                            // opening, so a value left by an earlier result does
                                                                            // not carry over. On a tablet the pane is added only
                                                                            // when this row is not already the selected one.
                                                                            binding.sixthItem.setOnItemClickListener(() -> {
                                                                                AppState.maxRetries = 0;
                                                                                if (DeviceUtils.isTabletMode(ProfileActivity.this)) {
                                                                                    if (AppState.lastRequestCode != binding.sixthItem.getId()) {
                                                                                        selectSettingItem(binding.sixthItem);
                                                                                        int type = AppState.maxRetries;
                                                                                        SecurityFragment fragment = new SecurityFragment();
                                                                                        Bundle bundle = new Bundle();
                                                                                        bundle.putInt("arg_type_open_view_tablet", type);
                                                                                        fragment.setArguments(bundle);
                                                                                        // This row adds its pane with addFragment rather
                                                                                        // than replacing the current one, as the fifth row
                                                                                        // also does.
                                                                                        addFragment(fragment, false, -1, -1, -1, -1);
                                                                                    }
                                                                                } else {
                                                                                    // On a phone the security screen goes through
                                                                                    // securityLauncher, so its result rebuilds the pane
                                                                                    // when RESULT_OK comes back.
                                                                                    Intent intent = SecurityActivity.createIntent(ProfileActivity.this, AppState.maxRetries);
                                                                                    securityLauncher.launch(intent);
                                                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                                                                                }
                                                                            });
                                                                            // This row checks the DeviceUtils.isTablet flag
                                                                            // instead of calling isTabletMode. On a phone it
                                                                            // uses plain startActivity, so no result comes back.
                                                                            binding.fourthItem.setOnItemClickListener(() -> {
                                                                                if (DeviceUtils.isTablet) {
                                                                                    if (AppState.lastRequestCode != binding.fourthItem.getId()) {
                                                                                        selectSettingItem(binding.fourthItem);
                                                                                        addFragment(new MessageAndFilesFragment(), false, -1, -1, -1, -1);
                                                                                    }
                                                                                } else {
                                                                                    Intent intent = new Intent(ProfileActivity.this, MessageAndFilesActivity.class);
                                                                                    startActivity(intent);
                                                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                                                                                }
                                                                            });
                                                                            // Resets the shared scroll position to 0, so both
                                                                            // the pane and the phonebook screen start at the
                                                                            // top.
                                                                            binding.seventhItem.setOnItemClickListener(() -> {
                                                                                AppState.scrollPosition = 0;
                                                                                if (DeviceUtils.isTabletMode(ProfileActivity.this)) {
                                                                                    if (AppState.lastRequestCode != binding.seventhItem.getId()) {
                                                                                        selectSettingItem(binding.seventhItem);
                                                                                        replaceFragment(PhoneBookSettingFragment.newInstance(AppState.scrollPosition), false, -1, -1, -1, -1);
                                                                                    }
                                                                                } else {
                                                                                    Intent intent = PhonebookSettingActivity.newIntent(ProfileActivity.this, AppState.scrollPosition);
                                                                                    syncContactLauncher.launch(intent);
                                                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                                                                                }
                                                                            });
                                                                            // Sets the shared security open type to 1. The value
                                                                            // remains after login history opens, so
                                                                            // openSelectedSettingItem's security case would
                                                                            // later read 1 until a back press or the sixth row
                                                                            // resets it.
                                                                            binding.thirdItem.setOnItemClickListener(() -> {
                                                                                AppState.maxRetries = 1;
                                                                                if (DeviceUtils.isTabletMode(ProfileActivity.this)) {
                                                                                    if (AppState.lastRequestCode != binding.thirdItem.getId()) {
                                                                                        selectSettingItem(binding.thirdItem);
                                                                                        replaceFragment(new LoginHistoryFragment(), false, -1, -1, -1, -1);
                                                                                    }
                                                                                } else {
                                                                                    // The phone path goes through the base
                                                                                    // startActivityWithSlide, with no result launcher.
                                                                                    startActivityWithSlide(LoginHistoryActivity.newIntent(ProfileActivity.this));
                                                                                }
                                                                            });
                                                                            // On a tablet the connectivity pane replaces the
                                                                            // current one. On a phone the connectivity screen
                                                                            // opens through its launcher.
                                                                            binding.secondItem.setOnItemClickListener(() -> {
                                                                                if (DeviceUtils.isTabletMode(ProfileActivity.this)) {
                                                                                    if (AppState.lastRequestCode != binding.secondItem.getId()) {
                                                                                        selectSettingItem(binding.secondItem);
                                                                                        replaceFragment(ConnectivityFragment.newInstance(), false, -1, -1, -1, -1);
                                                                                    }
                                                                                } else {
                                                                                    Intent intent = ConnectivityActivity.createIntent(ProfileActivity.this);
                                                                                    connectivityLauncher.launch(intent);
                                                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                                                                                }
                                                                            });
                                                                            // On a phone the UI-mode screen opens through
                                                                            // uiModeLauncher, whose RESULT_OK restarts this
                                                                            // activity.
                                                                            binding.eighthItem.setOnItemClickListener(() -> {
                                                                                if (DeviceUtils.isTabletMode(ProfileActivity.this)) {
                                                                                    if (AppState.lastRequestCode != binding.eighthItem.getId()) {
                                                                                        selectSettingItem(binding.eighthItem);
                                                                                        replaceFragment(UiModeSelectorFragment.newInstance(), false, -1, -1, -1, -1);
                                                                                    }
                                                                                } else {
                                                                                    Intent intent = UIModeSelectorActivity.createIntent(ProfileActivity.this);
                                                                                    uiModeLauncher.launch(intent);
                                                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                                                                                }
                                                                            });
                                                                            // Resets the shared notification tab to 0. On a
                                                                            // tablet the pane is added, and on a phone the
                                                                            // screen opens on that tab.
                                                                            binding.fifthItem.setOnItemClickListener(() -> {
                                                                                AppState.selectedTab = 0;
                                                                                if (DeviceUtils.isTabletMode(ProfileActivity.this)) {
                                                                                    if (AppState.lastRequestCode != binding.fifthItem.getId()) {
                                                                                        selectSettingItem(binding.fifthItem);
                                                                                        addFragment(NotificationFragment.newInstance(AppState.selectedTab), false, -1, -1, -1, -1);
                                                                                    }
                                                                                } else {
                                                                                    Intent intent = NotificationActivity.createIntent(ProfileActivity.this, AppState.selectedTab);
                                                                                    notificationLauncher.launch(intent);
                                                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                                                                                }
                                                                            });

                                                                            // On a tablet the account pane replaces the current
                                                                            // one. On a phone the account screen opens through
                                                                            // accountLauncher.
                                                                            binding.firstItem.setOnItemClickListener(() -> {
                                                                                if (DeviceUtils.isTabletMode(ProfileActivity.this)) {
                                                                                    if (AppState.lastRequestCode != binding.firstItem.getId()) {
                                                                                        selectSettingItem(binding.firstItem);
                                                                                        replaceFragment(new AccountFragment(), false, -1, -1, -1, -1);
                                                                                    }
                                                                                } else {
                                                                                    Intent intent = AccountActivity.createIntent(ProfileActivity.this);
                                                                                    accountLauncher.launch(intent);
                                                                                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                                                                                }
                                                                            });
                                                                            if (DeviceUtils.isTabletMode(this)) {
                                                                                // Xử lý tràn viền
                                                                                WindowInsetsControllerCompat windowInsetsController =
                                                                                        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                                                                                // Xử lý khi môi trường light thì set dark còn nếu dark thì light
                                                                                boolean isDarkMode = isDarkMode();
                                                                                // Status bar icons are dark on a light theme and
                                                                                // light on a dark theme, so they contrast with the
                                                                                // transparent header.
                                                                                windowInsetsController.setAppearanceLightStatusBars(!isDarkMode);
                                                                                // These legacy flags lay the content out behind the
                                                                                // status bar. The inset listener below then pads the
                                                                                // content back down.
                                                                                binding.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                                                                // Lắng nghe thay đổi inset
                                                                                ViewCompat.setOnApplyWindowInsetsListener(binding.rootView, (v, insets) -> {
                                                                                    // Lấy chiều cao của status bar
                                                                                    int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;

                                                                                    // Đẩy nội dung xuống
                                                                                    binding.contentLayout.setPadding(0, statusBarHeight, 0, 0); // chỉnh padding-top
                                                                                    // The insets are returned unconsumed, so child views
                                                                                    // still receive them.
                                                                                    return insets;
                                                                                });
                                                                                // When the swipe flag is set, the UI-mode pane is
                                                                                // shown and the eighth row is recorded as selected.
                                                                                // lastRequestCode is written directly here, so that
                                                                                // row is not marked selected.
                                                                                if (AppState.isSwipeEnabled) {
                                                                                    replaceFragment(UiModeSelectorFragment.newInstance(), false, -1, -1, -1, -1);
                                                                                    AppState.lastRequestCode = binding.eighthItem.getId();
                                                                                }
                                                                                // When a row was selected before and the keyboard
                                                                                // flag is set or the selection is the eighth row,
                                                                                // the UI-mode pane is placed. If the swipe branch
                                                                                // above just ran, this condition holds as well, so
                                                                                // the pane is placed a second time.
                                                                                if (AppState.lastRequestCode != -1) {
                                                                                    if (AppState.isKeyboardShown || AppState.lastRequestCode == binding.eighthItem.getId()) {
                                                                                        replaceFragment(UiModeSelectorFragment.newInstance(), false, -1, -1, -1, -1);
                                                                                    }
                                                                                }
                                                                            }

                                                                            // Returning here skips the throw below, which is
                                                                            // reached only when a required view lookup returned
                                                                            // null.
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every required view lookup that fails ends here, with missingId holding the name of the
        // view that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Only the dock side is put in the extras. The new instance therefore starts with
     * headerDisabled false, unless a caller adds that extra, as the restart paths do.
     */
    public static Intent createIntent(Context context, AppState.DockSide side) {
        Intent intent = new Intent(context, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ARG_ANIMATION_START_END, side);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds an intent for a screen with the header disabled that enters from the right, so it
     * uses the chevron icon and the slide-right exit.
     */
    public static Intent createIntentWithHeaderDisabled(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_DISABLE_HEADER, true);
        bundle.putSerializable(KEY_ARG_ANIMATION_START_END, AppState.DockSide.RIGHT);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Handles results of the legacy startActivityForResult calls. Request 42 is the code used when
     * openSelectedSettingItem opens the language screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // For requests 11 and 12, the "path" Uri extra is passed on as a path string under
            // image_uri_argument, but only when data is present and appSettings is set.
            if (requestCode == 11 || requestCode == 12) {
                if (data != null) {
                    Uri path = data.getParcelableExtra("path");
                    Bundle bundle = new Bundle();
                    bundle.putString("image_uri_argument", path.getPath());
                    if (appSettings != null)
                        appSettings.restoreState(bundle);
                }
            } else if (requestCode == 42) {
                languageChanged = true;
                Intent intent = createIntent(this, animationType);
                setResultIfLanguageChanged();
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(EXTRA_CHANGED_LANGUAGE, languageChanged);
                intent.putExtra(EXTRA_IS_DISABLE_HEADER, headerDisabled);
                startActivity(intent);
            }
        }
        // This check is separate from the RESULT_OK block. A cancelled language screen on a tablet
        // falls back to showing the language pane with slide animations.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 42 && DeviceUtils.isTabletMode(this)) {
            Fragment fragment = new LanguageFragment();
            fragment.setArguments(new Bundle());
            replaceFragment(fragment, false, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                    R.anim.slide_out_right);
        }
    }

    /**
     * The MAIN thread mode delivers events on the UI thread, so the dialog and finish calls below
     * run there.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue taggedValue) {
        super.onEventBus(taggedValue);
        // The base class sees every event first. This class ignores events that arrive before the
        // presenter exists or that carry no value.
        if (presenter == null || taggedValue == null || taggedValue.value == null)
            return;
        switch (taggedValue.tag) {
            // Tags 43 and 44 both close the loading indicator and pass the tag on under
            // sip_registry_arg, when appSettings is set.
            case 43:
            case 44: {
                Bundle bundle = new Bundle();
                dismissLoading();
                bundle.putInt("sip_registry_arg", taggedValue.tag);
                if (appSettings != null)
                    appSettings.restoreState(bundle);
                break;
            }
            // Tag 41 closes loading and then the screen, with the bottom-slide exit. Any other tag
            // is ignored here.
            case 41: {
                dismissLoading();
                finish();
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                break;
            }
        }
    }


    /**
     * Handling depends on the text built from the permission results. When that text is non-empty,
     * the method returns before the request-code branches, and it shows the settings dialog only
     * if a denied-permission description is also non-empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permissionDetail = PermissionUtils.describePermissions(permissions, grantResults);
        if (!TextUtils.isEmpty(permissionDetail)) {
            String describeDeniedPermissions = PermissionUtils.describeDeniedPermissions(this, permissions, grantResults);
            if (!TextUtils.isEmpty(describeDeniedPermissions)) {
                // The anonymous dialog does nothing in its own action callback. Only its texts are
                // set before it is shown.
                SettingPermissionsDialog settingPermissionsDialog = new SettingPermissionsDialog(this) {
                    @Override
                    public void onDialogAction() {

                    }
                };
                // Each of the three dialog texts formats the same denied-permission description
                // into its own resource string.
                settingPermissionsDialog.setTitlePermission(String.format(getString(R.string.title_permission_app), describeDeniedPermissions));
                settingPermissionsDialog.setPermissionDescription(String.format(getString(R.string.request_permissions_description), describeDeniedPermissions));
                settingPermissionsDialog.tvSettingDescription.setText(String.format(getString(R.string.settings_permissions_description), describeDeniedPermissions));
                settingPermissionsDialog.dialog.show();
                return;
            }
            return;
        }
        // These branches are reached only when the permission description was empty. Request 99
        // passes sync_contact_arg to appSettings, 95 opens media normally, and 96 opens media for
        // a limit extension.
        if (requestCode == 99) {
            if (appSettings != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("sync_contact_arg", true);
                appSettings.restoreState(bundle);
            }
        } else if (requestCode == 95) {
            MediaActivity.startDefault(this);
        } else if (requestCode == 96) {
            MediaActivity.startForLimitExtension(this);
        }
    }

    /**
     * Shows a success dialog whose confirm button only dismisses it.
     */
    @Override
    public void onPasswordUpdated() {
        SuccessDialog successDialog = new SuccessDialog(this) {
            @Override
            public void onConfirm() {
                dismissDialog();
            }
        };
        successDialog.titleTextView.setText(getString(R.string.title_success_change_pass));
        successDialog.confirmButton.setText(getString(R.string.btn_close));
        successDialog.showDialog();
    }

    /**
     * After the server accepted the logout, the messaging service logs out too.
     * When the service is not bound yet, exactly one retry is scheduled, 2000 ms later. The retry
     * reads remoteService again at that moment and silently does nothing if it is still null. A
     * RemoteException is logged and swallowed on both paths.
     */
    @Override
    public void onLogoutSuccess() {
        // The field is read once, so the null check and the logout call use the same reference.
        IServiceControl currentService = this.remoteService;
        if (currentService != null) {
            try {
                currentService.logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Service not bound yet, retry once after a delay
            new Handler().postDelayed(() -> {
                try {
                    if (this.remoteService != null) {
                        this.remoteService.logout();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 2000L);
        }
    }

    /**
     * Reloads the account every time the screen comes back to the foreground. It also works out a
     * language code: an empty stored setting falls back to the device locale, where "vn" or "vi"
     * become "vn" and anything else becomes "en". For example, a device locale of "fr" gives "en".
     */
    @Override
    public void onResume() {
        super.onResume();
        presenter.loadAccount();
        String lang = AppHelper.getSettings().getLanguage();
        if (AppHelper.getSettings().getLanguage().isEmpty()) {
            lang = Locale.getDefault().getLanguage();
            if (lang.equals("vn") || lang.equals("vi")) {
                lang = "vn";
            } else {
                lang = "en";
            }
        }
        lang.equals("vn");
    }

    /**
     * When a profile dialog closes, the presenter is asked to show the profile again.
     */
    @Override
    public void onDialogDismissed() {
        presenter.showProfile();
    }

    /**
     * After a cancel, the delete-message work is queued and the font size index is requested again
     * from the presenter.
     */
    @Override
    public void onCanceled() {
        WorkRequests.enqueueDeleteMessageInit(ProfileActivity.this);
        presenter.getFontSizeIndex();
    }

    /**
     * Progress values are read as font sizes and go through the same mapping as showFontSize.
     */
    @Override
    public void onProgress(float progress) {
        showFontSize(progress);
    }

    /**
     * If storage access is already granted, media opens for a limit extension. Otherwise
     * permission is requested with code 96, which onRequestPermissionsResult maps to that same
     * media call.
     */
    @Override
    public void onAvatarCancelled() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions))
            MediaActivity.startForLimitExtension(this);
        else
            ActivityCompat.requestPermissions(this, PermissionUtils.storagePermissions, 96);
    }

    /**
     * Opens the media screen in its default mode without checking permissions.
     */
    @Override
    public void onAvatarConfirmed() {
        MediaActivity.startDefault(this);
    }

    /**
     * Maps exact float values to labels: -1.5 is small, 1.5 is large, 3 is very large, and any
     * other value is default. The equality is exact, so 1.49 maps to default.
     */
    @Override
    public void showFontSize(float fontSize) {
        getString(fontSize == -1.5f ? R.string.small
                : fontSize == 1.5f ? R.string.large : fontSize == 3f ? R.string.very_large : R.string.str_default);
    }

    /**
     * Only the first account is kept. Later calls cannot replace it once the field is non-null.
     */
    @Override
    public void showAccount(Account account) {
        if (this.account == null) this.account = account;
    }

    /**
     * Moves the highlight between rows. lastRequestCode holds the selected row's view id, and -1
     * means no row is selected. The field is static, so the selection survives into a restarted
     * instance.
     */
    public void selectSettingItem(SettingItem it) {
        if (AppState.lastRequestCode > -1) {
            // Clears the previous row's selected state before marking the new one. For example,
            // with the fourth row selected, picking the sixth deselects the fourth.
            findViewById(AppState.lastRequestCode).setSelected(false);
        }
        AppState.lastRequestCode = it.getId();
        it.setSelected(true);
    }

    /**
     * Requires at least two values. Fewer throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public void showSelectedOptions(int... types) {
        int selectedLanguageIndex = types[0];
        int selectedCallTypeIndex = types[1];
    }

    /**
     * Requires at least two non-null values, because the second is unboxed. The fifth row is
     * checked only when system notifications are enabled and the flag is true, so a true flag with
     * notifications blocked still shows it unchecked.
     */
    @Override
    public void showToggles(Boolean... positions) {
        boolean notificationEnabled = positions[1];
        binding.fifthItem.setCheck(NotificationManagerCompat.from(this).areNotificationsEnabled() && notificationEnabled);
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Restarts the screen with the language flag set, like the other restart paths, but with no
     * transition animation.
     */
    @Override
    public void onLanguageSelected(String lang) {
        languageChanged = true;
        Intent intent = createIntent(this, animationType);
        setResultIfLanguageChanged();
        finish();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CHANGED_LANGUAGE, languageChanged);
        intent.putExtra(EXTRA_IS_DISABLE_HEADER, headerDisabled);
        startActivity(intent);
    }

    @Override
    public void showLanguageIndex(int index) {
    }

    /**
     * After a theme change, the delete-message work is queued and the theme index is requested
     * again from the presenter.
     */
    @Override
    public void onChanged() {
        WorkRequests.enqueueDeleteMessageInit(ProfileActivity.this);
        presenter.getThemeIndex();
    }

    /**
     * Resets the three shared open arguments so the next row click starts fresh. Open fragments
     * are popped first, with a stop-ringtone signal sent to appSettings. Back-stack entries are
     * popped next. Only when both are empty is the result set and the activity finished.
     */
    @Override
    public void onBackPressed() {
        AppState.maxRetries = 0;
        AppState.selectedTab = 0;
        AppState.scrollPosition = 0;
        if (fragmentTags.size() > 0) {
            if (appSettings != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("arg_stop_ringtone", true);
                appSettings.restoreState(bundle);
            }
            super.onBackPressed();
        } else if (backStackTags.size() > 0) {
            super.onBackPressed();
        } else {
            setResultIfLanguageChanged();
            finish();
        }

        // The exit animation runs after every branch, even when only a fragment was popped.
        if (animationType == AppState.DockSide.BOTTOM) {
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
        } else {
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_right);
        }
    }

    /**
     * In tablet mode the divider's start margin is 400dp in landscape and 300dp in portrait. Other
     * orientation values leave it as it is.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceUtils.isTabletMode(this)) {
            ViewGroup.MarginLayoutParams lp = null;
            if (binding.divider != null) {
                lp = (ViewGroup.MarginLayoutParams) binding.divider.getLayoutParams();
            }
            // Returns without changes when there is no divider view or it has no layout
            // parameters. The cast above requires margin-style layout parameters.
            if (lp == null) return;
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.setMarginStart((int) DeviceUtils.dpToPx(getResources(), 400f));
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp.setMarginStart((int) DeviceUtils.dpToPx(getResources(), 300f));
            }
            binding.divider.setLayoutParams(lp);
        }
    }

    /**
     * Detaches before the base teardown, so the presenter cannot call back into a destroyed view.
     */
    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * When multi-window mode is entered, the last selected row's screen may be reopened. Leaving
     * it does nothing, because openSelectedSettingItem returns early.
     */
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        openSelectedSettingItem(isInMultiWindowMode);
    }

    /**
     * The pane fragments of the tablet layout go into the container below, as the other screens
     * do with replaceFragmentInContainer.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack, int animEnterStart,
                                int animEnterEnd, int animExitStart, int animExitEnd) {
        replaceFragmentInContainer(fragment, addToBackStack, animEnterStart, animEnterEnd, animExitStart, animExitEnd);
    }

    /**
     * Returns the same fl_container view that onCreate requires to exist.
     */
    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    /**
     * Acts only in multi-window mode with AppState.isDarkMode false. It reopens the screen that
     * matches the static lastRequestCode, using each screen's own launcher.
     */
    @SuppressLint("NonConstantResourceId")
    public final void openSelectedSettingItem(boolean isInMultiWindowMode) {
        if (isInMultiWindowMode && !AppState.isDarkMode) {
            switch (AppState.lastRequestCode) {
                case R.id.st_account:
                    Intent accountIntent = AccountActivity.createIntent(ProfileActivity.this);
                    accountLauncher.launch(accountIntent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
                    break;
                case R.id.st_profile:
                    Intent updateProfileIntent = UpdateProfileActivity.createIntent(ProfileActivity.this);
                    updateProfileLauncher.launch(updateProfileIntent);
                    break;
                case R.id.st_language:
                    // The language screen uses the legacy request code 42, which onActivityResult
                    // handles.
                    startActivityForResult(LanguageActivity.createIntent(ProfileActivity.this), 42);
                    break;
                case R.id.st_font_size:
                    Intent fontSizeIntent = FontSizeActivity.createIntent(ProfileActivity.this);
                    fontSizeLauncher.launch(fontSizeIntent);
                    break;
                case R.id.st_calling:
                    Intent connectivityIntent = ConnectivityActivity.createIntent(ProfileActivity.this);
                    connectivityLauncher.launch(connectivityIntent);
                    break;
                case R.id.st_duration_save_file:
                    Intent timeSaveFileIntent = TimeSaveFileActivity.createIntent(ProfileActivity.this);
                    timeSaveFileLauncher.launch(timeSaveFileIntent);
                    break;
                case R.id.st_duration_save_message:
                    Intent timeSaveMessageIntent = TimeSaveMessageActivity.createIntent(ProfileActivity.this);
                    timeSaveMessageLauncher.launch(timeSaveMessageIntent);
                    break;
                case R.id.st_security_and_privacy:
                    Intent securityIntent = SecurityActivity.createIntent(ProfileActivity.this, AppState.maxRetries);
                    securityLauncher.launch(securityIntent);
                    break;
                case R.id.st_sync_contact:
                    Intent phoneBookSettingIntent = PhonebookSettingActivity.newIntent(ProfileActivity.this, AppState.scrollPosition);
                    syncContactLauncher.launch(phoneBookSettingIntent);
                    break;
                // An unknown or unset id, such as -1, returns without applying the transition
                // below.
                default:
                    return;
            }
            // Runs after every matched case. The account case has already applied this transition
            // once, so it is applied twice there.
            overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    /**
     * Asks the presenter to sync the contact detail first and then the settings.
     */
    @Override
    public void refreshProfile() {
        presenter.syncContactDetail();
        presenter.syncSettings();
    }

    /**
     * Marks a pending launch in AppLifecycleCallbacks each time the activity restarts after being
     * stopped.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        AppLifecycleCallbacks.pendingLaunch = true;
    }

    /**
     * Sets RESULT_OK only after a language or UI-mode change. Otherwise the result is left
     * untouched, which is RESULT_CANCELED unless something else set it.
     */
    public final void setResultIfLanguageChanged() {
        if (languageChanged)
            setResult(Activity.RESULT_OK, new Intent());
    }
}

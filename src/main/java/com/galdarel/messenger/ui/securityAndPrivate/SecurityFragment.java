/*
 * Shows the security settings list and routes each item either to an in-place fragment on tablets
 * or to a separate activity on phones. onCreateView builds the view binding and a
 * SecurityPresenter by hand, attaching this fragment as its SecurityView. The presenter's
 * callbacks then launch activities through the ActivityResultLauncher fields, whose RESULT_OK
 * handlers show success dialogs or push a fragment. The app-lock state in passCodeEnabled is
 * refreshed on every onResume and on tag 62 events received between onStart and onStop.
 * openViewType, read from the arguments in onCreate, triggers one automatic navigation on the
 * first setupViews pass.
 */
package com.galdarel.messenger.ui.securityAndPrivate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kit.android.base.util.display.DensityUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.profile.phonebooksetting.addfriendsource.AddFriendSourceActivity;
import com.galdarel.messenger.ui.profile.phonebooksetting.addfriendsource.AddFriendSourceFragment;
import com.galdarel.messenger.ui.securityAndPrivate.applock.AppLockActivity;
import com.galdarel.messenger.ui.securityAndPrivate.applock.settingpasscode.SettingPassCodeFragment;
import com.galdarel.messenger.ui.securityAndPrivate.applock.turnonpasscode.TurnOnPassCodeFragment;
import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordActivity;
import com.galdarel.messenger.ui.securityAndPrivate.inputCurrentPass.InputCurrentPassActivity;
import com.galdarel.messenger.ui.securityAndPrivate.inputMstPass.InputMstPassActivity;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryActivity;
import com.galdarel.messenger.ui.securityAndPrivate.loginhistory.LoginHistoryFragment;
import com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass.SettingMasterPasswordActivity;
import com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass.SettingMasterPasswordFragment;

import app.util.AppState;
import app.util.Preconditions;
import app.util.TaggedValue;
import app.database.LocalStore;
import app.ui.binding.SecuritySettingsBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.chat.base.NotificationDialog;
import app.chat.base.SuccessDialog;
import app.ui.security.presenter.SecurityContract;
import app.ui.security.presenter.SecurityFirstPresenter;
import app.ui.security.presenter.SecurityPresenter;
import app.ui.security.presenter.SecuritySecondPresenter;
import app.ui.security.presenter.SecurityThirdPresenter;
import app.ui.security.presenter.SecurityView;
import app.ui.util.CleanupTask;
import app.shared.core.utils.AutoStartHelper;
import app.ui.util.DeviceUtils;
import app.ui.util.RefreshTask;
import app.ui.util.SyncTask;
import app.ui.util.ReconnectTask;
import app.ui.util.FallbackConnectTask;
import app.ui.util.FallbackSyncTask;
import app.ui.util.ConnectTask;
import app.scheduler.SchedulerProvider;

import java.util.Iterator;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SecurityFragment extends BaseFragment
        implements
        SecurityView {
    @Inject
    public SecurityContract<SecurityView> presenter;
    /**
     * Non-null only from onCreateView until onDestroyView; setupViews and setActionEnabled write
     * to it.
     */
    public SecuritySettingsBinding binding;
    /**
     * Last value passed to setActionEnabled; on tablets it decides whether the app-lock item opens
     * AppLockActivity or TurnOnPassCodeFragment.
     */
    public boolean passCodeEnabled;
    /**
     * Cleared after the first setupViews pass so the openViewType navigation happens once per
     * fragment instance, even if setupViews runs again.
     */
    public boolean needsInit = true;
    /**
     * 0 means no automatic navigation; 1 and 2 are handled in setupViews.
     */
    public int openViewType = 0;

    /**
     * Each launcher is registered as a field initializer, so registration happens before the
     * fragment is created, as the Activity Result API requires. This one serves showPasswordInput;
     * its success dialog gets a Close button and also closes on a content tap.
     */
    public ActivityResultLauncher<Intent> inputCurrentPassLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Hiển thị thông báo thành công khi Activity báo về RESULT_OK
                    SuccessDialog successDialog = new SecurityFirstPresenter(this, getContext());
                    successDialog.titleTextView.setText(getString(R.string.msg_update_mst_pass_success));
                    successDialog.confirmButton.setText(getString(R.string.close));
                    successDialog.canDismissOnContentClick = true;
                    successDialog.showDialog();
                }
            }
    );

    /**
     * Shared by showMstPasswordInput and showRecoveryKey, so a successful result from either
     * activity shows the same password-updated title.
     */
    public ActivityResultLauncher<Intent> updatePassLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Hiển thị thông báo thành công khi Activity báo về RESULT_OK
                    SuccessDialog successDialog = new SecuritySecondPresenter(this, getContext());
                    successDialog.titleTextView.setText(getString(R.string.title_success_update_pass));
                    successDialog.showDialog();
                }
            }
    );

    /**
     * Launched only from the tablet path of onAppLockClicked when the passcode is on. On success,
     * SettingPassCodeFragment replaces this screen with a right-to-left slide.
     */
    public ActivityResultLauncher<Intent> appLockLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    replaceFragment(new SettingPassCodeFragment(), true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
    );

    /**
     * Used by the phone path of openSettingMasterPassword; on success it shows the
     * master-password-turned-off message, closable by Close or a content tap.
     */
    public ActivityResultLauncher<Intent> masterPassLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    SuccessDialog successDialog = new SecurityThirdPresenter(this, getContext());
                    successDialog.titleTextView.setText(getString(R.string.msg_turn_off_mst_success));
                    successDialog.confirmButton.setText(getString(R.string.close));
                    successDialog.canDismissOnContentClick = true;
                    successDialog.showDialog();
                }
            }
    );

    /**
     * Wires every settings item, decides whether the auto-start item is visible and adjusts the
     * layout for tablets. On the first pass only, it performs the navigation chosen by
     * openViewType.
     */
    @Override
    public void setupViews(View view) {
        binding.imageView.setOnClickListener(v -> requireActivity().onBackPressed());

        Context context = requireContext();
        // Lowercased so the lowercase case labels below match however the device reports its
        // brand.
        String brand = Build.BRAND.toLowerCase();

        boolean showAutoStart = false;

        // Mapping hãng → package đại diện
        String autoStartPackage;

        switch (brand) {
            case "xiaomi":
            case "redmi":
                autoStartPackage = "com.miui.securitycenter";
                break;
            case "asus":
                autoStartPackage = "com.asus.mobilemanager";
                break;
            case "letv":
                autoStartPackage = "com.letv.android.letvsafe";
                break;
            case "honor":
                autoStartPackage = "com.huawei.systemmanager";
                break;
            case "oppo":
            case "realme":
                autoStartPackage = "com.coloros.safecenter";
                break;
            case "vivo":
                autoStartPackage = "com.iqoo.secure";
                break;
            case "nokia":
                autoStartPackage = "com.evenwell.powersaving.g3";
                break;
            default:
                autoStartPackage = null;
                break;
        }
        // Brands outside the switch leave the package null, so the item stays hidden and the
        // installed-app list is never scanned.
        if (autoStartPackage != null) {
            // Only show the auto-start item when the vendor's manager app is installed
            Iterator<ApplicationInfo> iterator = context.getPackageManager().getInstalledApplications(0).iterator();
            // Stops at the first installed package whose name equals the mapped one. If the mapped
            // package is not installed, the whole list is scanned and showAutoStart stays false.
            while (iterator.hasNext()) {
                if (iterator.next().packageName.equals(autoStartPackage)) {
                    showAutoStart = true;
                    break;
                }
            }
        }
        // GONE, not INVISIBLE, so the hidden item takes no space in the list.
        if (showAutoStart) {
            binding.settingItemOne.setVisibility(View.VISIBLE);
        } else {
            binding.settingItemOne.setVisibility(View.GONE);
        }

        // On tablets the back arrow is hidden and the root is padded down by the status bar height
        // so content starts below it.
        if (DeviceUtils.isTablet(requireContext())) {
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
            binding.rootView.setPadding(0, DensityUtils.getStatusBarHeight(getResources()), 0, 0);
        }

        // These two items ask the presenter to verify with argument 1 or 0. This fragment sees the
        // outcome only through its SecurityView methods, such as showPasswordInput,
        // showMstPasswordInput, showRecoveryKey or showCreatePassword.
        binding.settingItemFive.setOnItemClickListener(() -> presenter.requestVerification(1));
        binding.settingItemThree.setOnItemClickListener(() -> presenter.requestVerification(0));
        // The brand is read again at click time. For each listed brand, the dialog is built only
        // when AutoStartHelper reports that brand's settings intent as available; otherwise, and
        // for any unlisted brand, the click does nothing. Each dialog is made non-dismissible with
        // a visible Cancel button and a Go to settings action, so the user must pick one.
        binding.settingItemOne.setOnItemClickListener(() -> {
            AutoStartHelper autoStartHelper = new AutoStartHelper();
            Context context1 = requireContext();
            String brand1 = Build.BRAND.toLowerCase();

            switch (brand1) {
                case "xiaomi":
                case "redmi":
                    if (autoStartHelper.isAvailable(context1, autoStartHelper.miuiAutoStartIntent)) {
                        // Each brand case builds its own NotificationDialog subclass with the same
                        // title, description and button setup.
                        NotificationDialog dialog = new ConnectTask(autoStartHelper, context1,
                                context1.getString(R.string.allow_auto_start_title),
                                context1.getString(R.string.allow_auto_start_description),
                                context1);
                        dialog.setDismissible(false);
                        dialog.cancelButton.setVisibility(View.VISIBLE);
                        dialog.doneButton.setText(context1.getString(R.string.go_to_settings));
                        dialog.cancelButton.setText(context1.getString(R.string.cancel));
                    }
                    break;

                case "asus":
                    if (autoStartHelper.isAvailable(context1, autoStartHelper.asusAutoStartIntent)) {
                        NotificationDialog dialog = new CleanupTask(autoStartHelper, context1,
                                context1.getString(R.string.allow_auto_start_title),
                                context1.getString(R.string.allow_auto_start_description),
                                context1);
                        dialog.setDismissible(false);
                        dialog.cancelButton.setVisibility(View.VISIBLE);
                        dialog.doneButton.setText(context1.getString(R.string.go_to_settings));
                        dialog.cancelButton.setText(context1.getString(R.string.cancel));
                    }
                    break;

                case "letv":
                    if (autoStartHelper.isAvailable(context1, autoStartHelper.letvAutoStartIntent)) {
                        NotificationDialog dialog = new SyncTask(autoStartHelper, context1,
                                context1.getString(R.string.allow_auto_start_title),
                                context1.getString(R.string.allow_auto_start_description),
                                context1);
                        dialog.setDismissible(false);
                        dialog.cancelButton.setVisibility(View.VISIBLE);
                        dialog.doneButton.setText(context1.getString(R.string.go_to_settings));
                        dialog.cancelButton.setText(context1.getString(R.string.cancel));
                    }
                    break;

                case "oppo":
                case "realme":
                    // Either of two candidate intents is enough for this brand group; the same
                    // rule applies to the next case.
                    if (autoStartHelper.isAvailable(context1, autoStartHelper.oppoAutoStartIntentA) ||
                            autoStartHelper.isAvailable(context1, autoStartHelper.oppoAutoStartIntentB)) {
                        NotificationDialog dialog = new FallbackConnectTask(autoStartHelper, context1,
                                context1.getString(R.string.allow_auto_start_title),
                                context1.getString(R.string.allow_auto_start_description),
                                context1);
                        dialog.setDismissible(false);
                        dialog.cancelButton.setVisibility(View.VISIBLE);
                        dialog.doneButton.setText(context1.getString(R.string.go_to_settings));
                        dialog.cancelButton.setText(context1.getString(R.string.cancel));
                    }
                    break;

                case "vivo":
                    if (autoStartHelper.isAvailable(context1, autoStartHelper.vivoAutoStartIntentA) ||
                            autoStartHelper.isAvailable(context1, autoStartHelper.vivoAutoStartIntentB)) {
                        NotificationDialog dialog = new FallbackSyncTask(autoStartHelper, context1,
                                context1.getString(R.string.allow_auto_start_title),
                                context1.getString(R.string.allow_auto_start_description),
                                context1);
                        dialog.setDismissible(false);
                        dialog.cancelButton.setVisibility(View.VISIBLE);
                        dialog.doneButton.setText(context1.getString(R.string.go_to_settings));
                        dialog.cancelButton.setText(context1.getString(R.string.cancel));
                    }
                    break;

                case "honor":
                    if (autoStartHelper.isAvailable(context1, autoStartHelper.honorAutoStartIntent)) {
                        NotificationDialog dialog = new RefreshTask(autoStartHelper, context1,
                                context1.getString(R.string.allow_auto_start_title),
                                context1.getString(R.string.allow_auto_start_description),
                                context1);
                        dialog.setDismissible(false);
                        dialog.cancelButton.setVisibility(View.VISIBLE);
                        dialog.doneButton.setText(context1.getString(R.string.go_to_settings));
                        dialog.cancelButton.setText(context1.getString(R.string.cancel));
                    }
                    break;

                case "nokia":
                    if (autoStartHelper.isAvailable(context1, autoStartHelper.nokiaAutoStartIntent)) {
                        NotificationDialog dialog = new ReconnectTask(autoStartHelper, context1,
                                context1.getString(R.string.allow_auto_start_title),
                                context1.getString(R.string.allow_auto_start_description),
                                context1);
                        dialog.setDismissible(false);
                        dialog.cancelButton.setVisibility(View.VISIBLE);
                        dialog.doneButton.setText(context1.getString(R.string.go_to_settings));
                        dialog.cancelButton.setText(context1.getString(R.string.cancel));
                    }
                    break;
            }
        });
        binding.settingItemTwo.setOnItemClickListener(this::onAppLockClicked);
        binding.settingItemFour.setOnItemClickListener(this::openAddFriendSource);

        // On later passes only the listeners above are set.
        if (!needsInit) {
            return;
        }

        // Example: createIntent(context, 2) reaches onCreate as openViewType 2, so the first
        // setupViews calls openSettingMasterPassword, which sets AppState.maxRetries to 2. Type 1
        // sets it to 1 and opens login history.
        switch (openViewType) {
            case 1:
                AppState.maxRetries = 1;
                if (DeviceUtils.isTablet(requireContext())) {
                    replaceFragment(new LoginHistoryFragment(), true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    Intent loginHistoryIntent = LoginHistoryActivity.newIntent(requireContext());
                    // On phones the login history activity is skipped when baseActivity is null.
                    if (baseActivity != null) {
                        baseActivity.startActivityWithSlide(loginHistoryIntent);
                    }
                }
                break;
            case 2:
                openSettingMasterPassword();
                break;
            default:
                break;
        }
        needsInit = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Looks up each required view in order and throws a NullPointerException naming the first
     * missing one; for example, a layout without st_app_lock fails with stAppLock. The root is
     * cast to FrameLayout, so the layout root must be one. After the binding exists, the presenter
     * is built from the activity component's scheduler, local store and API, then attached before
     * the view is returned.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_security, container, false);
        int id = R.id.iv_back;
        ImageView iv_back = rootView.findViewById(id);
        if (iv_back == null) {
            String missingId = "ivBack";
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        } else {
            id = R.id.st_allow_auto_start;
            SettingItem st_allow_auto_start = rootView.findViewById(id);
            if (st_allow_auto_start == null) {
                String missingId = "stAllowAutoStart";
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            } else {
                id = R.id.st_app_lock;
                SettingItem st_app_lock = rootView.findViewById(id);
                if (st_app_lock == null) {
                    String missingId = "stAppLock";
                    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                } else {
                    id = R.id.st_create_password_2;
                    SettingItem st_create_password_2 = rootView.findViewById(id);
                    if (st_create_password_2 == null) {
                        String missingId = "stCreatePassword2";
                        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                    } else {
                        id = R.id.st_search_and_add_friends;
                        SettingItem st_search_and_add_friends = rootView.findViewById(id);
                        if (st_search_and_add_friends == null) {
                            String missingId = "stSearchAndAddFriends";
                            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                        } else {
                            id = R.id.st_update_password;
                            SettingItem st_update_password = rootView.findViewById(id);
                            if (st_update_password == null) {
                                String missingId = "stUpdatePassword";
                                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
                            } else {
                                FrameLayout view = (FrameLayout) rootView;
                                binding = new SecuritySettingsBinding(view, iv_back, st_allow_auto_start, st_app_lock, st_create_password_2, st_search_and_add_friends, st_update_password);
                                // getActivityComponent must return an ActivityComponentImpl or
                                // this cast throws ClassCastException; its activityModule and
                                // appComponent fields supply the presenter's dependencies.
                                ActivityComponentImpl activityComponent = (ActivityComponentImpl) getActivityComponent();
                                SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(activityComponent.activityModule);
                                LocalStore localStore = activityComponent.appComponent.getLocalStore();
                                Preconditions.checkNotNull(localStore);
                                MessengerApi messengerApi = activityComponent.appComponent.getMessengerApi();
                                Preconditions.checkNotNull(messengerApi);
                                SecurityPresenter<SecurityView> presenter = new SecurityPresenter<>(schedulerProvider, localStore, messengerApi);
                                Preconditions.requireNonNull(presenter);
                                this.presenter = presenter;
                                // Paired with detachView in onDestroyView; each new view gets a
                                // fresh presenter attached to this fragment.
                                presenter.attachView(this);
                                ButterKnife.bind(this, binding.rootView);
                                return binding.rootView;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs before onCreateView, and so before setupViews, which needs the binding created there,
     * so openViewType is set in time. Missing arguments keep the default 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        openViewType = args.getInt("arg_type_open_view_tablet", 0);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before binding is cleared, the reverse of the order in
        // onCreateView.
        presenter.detachView();
        binding = null;
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread while registered between onStart and onStop. Null values and
     * any tag other than 62 are ignored; tag 62 asks the presenter to check the action state
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue value) {
        if (value == null) {
            return;
        }
        if (value.tag == 62) {
            presenter.checkActionEnabled();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks on every resume, which also covers tag 62 events posted while the fragment was
        // stopped and unregistered.
        presenter.checkActionEnabled();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; EventBus rejects registering the same subscriber
        // twice, so the calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tablet with passcode on: AppLockActivity goes through appLockLauncher, whose success result
     * opens SettingPassCodeFragment. Tablet with passcode off: TurnOnPassCodeFragment is added
     * over this screen. Phone: AppLockActivity is started with the current passCodeEnabled and no
     * result handling, and only when baseActivity is non-null.
     */
    public void onAppLockClicked() {
        if (DeviceUtils.isTablet(requireContext())) {
            if (passCodeEnabled) {
                Intent intent = AppLockActivity.createIntent(requireActivity(), true);
                appLockLauncher.launch(intent);
                // overridePendingTransition is called right after the launch so the slide applies
                // to the transition that just started; the other launch methods keep the same
                // order.
                requireActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                addFragment(new TurnOnPassCodeFragment(), true,
                        R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } else {
            Intent intent = AppLockActivity.createIntent(requireContext(), passCodeEnabled);
            if (baseActivity != null)
                baseActivity.startActivityWithSlide(intent);
        }
    }

    @Override
    public void showMstPasswordInput() {
        // A successful result comes back through updatePassLauncher, which shows the
        // password-updated title.
        Intent inputMstPass = InputMstPassActivity.createIntent(requireContext());
        updatePassLauncher.launch(inputMstPass);
        int enterAnimResource = DeviceUtils.isTablet(requireContext())
                ? R.anim.slide_in_bottom
                : R.anim.slide_in_right;
        requireActivity().overridePendingTransition(enterAnimResource, R.anim.nothing);
    }

    @Override
    public void showCreatePassword() {
        openSettingMasterPassword();
    }

    @Override
    public void showRecoveryKey(String password) {
        // Forwards the password received from the presenter to UpdatePasswordActivity with the
        // flag set to true; updatePassLauncher handles the result.
        Intent intent = UpdatePasswordActivity.createIntent(requireContext(), password, true);
        updatePassLauncher.launch(intent);
        int enterAnimResource = DeviceUtils.isTablet(requireContext())
                ? R.anim.slide_in_bottom
                : R.anim.slide_in_right;
        requireActivity().overridePendingTransition(enterAnimResource, R.anim.nothing);
    }

    @Override
    public void showPasswordInput() {
        // The result goes to inputCurrentPassLauncher, whose dialog shows the
        // master-password-updated message.
        Intent inputCurrentPass = InputCurrentPassActivity.createIntent(getContext());
        inputCurrentPassLauncher.launch(inputCurrentPass);
        int enterAnimResource = DeviceUtils.isTablet(requireContext())
                ? R.anim.slide_in_bottom
                : R.anim.slide_in_right;
        requireActivity().overridePendingTransition(enterAnimResource, R.anim.nothing);
    }

    /**
     * Sets AppState.maxRetries to 2 before navigating; SecurityActivity.onBackPressed resets it to
     * 0. Tablets replace this fragment in place with no result handling, while phones launch
     * SettingMasterPasswordActivity through masterPassLauncher.
     */
    public final void openSettingMasterPassword() {
        AppState.maxRetries = 2;
        if (DeviceUtils.isTablet(requireContext())) {
            replaceFragment(SettingMasterPasswordFragment.newInstance(), true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            Intent intent = SettingMasterPasswordActivity.createIntent(getContext());
            masterPassLauncher.launch(intent);
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    /**
     * Unlike the other phone paths, startActivity is used directly, so no result is handled here.
     */
    public final void openAddFriendSource() {
        if (DeviceUtils.isTablet(requireContext())) {
            replaceFragment(AddFriendSourceFragment.newInstance(), true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            startActivity(AddFriendSourceActivity.newIntent(getContext()));
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    /**
     * Example: action true stores passCodeEnabled = true and shows the turn_on text on the
     * app-lock item; false shows turn_off. It needs binding, so it must not run after
     * onDestroyView.
     */
    @Override
    public void setActionEnabled(boolean action) {
        this.passCodeEnabled = action;
        String activeText = action ? getString(R.string.turn_on) : getString(R.string.turn_off);
        binding.settingItemTwo.setSettingValue(activeText);
    }

}

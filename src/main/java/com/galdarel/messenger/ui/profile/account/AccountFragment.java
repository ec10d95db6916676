/*
 * Renders the signed-in account card (avatar, alias, SIP id, trusted badge and phone number) and
 * routes taps on its three setting items. onCreateView binds the views, builds the presenter by
 * hand and attaches it. Each onResume asks the presenter for the account, which comes back through
 * showAccount. On phones the sub-screens open as activities through result launchers; their OK
 * results show success dialogs or swap in a fragment. On tablets the same screens are swapped in
 * as fragments. AppState.lastRequestCode is shared with AccountActivity and holds the view id of
 * the highlighted item, with -1 meaning none.
 */
package com.galdarel.messenger.ui.profile.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.android.library.ui.ballon.Balloon;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.verificationMethod.VerificationMethodActivity;
import com.galdarel.messenger.ui.profile.verificationMethod.VerificationMethodFragment;
import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordActivity;
import com.galdarel.messenger.ui.securityAndPrivate.inputCurrentPass.InputCurrentPassActivity;
import com.galdarel.messenger.ui.securityAndPrivate.inputMstPass.InputMstPassActivity;
import com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass.SettingMasterPasswordActivity;
import com.galdarel.messenger.ui.securityAndPrivate.settingMasterPass.SettingMasterPasswordFragment;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileActivity;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileFragment;

import app.ui.binding.ProfileCardBinding;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.util.AppState;
import app.util.ViewUtils;
import app.util.BundleRestorer;
import app.profile.account.AccountTaskOne;
import app.profile.account.AccountTaskTwo;
import app.profile.account.AccountTaskThree;
import app.profile.account.AccountPresenter;
import app.profile.account.AccountContract;
import app.profile.account.AccountView;
import e.i.a.o.s.edge.Edge;
import app.chat.base.SuccessDialog;
import app.scheduler.SchedulerProvider;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.ui.util.DeviceUtils;
import kit.android.base.util.display.DensityUtils;

import javax.inject.Inject;

public class AccountFragment extends BaseFragment implements AccountView, BundleRestorer {

    /**
     * Built once in initViews; it is shown under the trusted badge when the badge is tapped.
     */
    public Balloon balloon;

    /**
     * Marked for injection but assigned directly in onCreateView, so it is only usable once the
     * view has been created.
     */
    @Inject
    public AccountContract<AccountView> presenter;

    public ProfileCardBinding binding;
    public ActivityResultLauncher<Intent> updateProfileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    resetAndReplaceFragment(UpdateProfileFragment.newInstance(), false
                            , -1, -1, -1, -1);
                }
            });

    /**
     * Result of the verification-method editor. A RESULT_OK is ignored while
     * DeviceUtils.hasPendingVerify is set; otherwise a success dialog with a Close button is
     * shown, and a tap on its content dismisses it.
     */
    public ActivityResultLauncher<Intent> verificationMethodLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (DeviceUtils.hasPendingVerify) return;
                    SuccessDialog successDialog = new AccountTaskOne(this, getContext());
                    String message = getString(R.string.title_success_change_verify);
                    successDialog.titleTextView.setText(message);
                    String ok = getString(R.string.close);
                    successDialog.confirmButton.setText(ok);
                    successDialog.canDismissOnContentClick = true;
                    successDialog.showDialog();
                }
            });

    /**
     * Result of the current-password entry started by openPasswordSetup. The dialog hides its
     * confirm button, so closing it relies on canDismissOnContentClick being true.
     */
    public ActivityResultLauncher<Intent> changeCurrentPassLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    SuccessDialog successDialog = new AccountTaskTwo(this, getContext());
                    String message = getString(R.string.msg_update_mst_pass_success);
                    successDialog.titleTextView.setText(message);
                    successDialog.hideConfirmButton();
                    successDialog.canDismissOnContentClick = true;
                    successDialog.showDialog();
                }
            });

    /**
     * Shared by openMultiPasswordVerify and openPasswordVerify, so either flow ends in the same
     * "password updated" dialog. Unlike the other two dialogs, content-click dismissal is left at
     * its default here.
     */
    public ActivityResultLauncher<Intent> passwordLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    SuccessDialog successDialog = new AccountTaskThree(this, getContext());
                    String message = getString(R.string.title_success_update_pass);
                    successDialog.titleTextView.setText(message);
                    String ok = getString(R.string.close);
                    successDialog.confirmButton.setText(ok);
                    successDialog.showDialog();
                }
            });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each required view is looked up in turn; the first one missing sets missingId and breaks
        // out of the labelled block to the throw below. Example: if tv_sipid is absent, the
        // exception names "tvSipid" and nothing after it is bound. Only a complete set of views
        // reaches the return inside the block.
        View view = inflater.inflate(R.layout.fragment_account_layout, container, false);
        String missingId;
        // Bind the views; the first missing required view ends in the exception below.
        bind:
        {
            ViewAvatar avatar = view.findViewById(R.id.avatar);
            if (avatar == null) {
                missingId = "avatar";
                break bind;
            }
            ConstraintLayout ctAccountInfo = view.findViewById(R.id.ct_account_info);
            if (ctAccountInfo == null) {
                missingId = "ctAccountInfo";
                break bind;
            }
            FrameLayout flHeader = view.findViewById(R.id.fl_header);
            if (flHeader == null) {
                missingId = "flHeader";
                break bind;
            }
            AppCompatImageView ivBack = view.findViewById(R.id.iv_back);
            if (ivBack == null) {
                missingId = "ivBack";
                break bind;
            }
            ImageFilterView ivTrusted = view.findViewById(R.id.iv_trusted);
            if (ivTrusted == null) {
                missingId = "ivTrusted";
                break bind;
            }
            RelativeLayout rlHeader = view.findViewById(R.id.rl_header);
            if (rlHeader == null) {
                missingId = "rlHeader";
                break bind;
            }
            SettingItem stChangePass = view.findViewById(R.id.st_change_pass);
            if (stChangePass == null) {
                missingId = "stChangePass";
                break bind;
            }
            SettingItem stProfile = view.findViewById(R.id.st_profile);
            if (stProfile == null) {
                missingId = "stProfile";
                break bind;
            }
            SettingItem stVerificationMethod = view.findViewById(R.id.st_verification_method);
            if (stVerificationMethod == null) {
                missingId = "stVerificationMethod";
                break bind;
            }
            CustomTextView tvAlias = view.findViewById(R.id.tv_alias);
            if (tvAlias == null) {
                missingId = "tvAlias";
                break bind;
            }
            CustomTextView tvSipid = view.findViewById(R.id.tv_sipid);
            if (tvSipid == null) {
                missingId = "tvSipid";
                break bind;
            }
            CustomTextView tvTitle = view.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                missingId = "tvTitle";
                break bind;
            }
            // The layout's root is cast to LinearLayout, so changing the root type in
            // fragment_account_layout throws a ClassCastException here.
            LinearLayout rootLayout = (LinearLayout) view;
            binding = new ProfileCardBinding(rootLayout, avatar, ctAccountInfo, flHeader, ivBack, ivTrusted,
                    rlHeader, stChangePass, stProfile, stVerificationMethod, tvAlias, tvSipid, tvTitle);

            // The presenter is built by hand from the activity component.
            ActivityComponentImpl component = (ActivityComponentImpl) getActivityComponent();
            // The presenter's scheduler, local store and API client come from the activity and app
            // components, and each dependency is checked before it is handed to the presenter.
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideDataStore(component.activityModule);
            LocalStore localStore = component.appComponent.localStore();
            ViewUtils.checkNotNull(localStore);
            MessengerApi messengerApi = component.appComponent.messengerApi();
            ViewUtils.checkNotNull(messengerApi);
            AccountPresenter<AccountView> accountPresenter = new AccountPresenter<>(schedulerProvider, localStore, messengerApi);
            ViewUtils.checkProvided(accountPresenter);
            presenter = accountPresenter;

            // ButterKnife is bound to the binding's root, and the view is attached before
            // returning, so presenter callbacks have a live view from the first frame.
            butterKnifeUnbinder = ButterKnife.bind(this, binding.root);
            presenter.attachView(this);

            return binding.root;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void initViews(View rootView) {
        // Tablet-only layout tweaks: a white close icon is shown only when hosted in MainActivity.
        // The header gets status-bar-height top padding whenever the host is not AccountActivity.
        if (DeviceUtils.isTablet(requireContext())) {
            if (requireActivity() instanceof MainActivity) {
                binding.closeButton.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.ic_white_close));
                binding.closeButton.setVisibility(View.VISIBLE);
            } else {
                binding.closeButton.setVisibility(View.GONE);
            }

            if (!(requireActivity() instanceof AccountActivity)) {
                int padding = DensityUtils.getStatusBarHeight(getResources());
                binding.badgeContainer.setPadding(0, padding, 0, 0);
            }
        }

        balloon = ViewUtils.createBalloon(requireContext(), this);
        // Inside MainActivity, "close" returns to the intro page rather than popping anything; in
        // other hosts it behaves like the back key.
        binding.closeButton.setOnClickListener(view -> {
            if (requireActivity() instanceof MainActivity) {
                ((MainActivity) requireActivity()).showIntroPage();
            } else {
                requireActivity().onBackPressed();
            }
        });

        // Profile item. On a tablet inside AccountActivity, tapping the already-highlighted item
        // does nothing; otherwise it is highlighted and the editor replaces the detail without a
        // back-stack entry. In other tablet hosts, the editor is pushed with a back-stack entry
        // and slide animations. On phones, it opens as an activity whose OK result is handled by
        // updateProfileLauncher.
        binding.firstSetting.setOnItemClickListener(() -> {
            if (DeviceUtils.isTablet(requireContext())) {
                if (requireActivity() instanceof AccountActivity) {
                    if (AppState.lastRequestCode == binding.firstSetting.getId()) return;
                    selectSettingItem(binding.firstSetting);
                    resetAndReplaceFragment(UpdateProfileFragment.newInstance(), false
                            , -1, -1, -1, -1);
                } else {
                    resetAndReplaceFragment(UpdateProfileFragment.newInstance(), true
                            , R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                }
            } else {
                Intent intentProfile = UpdateProfileActivity.createIntent(getContext());
                updateProfileLauncher.launch(intentProfile);
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
            }
        });

        // Verification-method item, routed the same way as the profile item. The item's current
        // value, the phone number set in showAccount, is passed to the fragment or activity.
        binding.secondSetting.setOnItemClickListener(() -> {
            if (DeviceUtils.isTablet(requireContext())) {
                if (requireActivity() instanceof AccountActivity) {
                    if (AppState.lastRequestCode == binding.secondSetting.getId()) return;
                    selectSettingItem(binding.secondSetting);
                    resetAndReplaceFragment(VerificationMethodFragment.newInstance(binding.secondSetting.getValue()),
                            false, -1, -1, -1, -1);
                } else {
                    resetAndReplaceFragment(VerificationMethodFragment.newInstance(binding.secondSetting.getValue()),
                            true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                }
            } else {
                Intent intentEditVerify = VerificationMethodActivity.newIntent(getContext(), binding.secondSetting.getValue());
                verificationMethodLauncher.launch(intentEditVerify);
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
            }
        });

        binding.thirdSetting.setOnItemClickListener(() -> {
            // The presenter decides what follows this request; its outcome comes back through the
            // AccountView callbacks.
            presenter.requestVerification(1);
        });
        // A TextView only runs a marquee while selected, so this lets a long alias scroll if the
        // layout uses marquee ellipsizing.
        binding.titleText.setSelected(true);
    }

    /**
     * Moves the highlight. The previously selected view is looked up by the id stored in
     * AppState.lastRequestCode and cleared, then the new id is stored. Example: with the profile
     * item highlighted, tapping the verification item clears the profile item and stores the
     * verification item's id. A value of -1 skips the clearing step.
     */
    public void selectSettingItem(SettingItem settingItem) {
        if (AppState.lastRequestCode > -1) {
            requireActivity().findViewById(AppState.lastRequestCode).setSelected(false);
        }
        AppState.lastRequestCode = settingItem.getId();
        settingItem.setSelected(true);
    }

    @Override
    public void showAccount(Account account) {
        // Also stored globally in AppState.currentAccount for other screens. With no avatar URL,
        // the presenter is asked to load one while an alias-only placeholder is drawn with an
        // empty URL.
        AppState.currentAccount = account;
        if(DeviceUtils.isEmpty(account.avatar)){
            presenter.loadAvatar(account);
            binding.avatar.setAvatarSingle(account.alias, "");
        }else{
            binding.avatar.setAvatarSingle(account.alias, account.avatar);
        }
        // The trusted badge is visible only for trusted accounts; its click listener is replaced
        // on every call, so repeated loads do not stack listeners.
        binding.coverImage.setVisibility(account.isTrusted ? View.VISIBLE : View.GONE);
        binding.titleText.setText(account.alias);
        // The SIP id is inserted into the txt_username_format string resource.
        binding.subtitleText.setText(getResources().getString(R.string.txt_username_format, account.sipId));

        binding.coverImage.setOnClickListener(view -> {
            ViewUtils.showBalloon(getContext(), balloon, view, Edge.BOTTOM);
        });
        binding.secondSetting.setSettingValue(account.phone);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        // The view is detached before the binding is dropped. Resetting lastRequestCode to -1
        // means the next instance starts with no item highlighted.
        presenter.detachView();
        binding = null;
        AppState.lastRequestCode = -1;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made in the sub-screens. The fragment also
        // registers itself as the host activity's appSettings.
        presenter.loadAccount();
        ((BaseActivity) requireActivity()).appSettings = this;
    }

    @Override
    public void openMultiPasswordSetup() {
        // Sets the shared retry limit to 2 before the master-password setup opens. In MainActivity
        // on a tablet, the screen goes into the fcv_detail pane and AppState.detailPaneOpened is
        // set. In other tablet hosts, it is pushed onto the back stack. On phones, it is a plain
        // startActivity whose result is not observed.
        AppState.maxRetries = 2;
        if (DeviceUtils.isTablet(requireContext())) {
            if (requireActivity() instanceof MainActivity) {
                BaseActivity activity = (MainActivity) requireActivity();
                AppState.detailPaneOpened = true;
                activity.showFragment(SettingMasterPasswordFragment.newInstance(), R.id.fcv_detail, "", true,
                        R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            } else {
                replaceFragment(SettingMasterPasswordFragment.newInstance(), true
                        , R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } else {
            Intent intent = SettingMasterPasswordActivity.createIntent(getContext());
            startActivity(intent);
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }

    }

    @Override
    public void openPasswordSetup() {
        // Tablets slide the next screen in from the bottom and phones from the right; the two
        // methods below use the same rule.
        Intent intent = InputCurrentPassActivity.createIntent(getContext());
        changeCurrentPassLauncher.launch(intent);
        if (DeviceUtils.isTablet(requireContext())) {
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
        } else {
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    @Override
    public void openMultiPasswordVerify() {
        Intent intent = InputMstPassActivity.createIntent(requireContext());
        passwordLauncher.launch(intent);
        if (DeviceUtils.isTablet(requireContext())) {
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
        } else {
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }

    @Override
    public void openPasswordVerify(String action) {
        // The action string and a true flag go to UpdatePasswordActivity, and the result returns
        // through passwordLauncher.
        Intent intent = UpdatePasswordActivity.createIntent(requireContext(), action, true);
        passwordLauncher.launch(intent);
        if (DeviceUtils.isTablet(requireContext())) {
            requireActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.nothing);
        } else {
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }
}

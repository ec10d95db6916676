/*
 * Lets the user edit an account's alias, avatar, gender and birthday and passes the result to a
 * presenter for saving. onCreateView builds the view binding and the presenter, setUp asks the
 * presenter to load the profile, and showAccount receives it, seeding both the original* snapshot
 * and the selected* working values. Input listeners and restoreState update the selected* values
 * and call refreshSaveButton, which compares them against the snapshot. On submit an Account is
 * assembled from the selected values; closeScreen copies them into the snapshot and notifies the
 * host activity's dialog callback.
 */
package com.galdarel.messenger.ui.updateProfile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import lib.ui.display.util.DisplayUtils;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.data.db.table.Account;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.profile.ProfileActivity;
import com.galdarel.messenger.ui.profile.account.AccountActivity;

import app.database.LocalStore;
import app.ui.binding.UpdateProfileBinding;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideSchedulerProviderFactory;
import app.network.api.MessengerApi;
import app.util.AppState;
import app.util.Preconditions;
import app.util.BundleRestorer;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;
import e.i.a.o.updateprofile.ProfileDialogCallback;
import e.i.a.o.updateprofile.UpdateProfileDatePickerDialog;
import e.i.a.o.updateprofile.ChangeAvatarDialog;
import e.i.a.o.updateprofile.UpdateProfilePresenterImpl;
import e.i.a.o.updateprofile.UpdateProfilePresenter;
import e.i.a.o.updateprofile.UpdateProfileView;

import java.io.File;

import javax.inject.Inject;

public class UpdateProfileFragment
extends BaseFragment
implements UpdateProfileView,
BundleRestorer {
    /**
     * Created in onCreateView and set to null in onDestroyView, so it is only usable while the
     * view exists.
     */
    public UpdateProfileBinding binding;

    /**
     * Account delivered by the presenter through showAccount and returned by getAccount.
     */
    public Account account;

    /**
     * Set only by restoreState after an image passes the size check; this, not selectedAvatar, is
     * what submit sends. It stays empty when no new image was picked.
     */
    public String newAvatarPath = "";

    /**
     * Working gender value. The code maps -1 to settingFourth, 0 to settingSecond and 1 to
     * settingThird, both when loading and when a setting is tapped.
     */
    public int selectedGender = -1;

    public String selectedBirthday = "";

    /**
     * Snapshot of the values as last loaded or saved; refreshSaveButton compares the selected*
     * fields against these.
     */
    public String originalAlias = "";
    public String originalBirthday = "";
    public String originalAvatar = "";
    public int originalGender = -1;

    public String selectedAlias = "";
    public String selectedAvatar = "";

    /**
     * Assigned by hand in onCreateView from the activity component rather than through an injector
     * call here.
     */
    @Inject
    public UpdateProfilePresenter<UpdateProfileView> presenter;

    /**
     * Stays null unless onAttach finds one of the three supported host activities.
     */
    public ProfileDialogCallback dialogCallback;

    // Save is enabled only when something changed and the alias is longer than one character
    public final void refreshSaveButton() {
        boolean isEnabled = false;
        if (this.selectedGender != this.originalGender || !this.selectedBirthday.equals(this.originalBirthday) || !this.selectedAlias.equals(this.originalAlias) || !this.selectedAvatar.equals(this.originalAvatar)) {
            // Any change is enough to pass the first check, but the trimmed alias must then have
            // at least two characters. With the gender changed and the alias " A ", the trimmed
            // length is 1 and the button stays disabled; with "Al" it becomes enabled.
            isEnabled = this.binding.editText.getText().toString().trim().length() <= 1 ? false : true;
            this.binding.submitButton.setEnableButton(isEnabled);
        } else {
            this.binding.submitButton.setEnableButton(isEnabled);
        }
    }

    @Override
    public void restoreState(Bundle bundle) {
        File file;
        // Reads the image path written into the bundle under "image_uri_argument"; a missing key
        // gives "" and the existence check below then returns early.
        String imagePath = bundle.getString("image_uri_argument", "");
        if (!(file = new File(imagePath)).exists()) {
            return;
        }
        // Reject images larger than 3 MB
        if (file.length() / 1024L > 3072L) {
            this.showMessageDialog(R.string.title_notification, R.string.error_change_avatar);
            return;
        }
        this.newAvatarPath = imagePath;
        this.selectedAvatar = imagePath;
        // Updates the preview immediately and relies on account already having been set by
        // showAccount.
        this.binding.avatar.setAvatarSingle(this.account.alias, imagePath);
        this.refreshSaveButton();
    }

    @Override
    public void showAccount(Account account) {
        this.account = account;
        this.originalAlias = account.alias;
        UpdateProfileBinding binding = this.binding;
        // Applies the input filters before setting the text, so the loaded alias passes through
        // the same filters as typed input.
        binding.editText.setFilters(DeviceUtils.getInputFilters(true));
        binding.editText.setText(account.alias);
        this.originalAlias = account.alias;
        binding.avatar.setAvatarSingle(this.originalAlias, account.avatar);
        // A null avatar is stored as "" so the equals comparisons in refreshSaveButton never see
        // null.
        this.originalAvatar = this.selectedAvatar = account.avatar != null ? account.avatar : "";
        this.originalGender = this.selectedGender = account.gender;
        // Only one of the three gender settings is checked. A value outside -1, 0 and 1 leaves all
        // three unchecked.
        switch (this.selectedGender) {
            case -1: {
                binding.settingFourth.setCheck(true);
                break;
            }
            case 0: {
                binding.settingSecond.setCheck(true);
                break;
            }
            case 1: {
                binding.settingThird.setCheck(true);
            }
        }
        String title;
        // An empty or null birthday shows the placeholder string while the working value stays "",
        // so the placeholder text is never counted as a change.
        if (TextUtils.isEmpty(account.birthday)) {
            title = this.getResources().getString(R.string.choice_birthday);
            this.selectedBirthday = "";
        } else {
            title = account.birthday;
            this.selectedBirthday = title;
        }
        this.originalBirthday = this.selectedBirthday;
        binding.titleText.setText(title);
        binding.settingFirst.setOnToggleClickListener(isChecked -> this.showToastId(R.string.feature_not_yet_developed));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_update_profile, container, false);
        ViewAvatar avatar = (ViewAvatar) rootView.findViewById(R.id.av_avatar_profile);
        ConstraintLayout ctHeader = (ConstraintLayout) rootView.findViewById(R.id.ct_header);
        View divider = rootView.findViewById(R.id.divider);
        CustomEditText editText = (CustomEditText) rootView.findViewById(R.id.edt_change_alias);
        FrameLayout flHeader = (FrameLayout) rootView.findViewById(R.id.fl_header);
        ImageView ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        AppCompatImageView ivChangeAvatar = (AppCompatImageView) rootView.findViewById(R.id.iv_change_avatar);
        LinearLayout llRootView = (LinearLayout) rootView.findViewById(R.id.ll_root_view);
        SettingItem stEnableShowInfo = (SettingItem) rootView.findViewById(R.id.st_enable_show_info);
        SettingItem stGenderFemale = (SettingItem) rootView.findViewById(R.id.st_gender_female);
        SettingItem stGenderMale = (SettingItem) rootView.findViewById(R.id.st_gender_male);
        SettingItem stGenderUnknown = (SettingItem) rootView.findViewById(R.id.st_gender_unknown);
        CustomTextView tvChangeBirthday = (CustomTextView) rootView.findViewById(R.id.tv_change_birthday);
        CustomPrimaryButton tvEditSave = (CustomPrimaryButton) rootView.findViewById(R.id.tv_edit_save);
        CustomTextView tvTitle = (CustomTextView) rootView.findViewById(R.id.tv_title);

        // Header, divider and header frame are optional; every other view is required
        String missingId = null;
        if (avatar == null) {
            missingId = "avAvatarProfile";
        } else if (editText == null) {
            missingId = "edtChangeAlias";
        } else if (ivBack == null) {
            missingId = "ivBack";
        } else if (ivChangeAvatar == null) {
            missingId = "ivChangeAvatar";
        } else if (llRootView == null) {
            missingId = "llRootView";
        } else if (stEnableShowInfo == null) {
            missingId = "stEnableShowInfo";
        } else if (stGenderFemale == null) {
            missingId = "stGenderFemale";
        } else if (stGenderMale == null) {
            missingId = "stGenderMale";
        } else if (stGenderUnknown == null) {
            missingId = "stGenderUnknown";
        } else if (tvChangeBirthday == null) {
            missingId = "tvChangeBirthday";
        } else if (tvEditSave == null) {
            missingId = "tvEditSave";
        } else if (tvTitle == null) {
            missingId = "tvTitle";
        }
        if (missingId != null) {
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        this.binding = new UpdateProfileBinding((ConstraintLayout) rootView, avatar, ctHeader, divider, editText, flHeader, ivBack,
                ivChangeAvatar, llRootView, stEnableShowInfo, stGenderFemale, stGenderMale, stGenderUnknown, tvChangeBirthday,
                tvEditSave, tvTitle);

        // Inject the presenter from the activity component
        BaseComponent component = this.getActivityComponent();
        // Without an activity component no presenter is built, ButterKnife is not bound and the
        // view is not attached.
        if (component != null) {
            ActivityComponentImpl componentImpl = (ActivityComponentImpl) component;
            SchedulerProvider schedulerProvider = ProvideSchedulerProviderFactory.provideSchedulerProvider(componentImpl.activityModule);
            LocalStore localStore = componentImpl.appComponent.getLocalStore();
            Preconditions.checkNotNullFromComponent(localStore);
            MessengerApi messengerApi = componentImpl.appComponent.getMessengerApi();
            Preconditions.checkNotNullFromComponent(messengerApi);
            UpdateProfilePresenterImpl<UpdateProfileView> presenterImpl = new UpdateProfilePresenterImpl<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkNotNullFromProvides(presenterImpl);
            this.presenter = presenterImpl;
            // The ButterKnife binding and attachView run only after the presenter exists.
            this.unbinder = ButterKnife.bind(this, this.binding.rootView);
            this.presenter.attachView(this);
        }
        return this.binding.rootView;
    }

    public static UpdateProfileFragment newInstance() {
        // Gives the fragment an empty arguments bundle.
        Bundle args = new Bundle();
        UpdateProfileFragment fragment = new UpdateProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showErrorMessage() {
        this.showToastId(R.string.update_profile_failed);
    }

    @Override
    public void closeScreen() {
        // After a save the snapshot is made equal to the working values, so the following
        // refreshSaveButton call disables Save until the user edits again.
        this.originalGender = this.selectedGender;
        this.originalBirthday = this.selectedBirthday;
        this.originalAvatar = this.selectedAvatar;
        this.originalAlias = this.selectedAlias;
        this.refreshSaveButton();
        if (this.dialogCallback != null) {
            this.dialogCallback.onDialogDismissed();
        }
    }

    @Override
    public String getStringRes(int resourceId) {
        return this.getString(resourceId);
    }

    @Override
    public void setUp(View rootView) {
        // The profile is requested here, so the listeners set up below can fire before showAccount
        // has filled in the fields.
        DeviceUtils.hideSoftKeyboard(rootView, this.getActivity());
        this.presenter.loadProfile();
        // When status bar padding is needed, the AccountActivity host hides the back button and no
        // padding is added; every other host pads the header by the status bar height and shows
        // the button.
        if (DeviceUtils.needsStatusBarPadding(this.getContext())) {
            if (this.requireActivity() instanceof AccountActivity) {
                this.binding.backButton.setVisibility(View.GONE);
            } else {
                this.binding.headerFrame.setPadding(0, DisplayUtils.DensityUtils.getStatusBarHeight(this.getResources()), 0, 0);
                this.binding.backButton.setVisibility(View.VISIBLE);
            }
        }
        this.binding.backButton.setOnClickListener(v -> {
            // Inside MainActivity the fragment pops its own back stack entry; other hosts use
            // their normal back handling.
            if (this.requireActivity() instanceof MainActivity) {
                this.requireActivity().getSupportFragmentManager().popBackStack();
            } else {
                this.requireActivity().onBackPressed();
            }
        });
        this.binding.titleText.setOnClickListener(v -> {
            // The dialog is given this fragment and the current working birthday to start from.
            UpdateProfileDatePickerDialog dialog = new UpdateProfileDatePickerDialog(this, this.requireContext(), this.selectedBirthday);
            dialog.show();
        });
        this.binding.settingFirst.setOnCheckedChangeListener(isChecked -> {
            this.showToast("stEnableShowInfo: " + isChecked);
        });
        // Each gender setting unchecks the other two, which keeps the three mutually exclusive.
        this.binding.settingSecond.setOnCheckedChangeListener(isChecked -> {
            this.binding.settingThird.setCheck(false);
            this.binding.settingFourth.setCheck(false);
            this.selectedGender = 0;
            this.refreshSaveButton();
        });
        this.binding.settingThird.setOnCheckedChangeListener(isChecked -> {
            this.binding.settingSecond.setCheck(false);
            this.binding.settingFourth.setCheck(false);
            this.selectedGender = 1;
            this.refreshSaveButton();
        });
        this.binding.settingFourth.setOnCheckedChangeListener(isChecked -> {
            this.binding.settingThird.setCheck(false);
            this.binding.settingSecond.setCheck(false);
            this.selectedGender = -1;
            this.refreshSaveButton();
        });
        this.binding.editText.addTextChangedListener(new TextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit copies the raw text, spaces included, into selectedAlias. The trim
                // applies only to the length check in refreshSaveButton.
                UpdateProfileFragment.this.selectedAlias = s.toString();
                UpdateProfileFragment.this.refreshSaveButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.binding.editText.setFilters(DeviceUtils.getInputFilters(true));
        this.binding.icon.setOnClickListener(v -> {
            new ChangeAvatarDialog(this, this.getActivity());
        });
        this.binding.submitButton.setOnClickListener(v -> {
            // The loading state is shown before the request is handed to the presenter.
            this.showLoading();
            // A fresh Account carries only the four edited fields; the alias comes straight from
            // the text box without trimming.
            Account account = new Account();
            account.alias = this.binding.editText.getText().toString();
            account.avatar = this.newAvatarPath;
            account.gender = this.selectedGender;
            account.birthday = this.selectedBirthday;
            this.presenter.saveProfile(account);
        });
    }

    @Override
    public Account getAccount() {
        return this.account;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ProfileDialogCallback callback;
        // The callback depends on the host activity type. Any other host returns early and leaves
        // dialogCallback null, so closeScreen then skips the notification.
        if (this.requireActivity() instanceof UpdateProfileActivity) {
            callback = (ProfileDialogCallback) this.requireActivity();
        } else if (this.requireActivity() instanceof ProfileActivity) {
            callback = (ProfileActivity) this.requireActivity();
        } else {
            if (!(this.requireActivity() instanceof MainActivity)) {
                return;
            }
            callback = (MainActivity) this.requireActivity();
        }
        this.dialogCallback = callback;
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before binding is cleared, and two global AppState flags are
        // reset as the view goes away.
        this.presenter.detachView();
        AppState.isMediaPlaying = false;
        AppState.isLoadingContacts = false;
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Each time the fragment resumes it registers itself as the host BaseActivity's
        // appSettings.
        super.onResume();
        ((BaseActivity)this.requireActivity()).appSettings = this;
    }
}

/*
 * Shows the current account's details screen by inflating the account layout, wrapping its views
 * in a ProfileDetailBinding and placing an AccountFragment in it. On a tablet with
 * AppConfig.enabled set, the activity returns RESULT_OK and closes at once without showing
 * anything. On a tablet otherwise, the fragment is added straight into fl_content after the back
 * stack is cleared. On a phone, it goes through resetAndReplaceFragment, and the profile editor
 * may be relaunched first when the profile item was the last one selected.
 */
package com.galdarel.messenger.ui.profile.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.ViewAvatar;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileActivity;
import com.galdarel.messenger.ui.updateProfile.UpdateProfileFragment;

import app.pin.widget.AppConfig;
import app.ui.binding.ProfileDetailBinding;
import app.util.AppState;
import app.ui.util.DeviceUtils;

/**
 * Activity quản lý thông tin chi tiết về tài khoản hiện tại,cho phép update avatar, update tên hiển thị và thay đổi mật khẩu
 *
 */
public class AccountActivity extends BaseActivity {

    public ProfileDetailBinding binding;
    public static Intent createIntent(Context context) {
        return new Intent(context, AccountActivity.class);
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which the Activity Result API requires. A RESULT_OK from the profile editor swaps in
     * UpdateProfileFragment with no back-stack entry and no animations; the four -1 values stand
     * for "no animation".
     */
    public ActivityResultLauncher<Intent> updateProfileLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if(result.getResultCode() == Activity.RESULT_OK){
                    resetAndReplaceFragment(UpdateProfileFragment.newInstance(), false
                            , -1, -1,-1, -1);
                }
            });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must still run before finish(), or Android throws for a missing super
        // call; the empty Intent gives the caller an OK result with no extras.
        if (DeviceUtils.isTablet(this) && AppConfig.enabled) {
            super.onCreate(savedInstanceState);
            setResult(Activity.RESULT_OK, new Intent());
            finish();
            return;
        }
        super.onCreate(savedInstanceState);

        // Bind the views; only the fragment container is required here.
        View rootView = getLayoutInflater().inflate(R.layout.activity_account_layout, null, false);
        ViewAvatar avatar = rootView.findViewById(R.id.avatar);
        ConstraintLayout ctAccountInfo = rootView.findViewById(R.id.ct_account_info);
        FrameLayout flContainer = rootView.findViewById(R.id.fl_container);
        // Only the container is checked; the other looked-up views may be null and are passed into
        // the binding as they are.
        if (flContainer == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("flContainer"));
        }
        LinearLayout flContent = rootView.findViewById(R.id.fl_content);
        FrameLayout flHeader = rootView.findViewById(R.id.fl_header);
        View guideline = rootView.findViewById(R.id.guideline);
        AppCompatImageView ivBack = rootView.findViewById(R.id.iv_back);
        ImageFilterView ivTrusted = rootView.findViewById(R.id.iv_trusted);
        RelativeLayout rlContactDetail = rootView.findViewById(R.id.rl_contact_detail);
        RelativeLayout rlHeader = rootView.findViewById(R.id.rl_header);
        SettingItem stChangePass = rootView.findViewById(R.id.st_change_pass);
        SettingItem stProfile = rootView.findViewById(R.id.st_profile);
        SettingItem stVerificationMethod = rootView.findViewById(R.id.st_verification_method);
        CustomTextView tvAlias = rootView.findViewById(R.id.tv_alias);
        CustomTextView tvSipid = rootView.findViewById(R.id.tv_sipid);
        CustomTextView tvTitle = rootView.findViewById(R.id.tv_title);
        binding = new ProfileDetailBinding(rootView, avatar, ctAccountInfo, flContainer, flContent, flHeader,
                guideline, ivBack, ivTrusted, rlContactDetail, rlHeader, stChangePass, stProfile,
                stVerificationMethod, tvAlias, tvSipid, tvTitle);
        setContentView(binding.root);

        restoreStatusBarColor();
        
        // Phone, light-mode path only: when AppState.lastRequestCode still holds the profile
        // item's id, the profile editor is reopened immediately and its OK result lands in
        // updateProfileLauncher.
        if(AppConfig.enabled && !DeviceUtils.isTablet(this) && AppConfig.enabled && !AppState.isDarkMode
                && AppState.lastRequestCode == R.id.st_profile){
            Intent intentProfile = UpdateProfileActivity.createIntent(this);
            updateProfileLauncher.launch(intentProfile);
            overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }

        if (DeviceUtils.isTablet(this)) {
            AccountFragment fragment = new AccountFragment();

            // Clearing both the fragment back stack and backStackTags before the add keeps the
            // account fragment as the single entry in this activity.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            backStackTags.clear();

            String tag = fragment.getClass().getName() + "";
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            String currentTag = getTopFragmentTag();
            // The class name is the tag, so the add is skipped when an AccountFragment is already
            // on top, for example if the same check runs twice and would otherwise stack a
            // duplicate.
            if (currentTag == null || !tag.contentEquals(currentTag)) {
                ft.add(R.id.fl_content, fragment, tag);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                ft.commit();
            }
        } else {
            resetAndReplaceFragment(new AccountFragment(), false, -1, -1, -1,-1);
        }
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_container;
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set before super.onBackPressed() so the screen slides out to the
        // right as it closes.
        overridePendingTransition(0, R.anim.slide_out_right);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

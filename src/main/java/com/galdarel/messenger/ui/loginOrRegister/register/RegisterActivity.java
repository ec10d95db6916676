/*
 * Runs a four-step registration flow inside one fragment container: alias, account info,
 * verification type, then verification code. Each step entry moves the progress bar across one
 * quarter (0–25, 25–50, 50–75, 75–100), stores the step in registerStep and sets the title. The
 * ProgressView callbacks showTitle, showMessage and showProgress each push the next step's
 * fragment onto the back stack. Back handling reads registerStep to rewind the bar and title
 * before popping. onCreate builds the presenter from the activity component and turns the intent's
 * token extras into tokenInfo, which the steps read.
 */
package com.galdarel.messenger.ui.loginOrRegister.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.loginOrRegister.inputOTP.InputOTPFragment;
import com.galdarel.messenger.ui.loginOrRegister.register.inputAliasName.InputAliasNameFragment;
import com.galdarel.messenger.ui.loginOrRegister.register.inputVerificationType.InputVerificationTypeFragment;
import com.galdarel.messenger.ui.loginOrRegister.register.registerAccount.RegisterAccountFragment;

import app.util.TaggedValue;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.login.progress.ProgressAnimation;
import app.login.progress.ProgressContract;
import app.login.progress.ProgressPresenter;
import app.login.progress.ProgressView;
import app.ui.util.AppUtils;
import app.scheduler.SchedulerProvider;
import app.util.Preconditions;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

public class RegisterActivity extends BaseActivity implements ProgressView {

    @BindView(R.id.progress_bar)
    public ProgressBar progressBar;
    @BindView(R.id.tv_register_title)
    public CustomTextView tvRegisterTitle;
    @Inject
    public ProgressContract<ProgressView> presenter;
    /**
     * Stored by setProgressVisible; at the code step it decides whether back returns to the
     * verification-type step or goes to backListener.
     */
    public boolean verificationTypeSet = false;
    /**
     * Written only by the three step methods and showProgress. onCreate sets it through
     * showAliasStep, so it is set before handleBackNavigation switches on it.
     */
    public AppUtils.InputStep registerStep;
    public RegisterBackListener backListener;
    /**
     * Holds the token type and the token joined by one space, so type T and token X give "T X".
     * InputAliasNameFragment copies it and getStatusText returns it.
     */
    public String tokenInfo="";

    /**
     * The extra keys "token" and "token_type" must match the keys onCreate reads.
     */
    public static Intent createIntent(Context context, String token, String tokenType) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("token_type", tokenType);
        return intent;
    }

    @Override
    public void showProgress(int from, String verifyToken, String email, boolean isChange) {
        hideKeyboard();
        ProgressAnimation animation = new ProgressAnimation(progressBar, 75f, 100f, true);
        animation.setDuration(350);
        progressBar.startAnimation(animation);
        registerStep = AppUtils.InputStep.INPUT_VERIFICATION_CODE;
        tvRegisterTitle.setText(getString(R.string.verification_account));
        addFragmentToContainer(InputOTPFragment.newInstanceWithEmail(
                from, verifyToken, email, isChange), true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public void showMessage(String message, String from, String login_id) {
        hideKeyboard();
        showVerificationTypeStep(true);
        addFragmentToContainer(InputVerificationTypeFragment.newInstance(login_id, message, from),
                true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before binding so that progressBar and tvRegisterTitle can be
        // found.
        setContentView(R.layout.register_host_activity_layout);
        restoreStatusBarColor();
        // Build the presenter from the activity component's dependencies
        ActivityComponentImpl component = (ActivityComponentImpl) this.activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNullFromComponent(localStore);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        Preconditions.checkNotNullFromComponent(messengerApi);
        ProgressPresenter<ProgressView> progressPresenter = new ProgressPresenter<>(schedulerProvider, localStore, messengerApi);
        Preconditions.checkNotNullFromProvides(progressPresenter);
        presenter = progressPresenter;
        // Binding has to happen before showAliasStep below, which touches progressBar and
        // tvRegisterTitle.
        unbinder = ButterKnife.bind(this);
        presenter.attachView(this);
        if (getIntent() != null) {
            String token = getIntent().getStringExtra("token");
            tokenInfo = getIntent().getStringExtra("token_type") + " " + token;
        }
        hideKeyboard();
        showAliasStep(true);
        // The first fragment replaces the container without a back-stack entry or animations. A
        // back press at the alias step therefore reaches the default branch with nothing to pop.
        replaceFragmentInContainer(new InputAliasNameFragment(), false, -1, -1, -1, -1);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(TaggedValue taggedValue) {
        super.onEventBus(taggedValue);
        if (taggedValue != null) {
            switch (taggedValue.tag) {
                case 43:
                case 44:
                    dismissLoading();
                    break;
            }
        }
    }


    @Override
    public void showTitle(String aliasName) {
        hideKeyboard();
        showAccountInfoStep(true);
        Fragment fragment = new RegisterAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putString("alias_name", aliasName);
        fragment.setArguments(bundle);
        addFragmentToContainer(fragment, true, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void setProgressVisible(boolean isVerificationTypeSet) {
        this.verificationTypeSet = isVerificationTypeSet;
    }

    /**
     * The animated flag is false when called from back navigation, so the bar jumps straight back,
     * for example from 50 down to 25.
     */
    public final void showAliasStep(boolean isAnimated) {
        ProgressAnimation animation = new ProgressAnimation(progressBar, 0f, 25f, isAnimated);
        animation.setDuration(350);
        progressBar.startAnimation(animation);
        registerStep = AppUtils.InputStep.INPUT_ALIAS;
        tvRegisterTitle.setText(getString(R.string.register_new_account));
    }

    public final void showAccountInfoStep(boolean isAnimated) {
        ProgressAnimation animation = new ProgressAnimation(progressBar, 25f, 50f, isAnimated);
        animation.setDuration(350);
        progressBar.startAnimation(animation);
        registerStep = AppUtils.InputStep.INPUT_ACCOUNT_INFO;
        tvRegisterTitle.setText(getString(R.string.create_account));
    }

    public final void showVerificationTypeStep(boolean isAnimated) {
        ProgressAnimation animation = new ProgressAnimation(progressBar, 50f, 75f, isAnimated);
        animation.setDuration(350);
        progressBar.startAnimation(animation);
        registerStep = AppUtils.InputStep.INPUT_VERIFICATION_TYPE;
        tvRegisterTitle.setText(getString(R.string.verification_account));
    }

    /**
     * Each case first restores the previous step's bar and title, then lets the base class pop the
     * top fragment. For example, at INPUT_VERIFICATION_TYPE it shows 25–50 with the create-account
     * title and pops back to account info. At the code step without a verification type, nothing
     * is popped and the decision goes to backListener.
     */
    public final void handleBackNavigation() {
        switch (registerStep) {
            case INPUT_ACCOUNT_INFO:
                showAliasStep(false);
                super.onBackPressed();
                break;
            case INPUT_VERIFICATION_TYPE:
                showAccountInfoStep(false);
                super.onBackPressed();
                break;
            case INPUT_VERIFICATION_CODE:
                if (verificationTypeSet) {
                    showVerificationTypeStep(false);
                    // Cleared so that a later visit to the code step does not reuse the stale
                    // choice.
                    verificationTypeSet = false;
                    super.onBackPressed();
                } else {
                    backListener.onBackRequested();
                }
                break;
            default:
                super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fl_register_container;
    }
    @Override
    public String getStatusText() {
        return tokenInfo;
    }

    /**
     * Receives back presses at the code step when no verification type was chosen.
     */
    public interface RegisterBackListener {
        void onBackRequested();
    }
}

/*
 * Shows the invite-code entry screen and checks the typed code with a presenter. onCreate inflates
 * the layout and confirms every required view exists, then builds an InviteCodePresenter from the
 * activity component and attaches this activity as its view. It then wires the listeners. The next
 * button sends the text to presenter.checkInviteCode, and the presenter answers through
 * onCodeVerified or showError. A verified code opens RegisterActivity with request code 1001. A
 * result of 1001 coming back is passed up and closes this screen. The presenter is attached in
 * onCreate and detached in onDestroy.
 */
package com.galdarel.messenger.ui.loginOrRegister.register.inputQrCode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.CheckInviteCodeResponse;
import com.galdarel.messenger.network.restful.model.response.loginOrReg.DataCheckInviteCodeResponse;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.dialog.ErrorDialog;
import com.galdarel.messenger.ui.loginOrRegister.register.RegisterActivity;
import com.galdarel.messenger.ui.loginOrRegister.register.scanQrCode.ScanQrCodeActivity;

import app.database.LocalStore;
import app.ui.binding.EditTextButtonBinding;
import app.di.component.ActivityComponentImpl;
import app.util.Preconditions;
import app.di.module.ProvideDataStoreFactory;
import app.scheduler.SchedulerProvider;
import app.network.api.MessengerApi;
import app.register.invite.InviteCodeContract;
import app.register.invite.InviteCodePresenter;
import app.register.invite.InviteCodeTextWatcher;
import app.register.invite.InviteCodeView;

import javax.inject.Inject;

public class InputQrCodeActivity extends BaseActivity implements InviteCodeView {

    public EditTextButtonBinding binding;
    @Inject public InviteCodeContract<InviteCodeView> presenter;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, and its root is later cast to ConstraintLayout as
        // the binding root.
        View view = getLayoutInflater().inflate(R.layout.activity_qr_code_typing_layout, null, false);
        String missingId;
        // Each failed lookup of a required view records that view's name and breaks out to the
        // throw at the end. The success path returns at the end of the block, so reaching the
        // throw means a view was missing.
        bindViews: {
            CustomEditText edtEnterReferralCode = view.findViewById(R.id.edt_enter_referral_code);
            if (edtEnterReferralCode == null) {
                missingId = "edtEnterReferralCode";
                break bindViews;
            }
            FrameLayout flScanQrCode = view.findViewById(R.id.fl_scan_qr_code);
            if (flScanQrCode == null) {
                missingId = "flScanQrCode";
                break bindViews;
            }
            AppCompatImageView imgBackGround = view.findViewById(R.id.img_back_ground);
            if (imgBackGround == null) {
                missingId = "imgBackGround";
                break bindViews;
            }
            AppCompatImageView ivBack = view.findViewById(R.id.iv_back);
            if (ivBack == null) {
                missingId = "ivBack";
                break bindViews;
            }
            // The two guidelines are not null-checked, so the binding may hold null for them.
            Guideline leftGuideline30 = view.findViewById(R.id.leftGuideline30);
            Guideline rightGuideline70 = view.findViewById(R.id.rightGuideline70);
            RelativeLayout rlHeader = view.findViewById(R.id.rl_header);
            if (rlHeader == null) {
                missingId = "rlHeader";
                break bindViews;
            }
            ConstraintLayout rootView = view.findViewById(R.id.root_view);
            if (rootView == null) {
                missingId = "rootView";
                break bindViews;
            }
            CustomPrimaryButton tvNext = view.findViewById(R.id.tv_next);
            if (tvNext == null) {
                missingId = "tvNext";
                break bindViews;
            }
            AppCompatTextView tvTitle = view.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                missingId = "tvTitle";
                break bindViews;
            }
            binding = new EditTextButtonBinding((ConstraintLayout) view, edtEnterReferralCode, flScanQrCode,
                    imgBackGround, ivBack, leftGuideline30, rightGuideline70, rlHeader, rootView, tvNext, tvTitle);
            setContentView(binding.root);
            restoreStatusBarColor();

            // Build the presenter from the activity component's dependencies
            ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
            // The scheduler comes from the activity module, while the store and API come from the
            // app component held by the same activity component.
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
            LocalStore localStore = component.appComponent.localStore();
            Preconditions.checkNotNull(localStore);
            MessengerApi messengerApi = component.appComponent.messengerApi();
            Preconditions.checkNotNull(messengerApi);
            InviteCodePresenter<InviteCodeView> inviteCodePresenter =
                    new InviteCodePresenter<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkProvided(inviteCodePresenter);
            presenter = inviteCodePresenter;

            // ButterKnife binds before attachView, so views bound through annotations exist before
            // the presenter can call back.
            unbinder = ButterKnife.bind(this);
            presenter.attachView(this);

            // The next button starts disabled, and the text watcher receives this activity so it
            // can react to what is typed.
            binding.button.setEnableButton(false);

            binding.container.setOnClickListener(v -> hideKeyboard());
            binding.editText.addTextChangedListener(new InviteCodeTextWatcher(this));
            // Tapping the field moves the cursor to the end of the current text.
            binding.editText.setOnClickListener(v -> binding.editText.setSelection(binding.editText.length()));
            // Opening the scanner closes this screen, so pressing back from the scanner does not
            // return here.
            binding.frame.setOnClickListener(v -> {
                startActivityWithSlide(ScanQrCodeActivity.createIntent(this));
                super.finish();
            });
            binding.imageView.setOnClickListener(v -> onBackPressed());
            binding.button.setOnClickListener(v -> {
                // The loading indicator is shown before the check starts, and the result arrives
                // later through onCodeVerified or showError.
                if(binding.editText.getText() != null) {
                    showLoading2();
                    presenter.checkInviteCode(binding.editText.getText().toString());
                }
            });
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override public int getFragmentContainerId() {
        return 0;
    }

    /**
     * Only delegates to the base class; the anonymous error dialog calls this method when it is
     * cancelled.
     */
    @Override public void finish() {
        super.finish();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // detachView pairs with attachView in onCreate and ends the link between the presenter and
        // this activity.
        hideKeyboard();
        presenter.detachView();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same code, 1001, is used as the request code in onCodeVerified. Only that result
        // code is forwarded to the caller before this screen closes, and any other result leaves
        // it open.
        if(resultCode == 1001) {
            setResult(1001);
            super.finish();
        }
    }

    @Override
    public void showError(int msgId, boolean cancelable) {
        // When cancelable is true, cancelling the dialog closes this activity. When it is false,
        // cancelling leaves the screen in place.
        new ErrorDialog(this, getString(msgId), cancelable) {
            @Override
            public void onCancel() {
                if(cancelable) {
                    InputQrCodeActivity.this.finish();
                }
            }
        }.dialog.show();
    }

    @Override public void onCodeVerified(CheckInviteCodeResponse response) {
        // The response must carry data, because its token and token type are read without a null
        // check.
        DataCheckInviteCodeResponse data = response.data;
        Intent intent = RegisterActivity.createIntent(this, data.token, data.tokenType);
        startActivityWithAnim(intent, 1001);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, InputQrCodeActivity.class);
    }
}

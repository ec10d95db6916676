/*
 * Asks for the user's current password and, once the presenter confirms it, opens
 * SetupMasterPasswordFragment in this screen's container. onCreate finds each required view in a
 * fixed order and fails with a NullPointerException naming the first one that is missing. It then
 * builds the binding, creates the presenter by hand from the activity component, and wires the
 * text filter, the clear and reveal icons, and the continue button. The presenter reports back
 * through onPasswordConfirmed, which passes the token and password on as fragment arguments, or
 * through showErrorRes, which shows a dialog.
 */
package com.galdarel.messenger.ui.securityAndPrivate.inputCurrentPass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.securityAndPrivate.lorreRa.SetupMasterPasswordFragment;

import app.common.helpers.CommonHelpers;
import app.ui.binding.InputCurrentPassBinding;
import app.util.Preconditions;
import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.ui.password.confirm.ConfirmPassPresenter;
import app.ui.password.confirm.ConfirmPassPresenterImpl;
import app.ui.password.confirm.ConfirmPassView;
import app.ui.password.confirm.InputCurrentPassWatcher;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

/**
 * Implements ConfirmPassView so that the presenter created in onCreate can call back with either a
 * confirmed token or an error message resource.
 */
public class InputCurrentPassActivity extends BaseActivity implements ConfirmPassView {
    @Inject public ConfirmPassPresenter<ConfirmPassView> presenter;
    /**
     * Null until every required view has been found in onCreate. All of the listeners read their
     * views through it.
     */
    public InputCurrentPassBinding binding;
    /**
     * When true, the next tap on the eye icon removes the transformation so the text shows. Each
     * tap flips it. onCreate starts it at true.
     */
    public boolean passwordVisible;

    /**
     * Carries no extras, so the screen needs no input from the caller.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, InputCurrentPassActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // On tablets the window draws its own system bar background with a transparent status bar.
        // Phones get a header colour further down instead.
        if (DeviceUtils.isTablet(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, getTheme()));
        }
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent. The root must be a RelativeLayout because it is cast to one
        // before the binding is built.
        View inflatedView = inflater.inflate(R.layout.activity_input_old_pass, null, false);
        // Name of the required view that is being looked up, reported if it is missing
        String missingView = "ctbUpdatePassword";
        // Each lookup first records the name of the view it is about to check, so a null result
        // leaves that name in missingView. For example, if R.id.edt_pass is absent, the chain
        // stops with missingView set to "edtPass", and the exception reads "Missing required view
        // with ID: edtPass".
        CustomPrimaryButton button = (CustomPrimaryButton) inflatedView.findViewById(R.id.ctb_update_password);
        if (button != null) {
            missingView = "edtPass";
            CustomEditText editText = (CustomEditText) inflatedView.findViewById(R.id.edt_pass);
            if (editText != null) {
                missingView = "flSecurityContainer";
                FrameLayout flSecurityContainer = (FrameLayout) inflatedView.findViewById(R.id.fl_security_container);
                if (flSecurityContainer != null) {
                    missingView = "imgClearText";
                    ImageView imgClearText = (ImageView) inflatedView.findViewById(R.id.img_clear_text);
                    if (imgClearText != null) {
                        missingView = "imgShowText";
                        ImageView imgShowText = (ImageView) inflatedView.findViewById(R.id.img_show_text);
                        if (imgShowText != null) {
                            missingView = "ivBack";
                            ImageView ivBack = (ImageView) inflatedView.findViewById(R.id.iv_back);
                            if (ivBack != null) {
                                missingView = "ivLoadingIndicator";
                                ImageView ivLoadingIndicator = (ImageView) inflatedView.findViewById(R.id.iv_loading_indicator);
                                if (ivLoadingIndicator != null) {
                                    missingView = "rlContent";
                                    RelativeLayout rlContent = (RelativeLayout) inflatedView.findViewById(R.id.rl_content);
                                    if (rlContent != null) {
                                        missingView = "rlHeader";
                                        RelativeLayout rlHeader = (RelativeLayout) inflatedView.findViewById(R.id.rl_header);
                                        if (rlHeader != null) {
                                            missingView = "rlProgressLoading";
                                            RelativeLayout rlProgressLoading = (RelativeLayout) inflatedView.findViewById(R.id.rl_progress_loading);
                                            if (rlProgressLoading != null) {
                                                missingView = "tvDesc";
                                                CustomTextView tvDesc = (CustomTextView) inflatedView.findViewById(R.id.tv_desc);
                                                if (tvDesc != null) {
                                                    missingView = "tvTitle";
                                                    CustomTextView tvTitle = (CustomTextView) inflatedView.findViewById(R.id.tv_title);
                                                    if (tvTitle != null) {
                                                        missingView = "tvValidPass";
                                                        CustomTextView tvValidPass = (CustomTextView) inflatedView.findViewById(R.id.tv_valid_pass);
                                                        if (tvValidPass != null) {
                                                            RelativeLayout rootView = (RelativeLayout) inflatedView;
                                                            // The constructor arguments follow the same order as
                                                            // the lookups above. The root comes first and
                                                            // tvValidPass last.
                                                            binding = new InputCurrentPassBinding(rootView, button, editText, flSecurityContainer, imgClearText, imgShowText, ivBack, ivLoadingIndicator, rlContent, rlHeader, rlProgressLoading, tvDesc, tvTitle, tvValidPass);
                                                            setContentView(binding.getRoot());
                                                            // Throws ClassCastException if the base class's
                                                            // activityComponent is not an ActivityComponentImpl.
                                                            ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
                                                            // The scheduler comes from the activity module,
                                                            // while the API and the local store come from the
                                                            // app component.
                                                            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
                                                            MessengerApi messengerApi = component.appComponent.messengerApi();
                                                            Preconditions.checkNotNull(messengerApi);
                                                            LocalStore localStore = component.appComponent.localStore();
                                                            Preconditions.checkNotNull(localStore);
                                                            // The presenter is built directly here, not
                                                            // injected, from the scheduler, the store and the
                                                            // API.
                                                            ConfirmPassPresenterImpl<ConfirmPassView> confirmPassPresenter = new ConfirmPassPresenterImpl<>(schedulerProvider, localStore, messengerApi);
                                                            Preconditions.checkProvided(confirmPassPresenter);
                                                            presenter = confirmPassPresenter;
                                                            // This runs after setContentView, so the views
                                                            // ButterKnife looks up already exist.
                                                            unbinder = ButterKnife.bind(this);
                                                            // The base class's status bar colour is restored
                                                            // first, then overridden on phones. This keeps the
                                                            // tablet setup above in effect.
                                                            restoreStatusBarColor();
                                                            if (!DeviceUtils.isTablet(this)) {
                                                                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_main_header));
                                                            }
                                                            // onResume runs later and switches the mode to
                                                            // ADJUST_NOTHING, so this resize mode applies only
                                                            // until the activity resumes.
                                                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                                                            // Attached before any listener that can call into
                                                            // the presenter.
                                                            presenter.attachView(this);
                                                            binding.tvTitle.setText(getString(R.string.title_setup_master_pass));
                                                            binding.tvDesc.setText(getString(R.string.msg_old_pass));
                                                            binding.primaryButton.setButtonText(getString(R.string.btn_continue));
                                                            passwordVisible = true;
                                                            DeviceUtils.setupTouchListener(findViewById(R.id.rl_content), this);
                                                            // Button is enabled only when a password is entered
                                                            binding.primaryButton.setEnableButton(!TextUtils.isEmpty(binding.editText.getText()));
                                                            // Listener
                                                            binding.editText.addTextChangedListener(new InputCurrentPassWatcher(this));
                                                            // If any character in the inserted chunk is
                                                            // whitespace, returning an empty string drops the
                                                            // whole chunk. Returning null keeps it unchanged.
                                                            // For example, pasting "ab c" inserts nothing, while
                                                            // typing "abc" is kept.
                                                            InputFilter filter = (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
                                                                for (int i = start; i < end; i++) {
                                                                    if (Character.isWhitespace(source.charAt(i))) {
                                                                        return "";
                                                                    }
                                                                }
                                                                return null;
                                                            };

                                                            // setFilters replaces the whole filter array, so
                                                            // this is the only filter on the field afterwards.
                                                            binding.editText.setFilters(new InputFilter[]{filter});
                                                            binding.imgClearText.setOnClickListener(view -> {
                                                                // Setting the text also notifies the text watcher,
                                                                // so the button state follows the now-empty field.
                                                                binding.editText.setText("");
                                                            });

                                                            // Hide/Show password
                                                            binding.imgShowText.setOnClickListener(view -> {
                                                                if (passwordVisible) {
                                                                    // With no transformation method the characters are
                                                                    // drawn as typed. The else branch restores masking
                                                                    // through CommonHelpers.
                                                                    binding.editText.setTransformationMethod(null);
                                                                    // The image is cleared to 0 before the new drawable
                                                                    // is set.
                                                                    binding.imgShowText.setImageResource(0);
                                                                    binding.imgShowText.setImageResource(R.drawable.ic_eye_gr);
                                                                } else {
                                                                    CommonHelpers.hidePassword(binding.editText);
                                                                    binding.imgShowText.setImageResource(0);
                                                                    binding.imgShowText.setImageResource(R.drawable.ic_gray_eyeslashed);
                                                                }
                                                                passwordVisible = !passwordVisible;
                                                                // Changing the transformation can move the caret, so
                                                                // it is put back at the end of the text.
                                                                binding.editText.setSelection(binding.editText.length());

                                                            });

                                                            // Confirm current password
                                                            binding.primaryButton.setOnClickListener(view -> {
                                                                // The text is trimmed before it is sent. Whitespace
                                                                // is already kept out by the input filter.
                                                                presenter.confirmPassword(0, binding.editText.getText().toString().trim());
                                                            });

                                                            binding.ivBack.setOnClickListener(view -> onBackPressed());
                                                            binding.editText.requestFocus();
                                                            // Returning here means the exception below is
                                                            // reached only when one of the lookups failed.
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
        String missingId = "Missing required view with ID: ";
        missingId = missingId.concat(missingView);
        // Thrown from onCreate, so the activity never shows a partly bound screen.
        throw new NullPointerException(missingId);
    }

    @Override
    public int getFragmentContainerId() {
        // The container that replaceFragmentInContainer fills in onPasswordConfirmed.
        return R.id.fl_security_container;
    }

    @Override
    public void onPasswordConfirmed(String token, String password) {
        // The next step receives its input as fragment arguments under the keys "token" and
        // "pass".
        Fragment fragment = new SetupMasterPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("pass", password);
        fragment.setArguments(bundle);
        // Goes into fl_security_container with four animation resources.
        replaceFragmentInContainer(fragment, true, R.anim.slide_in_right, R.anim.nothing, R.anim.nothing, R.anim.slide_out_right);
    }

    @Override
    public void showErrorRes(int messageId) {
        // The dismiss callback is empty, so the user stays on this screen to retry.
        AppUtils.showConfirmDialog(InputCurrentPassActivity.this, R.string.title_notification, messageId, () -> {

        });
    }

    @Override
    public void finish() {
        super.finish();
        // On tablets only, the closing animation is replaced with a slide out to the bottom.
        if (DeviceUtils.isTablet(this)) {
            overridePendingTransition(R.anim.nothing, R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (DeviceUtils.isTablet(this)) {
            // Passes 0 for the enter animation here, where finish passes R.anim.nothing.
            overridePendingTransition(0, R.anim.slide_out_bottom);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the ADJUST_RESIZE mode set in onCreate each time the activity resumes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }
}

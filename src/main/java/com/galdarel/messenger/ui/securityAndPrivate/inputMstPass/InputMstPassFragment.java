/*
 * Collects the master password and, when the presenter reports a change, opens
 * UpdatePasswordActivity with it. The result of that activity is relayed to the host activity,
 * which then finishes. onCreateView builds the presenter from the activity component and binds
 * views and click handlers with ButterKnife, but only when a component exists. setupViews wires
 * the text watcher, the whitespace filter and the keyboard. The soft-input mode is resize only
 * while the fragment is resumed.
 */
package com.galdarel.messenger.ui.securityAndPrivate.inputMstPass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.securityAndPrivate.changePassword.UpdatePasswordActivity;

import app.util.Preconditions;
import app.database.LocalStore;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.signet.login.confirmpass.ConfirmPassPresenter;
import app.signet.login.confirmpass.ConfirmPassPresenterImpl;
import app.signet.login.confirmpass.ConfirmPassView;
import app.ui.util.AppUtils;
import app.ui.util.DeviceUtils;
import app.scheduler.SchedulerProvider;

import javax.inject.Inject;

public class InputMstPassFragment extends BaseFragment implements ConfirmPassView {
    @BindView(R.id.edt_pass) public EditText edtPass;
    @BindView(R.id.ctb_update_password) public CustomPrimaryButton ctbUpdatePassword;
    @BindView(R.id.img_clear_text) public ImageView imgClearText;
    @BindView(R.id.img_show_text) public ImageView imgShowText;
    @BindView(R.id.iv_back) public ImageView ivBack;
    /**
     * Registered in the constructor, so registration happens before the fragment is created, as
     * the activity-result API requires.
     */
    public ActivityResultLauncher<Intent> updatePasswordLauncher;

    /**
     * Assigned by hand in onCreateView. It stays null when getComponent returns null.
     */
    @Inject public ConfirmPassPresenter<ConfirmPassView> presenter;
    /**
     * When true, the next tap on the eye icon shows the text. Each tap flips it.
     */
    public boolean passwordVisible;

    public InputMstPassFragment() {
        // Required empty public constructor
        updatePasswordLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // OK and CANCELED are copied to the host activity, which is then finished. Any
                // other result code returns early and leaves the host open.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    requireActivity().setResult(Activity.RESULT_OK);
                } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
                    requireActivity().setResult(Activity.RESULT_CANCELED);
                } else {
                    return;
                }

                requireActivity().finish();
            }
        );
    }

    public static InputMstPassFragment newInstance() {
        // The arguments bundle is empty, so the fragment reads no input.
        Bundle args = new Bundle();

        InputMstPassFragment fragment = new InputMstPassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, so the fragment manager adds the view itself.
        View rootView = inflater.inflate(R.layout.fragment_input_mst_pass, container, false);

        if (DeviceUtils.isTablet(requireContext())) {
            Window window = requireActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent, requireContext().getTheme()));
        }

        BaseComponent component = getComponent();
        // The presenter, the view bindings and attachView are all skipped when no component is
        // available.
        if (component != null) {
            ActivityComponentImpl componentImpl = (ActivityComponentImpl) component;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(componentImpl.activityModule);
            MessengerApi messengerApi = componentImpl.appComponent.messengerApi();
            Preconditions.checkNotNull(messengerApi);
            LocalStore localStore = componentImpl.appComponent.localStore();
            Preconditions.checkNotNull(localStore);
            ConfirmPassPresenterImpl<ConfirmPassView> inputMstPassPresenter = new ConfirmPassPresenterImpl<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkProvided(inputMstPassPresenter);
            presenter = inputMstPassPresenter;
            // Binds both the @BindView fields and the @OnClick handlers to views inside rootView.
            unbinder = ButterKnife.bind(this, rootView);
            presenter.attachView(this);
        }
        return rootView;
    }

    @Override
    public void showError(int messageId) {
        // The callback is empty, so closing the dialog leaves the user on this screen.
        AppUtils.showConfirmDialog(requireContext(), R.string.title_notification, messageId, () -> {

        });
    }

    @Override
    public void setupViews(View rootView) {
        passwordVisible = true;
        // Called first, before the fields below are read.
        bindViews(rootView);

        // Button is enabled only when a password is entered
        ctbUpdatePassword.setEnableButton(!TextUtils.isEmpty(edtPass.getText()));

        // Listener
        edtPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear and reveal icons show only while the field has text and focus.
                imgClearText.setVisibility(s.length() > 0 && edtPass.hasFocus() ? View.VISIBLE : View.GONE);
                imgShowText.setVisibility(s.length() > 0 && edtPass.hasFocus() ? View.VISIBLE : View.GONE);
                // Requires at least two characters. For example, "a" leaves the button disabled
                // and "ab" enables it.
                ctbUpdatePassword.setEnableButton(s.length() > 1);
            }
        });

        // Drops any inserted chunk that contains whitespace and keeps other input unchanged.
        InputFilter filter = (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };

        // Replaces every filter set earlier on the field.
        edtPass.setFilters(new InputFilter[]{filter});
        if (DeviceUtils.isTablet(requireContext())) {
            // On tablets the back icon is shown as a close icon.
            ivBack.setImageResource(R.drawable.ic_white_close);
        }
        edtPass.requestFocus();

        // Force show keyboard
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard before the presenter is detached and the view is destroyed.
        hideKeyboard();
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume switch the host window between ADJUST_NOTHING and ADJUST_RESIZE.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onResume() {
        super.onResume();
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @OnClick(R.id.ctb_update_password)
    public void onClickContinue() {
        // The raw text is sent without trimming, unlike the current-password screen. Whitespace is
        // still kept out by the filter.
        presenter.changePassword(1, edtPass.getText().toString());
    }

    @OnClick(R.id.img_clear_text)
    public void onClearText() {
        // Triggers the watcher, which hides both icons and disables the button.
        edtPass.setText("");
    }

    @OnClick(R.id.iv_back)
    public void onBackClicked() {
        requireActivity().onBackPressed();
    }

    @OnClick(R.id.img_show_text)
    public void onShowText() {
        if (passwordVisible) {
            // Removing the transformation shows the characters. The else branch masks them again
            // with a new PasswordTransformationMethod.
            edtPass.setTransformationMethod(null);
            imgShowText.setImageResource(0);
            imgShowText.setImageResource(R.drawable.ic_eye_gr);
        } else {
            edtPass.setTransformationMethod(new PasswordTransformationMethod());
            imgShowText.setImageResource(0);
            imgShowText.setImageResource(R.drawable.ic_gray_eyeslashed);
        }
        passwordVisible = !passwordVisible;
        // Moves the caret back to the end after the transformation change.
        edtPass.setSelection(edtPass.length());
    }

    @Override
    public void onPasswordChanged(String password) {
        // The password travels to UpdatePasswordActivity in the intent. Its result comes back to
        // the launcher callback set up in the constructor.
        Intent intent = UpdatePasswordActivity.createIntent(requireContext(), password);
        updatePasswordLauncher.launch(intent);

        // Runs after launch so that the host activity uses the chosen slide-in animation. Tablets
        // use a separate resource.
        if (DeviceUtils.isTablet(requireContext())) {
            requireActivity().overridePendingTransition(R.anim.slide_in_right_tablet, R.anim.nothing);
        } else {
            requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.nothing);
        }
    }


}

/*
 * Collects a passcode through a PIN field and runs a small state machine keyed by passCodeType:
 * enter a new passcode (0), confirm it (3), or check the current one (1, 2, 4). The type comes
 * from the arguments set by newInstance. The PIN listener in onViewReady moves between types and
 * hands results to the presenter built in onCreateView, and onPasswordSaved decides how the screen
 * closes. passCode, firstPassCode and passCodeType are shared by the listener, updateStepText and
 * showPasscodeMismatch, all on the UI thread.
 */
package com.galdarel.messenger.ui.securityAndPrivate.applock.inputpasscode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.PinEntryEditText;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseFragment;

import app.database.AppHelper;
import app.database.LocalStore;
import app.di.component.BaseComponent;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.network.api.MessengerApi;
import app.util.Preconditions;
import app.security.applock.AppLockMvpView;
import app.security.applock.password.PasswordPresenter;
import app.security.applock.password.PasswordMvpPresenter;
import app.security.applock.password.PasswordMvpView;
import app.scheduler.SchedulerProvider;
import app.ui.util.DeviceUtils;

import javax.inject.Inject;

public class InputPassCodeFragment extends BaseFragment implements PasswordMvpView {
    @Inject
    public PasswordMvpPresenter<PasswordMvpView> presenter;

    @BindView(R.id.edt_passcode)
    public PinEntryEditText edtPassCode;
    @BindView(R.id.tv_step)
    public TextView tvStep;
    @BindView(R.id.iv_back)
    public ImageView ivBack;

    /**
     * Latest PIN read from the field; it is reset to an empty string after each step, so an
     * earlier entry is never compared again.
     */
    public String passCode;
    /**
     * First entry of a new passcode, held while type 3 asks for the same digits again.
     */
    public String firstPassCode;
    public int passCodeType;
    /**
     * Type at creation, which the listener never changes; onPasswordSaved checks it for 2 to tell
     * a change of an existing passcode from a fresh setup.
     */
    public int initialPassCodeType;
    public boolean isTurnOffPasscode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_passcode, container, false);
        // Without arguments the type stays 0, so the screen starts by asking for a new passcode.
        if (getArguments() != null) {
            passCodeType = getArguments().getInt("ARG_KEY_TYPE");
            initialPassCodeType = passCodeType;
            isTurnOffPasscode = getArguments().getBoolean("ARG_KEY_IS_TURN_OFF_PASSCODE");
        }
        // Stops the layout from resizing when onViewReady opens the keyboard.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        BaseComponent injector = getComponent();
        // The presenter is assembled by hand from the activity component; view binding and
        // attachView also happen only inside this branch.
        if (injector != null) {
            ActivityComponentImpl component = (ActivityComponentImpl) injector;
            SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provideSchedulerProvider(component.activityModule);
            LocalStore localStore = component.appComponent.getLocalStore();
            Preconditions.checkNotNull(localStore);
            MessengerApi messengerApi = component.appComponent.getMessengerApi();
            Preconditions.checkNotNull(messengerApi);
            PasswordPresenter passwordPresenter = new PasswordPresenter<>(schedulerProvider, localStore, messengerApi);
            Preconditions.checkNotNullFromProvides(passwordPresenter);
            presenter = passwordPresenter;
            unbinder = ButterKnife.bind(this, view);
            presenter.attachView(this);
        }
        return view;
    }

    @Override
    public void onViewReady(View view) {
        initViews(view);
        if (DeviceUtils.isTablet(requireContext())) {
            ivBack.setImageResource(R.drawable.ic_white_close);
        }
        // The 100 ms delay lets the view finish attaching before focus and the soft keyboard are
        // requested.
        new Handler().postDelayed(() -> {
            edtPassCode.requestFocus();
            InputMethodManager imgr = (InputMethodManager) edtPassCode.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imgr.showSoftInput(edtPassCode, 0);
        }, 100);
        passCode = "";
        firstPassCode = "";
        updateStepText();
        // Types: 0 enter a new passcode, 3 confirm it, 1, 2 and 4 check the current one
        edtPassCode.setOnPinEnteredListener(str -> {
            // Example of a change (type 2): a correct current code moves to type 0; entering 1234
            // stores firstPassCode 1234 and moves to 3; 1234 again calls savePassword("1234"),
            // while 5678 clears both fields, returns to 0 and shakes the field.
            setPassCode(str.toString());
            switch (passCodeType) {
                case 0:
                    firstPassCode = passCode;
                    passCode = "";
                    edtPassCode.setText(null);
                    passCodeType = 3;
                    updateStepText();
                    break;
                case 3:
                    if (this.passCode.equals(this.firstPassCode)) {
                        presenter.savePassword(passCode);
                    } else {
                        firstPassCode = "";
                        passCode = "";
                        edtPassCode.setText(null);
                        passCodeType = 0;
                        updateStepText();
                        showPasscodeMismatch();
                    }
                    break;
                case 1:
                    if (presenter.verifyPassword(passCode)) {
                        // Type 1 stores an empty passcode after a correct check; if
                        // onPasswordSaved then runs, type 1 falls to its default branch and only
                        // finishes the activity.
                        presenter.savePassword("");
                    } else {
                        showPasscodeMismatch();
                    }
                    break;
                case 2:
                    if (presenter.verifyPassword(passCode)) {
                        passCodeType = 0;
                        updateStepText();
                        passCode = "";
                        edtPassCode.setText(null);
                    } else {
                        showPasscodeMismatch();
                    }
                    break;
                case 4:
                    if (presenter.verifyPassword(passCode)) {
                        // Type 4 saves nothing and goes straight to the closing logic.
                        onPasswordSaved();
                    } else {
                        showPasscodeMismatch();
                    }
                    break;
            }
        });
    }

    /**
     * Resets the colour first because showPasscodeMismatch turns it red; a type outside 0 to 4
     * gets no text.
     */
    public final void updateStepText() {
        tvStep.setTextColor(requireContext().getColor(R.color.setting_item_text_color));
        tvStep.setText(switch (passCodeType) {
            default -> null;
            case 0 -> getString(R.string.input_passcode);
            case 3 -> getString(R.string.confirm_passcode);
            case 1, 2, 4 -> getString(R.string.current_passcode);
        });
    }

    /**
     * Clears the field at once so the next entry starts empty, while the value stays in passCode.
     */
    public final void setPassCode(String passCode) {
        this.passCode = passCode;
        edtPassCode.setText(null);
    }

    /**
     * Arguments survive recreation of the fragment; onCreateView reads them back under the same
     * keys.
     */
    public static InputPassCodeFragment newInstance(int type, boolean isTurnOffPasscode) {
        Bundle args = new Bundle();
        args.putInt("ARG_KEY_TYPE", type);
        args.putBoolean("ARG_KEY_IS_TURN_OFF_PASSCODE", isTurnOffPasscode);

        InputPassCodeFragment fragment = new InputPassCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The Thread is used only as a Runnable: runOnUiThread runs its body on the UI thread and does
     * not start it. The red text stays until updateStepText runs again.
     */
    public void showPasscodeMismatch() {
        Thread thread =
                new Thread(() -> {
                    passCode = "";
                    edtPassCode.setText(null);
                    Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shake_view);
                    edtPassCode.startAnimation(shakeAnimation);
                    tvStep.setTextColor(requireContext().getColor(R.color.setting_text_red));
                    tvStep.setText(R.string.password_not_match);
                });
        requireActivity().runOnUiThread(thread);
    }

    /**
     * Types 3 and 4 end a flow. A change (initial type 2) closes with true, and a setup or check
     * without the turn-off flag closes with false. With the flag set, a tablet returns RESULT_OK
     * and a phone clears the stored passcode here.
     */
    @Override
    public void onPasswordSaved() {
        switch (passCodeType) {
            case 3, 4 -> {
                if (initialPassCodeType == 2) {
                    finishWithResult(true);
                } else if (!isTurnOffPasscode) {
                    finishWithResult(false);
                } else {
                    if (DeviceUtils.isTablet(requireActivity())) {
                        requireActivity().setResult(Activity.RESULT_OK);
                    } else {
                        AppHelper.getSettings().setPassCodeAppLock("");
                        Preconditions.showError(62);
                    }
                    requireActivity().finish();
                }
            }
            default -> requireActivity().finish();
        }
    }

    /**
     * On tablets the host activity returns RESULT_OK and closes, which the launchers in
     * SettingPassCodeFragment wait for; on phones mvpView, cast to AppLockMvpView, receives the
     * flag through setProgressVisible.
     */
    public final void finishWithResult(boolean result) {
        if (DeviceUtils.isTablet(requireActivity())) {
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        } else {
            ((AppLockMvpView) mvpView).setProgressVisible(result);
        }
    }
}

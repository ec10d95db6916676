/*
 * Locks the app behind a six-digit PIN, with an optional fingerprint unlock. Keyboard presses
 * arrive through onChange and onCancel, which grow or shrink pinCode and redraw the dot row. Once
 * six digits are present, onStart2 asks the presenter to check them, then either closes the screen
 * or shakes it. On each resume the presenter is asked to load the PIN status. showPinStatus walks
 * the fingerprint preconditions and, when all of them hold and AppState.isFirstLaunch is set,
 * creates an AndroidKeyStore AES key, wraps a cipher in a CryptoObject and starts a scan whose
 * outcome comes back through the FingerprintCallbacks methods. onPause cancels a running scan.
 */
package com.galdarel.messenger.ui.locksreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.library.ui.keyboard.KeyboardView;
import com.android.library.ui.keyboard.PinCodeRoundView;
import com.galdarel.messenger.R;
import com.galdarel.messenger.base.BaseActivity;

import app.database.LocalStore;
import app.di.component.ActivityComponentImpl;
import app.di.module.ProvideDataStoreFactory;
import app.data.state.AppLifecycleCallbacks;
import app.network.api.MessengerApi;
import app.scheduler.SchedulerProvider;
import e.i.a.o.auth.PinLockContract;
import e.i.a.o.auth.PinLockPresenter;
import e.i.a.o.auth.PinLockView;
import e.i.a.o.auth.PinShakeThread;
import e.i.a.o.auth.fingerprint.FingerprintCallbacks;
import e.i.a.o.auth.fingerprint.FingerprintHandler;
import app.util.AppState;
import app.util.Preconditions;
import app.progress.callback.ProgressCallback;
import app.progress.callback.ProgressInfo;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.inject.Inject;

public class LockScreenActivity extends BaseActivity implements PinLockView, ProgressCallback, FingerprintCallbacks {
    @BindView(R.id.pin_code_keyboard_view)
    public KeyboardView mKeyboardView;
    @BindView(R.id.pin_code_round_view)
    public PinCodeRoundView mPinCodeRoundView;
    @BindView(R.id.ll_finger)
    public LinearLayout llFinger;
    @BindView(R.id.tv_desc_finger)
    public TextView tvDescFinger;
    @BindView(R.id.tv_desc_lock)
    public TextView tvDescLock;

    @Inject
    public PinLockContract<PinLockView> presenter;
    /**
     * Digits entered so far, from "" up to six characters. It is set to "" in onCreate before the
     * keyboard listener is registered, so onChange and onCancel never see null.
     */
    public String pinCode;
    /**
     * Rebuilt on every showPinStatus call; onPause reads its cancellation signal to stop a running
     * scan.
     */
    public FingerprintHandler fingerprintAuthenticator;

    /**
     * Returns an intent carrying an empty extras bundle; no extra is put into it.
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, LockScreenActivity.class);
        Bundle b = new Bundle();
        i.putExtras(b);
        return i;
    }

    @Override
    public void onStart2() {
        // Nothing happens until exactly six digits are held, e.g. "12345" is ignored and "123456"
        // is checked.
        if (pinCode.length() == 6) {
            final boolean isVerified = presenter.checkPin(pinCode);

            if (isVerified) {
                // The static flag is set before finish(); onFingerprintSucceeded performs the same
                // three steps, so both unlock paths leave in the same state.
                AppLifecycleCallbacks.pendingLaunch = true;
                this.finish();
                this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
            } else {
                // pinCode is not cleared here; the shake runnable is posted to the UI thread.
                runOnUiThread(new PinShakeThread(LockScreenActivity.this));
            }
        }
    }

    @Override
    public int getFragmentContainerId() {
        return 0;
    }

    @Override
    public void onChange(ProgressInfo progressChange) {
        // Appends one keypress only while fewer than six digits are held, so a seventh press is
        // dropped. For example, "12" with progress 7 becomes "127" and the round view is refreshed
        // with 3.
        if (pinCode.length() < 6) {
            setPin(pinCode + progressChange.progress);
        }
    }

    /**
     * Every change to the PIN text goes through here so the round view always gets the new length.
     */
    public void setPin(String pinCode) {
        this.pinCode = pinCode;
        mPinCodeRoundView.refresh(pinCode.length());
    }

    @Override
    public void onCancel() {
        // Backspace drops the last digit, e.g. "127" becomes "12". On an empty PIN it only
        // rewrites "" and refreshes with 0, so substring is never called with an end index of -1.
        if (!pinCode.isEmpty()) {
            setPin(pinCode.substring(0, pinCode.length() - 1));
        } else {
            this.pinCode = "";
            mPinCodeRoundView.refresh(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_screen);

        // Build the presenter from the activity component
        ActivityComponentImpl component = (ActivityComponentImpl) activityComponent;
        SchedulerProvider schedulerProvider = ProvideDataStoreFactory.provide(component.activityModule);
        MessengerApi messengerApi = component.appComponent.messengerApi();
        // The scheduler, API and local store are each checked for null before the presenter is
        // built, so a missing dependency fails here rather than inside the presenter.
        Preconditions.checkNotNull(messengerApi);
        LocalStore localStore = component.appComponent.localStore();
        Preconditions.checkNotNull(localStore);
        PinLockPresenter<PinLockView> pinLockPresenter = new PinLockPresenter<>(schedulerProvider, localStore, messengerApi);
        Preconditions.checkNotNullInstance(pinLockPresenter);
        presenter = pinLockPresenter;
        // Binding must follow setContentView so the layout views exist, and attachView comes after
        // it so the presenter sees a view with its fields set.
        unbinder = ButterKnife.bind(this);
        presenter.attachView(this);

        restoreStatusBarColor();

        // Runs after restoreStatusBarColor, so this color is the one that stays.
        this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_bg_color));

        // Six matches the length tested in onChange and onStart2.
        mPinCodeRoundView.setPinLength(6);
        pinCode = "";
        // Key presses are routed to this activity's onChange and onCancel.
        mKeyboardView.setKeyboardButtonClickedListener(this);
    }

    @Override
    public void onFingerprintFailed() {
        // Failure, error and help all show the finger row with a message: failure uses a fixed
        // string, and error and help show the text passed in.
        llFinger.setVisibility(View.VISIBLE);
        tvDescFinger.setVisibility(View.VISIBLE);
        tvDescFinger.setText(getString(R.string.biometric_failed));
    }

    @Override
    public void onFingerprintSucceeded() {
        AppLifecycleCallbacks.pendingLaunch = true;
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    public void onFingerprintCancelled() {
        // Cancelled and idle both hide the finger row and restore the lock description, leaving
        // only PIN entry.
        tvDescLock.setText(getString(R.string.desc_lock_screen));
        llFinger.setVisibility(View.GONE);
    }

    @Override
    public void onFingerprintError(int errMsgId, CharSequence errString) {
        llFinger.setVisibility(View.VISIBLE);
        tvDescFinger.setVisibility(View.VISIBLE);
        tvDescFinger.setText(String.valueOf(errString));
    }

    @Override
    public void onFingerprintHelp(int helpMsgId, CharSequence helpString) {
        llFinger.setVisibility(View.VISIBLE);
        tvDescFinger.setVisibility(View.VISIBLE);
        tvDescFinger.setText(String.valueOf(helpString));
    }

    @Override
    public void onFingerprintStart() {
        llFinger.setVisibility(View.VISIBLE);
        tvDescFinger.setVisibility(View.VISIBLE);
        tvDescFinger.setText(getString(R.string.biometric_error_permission_not_granted));
    }

    @Override
    public void onFingerprintIdle() {
        tvDescLock.setText(getString(R.string.desc_lock_screen));
        llFinger.setVisibility(View.GONE);
    }

    @Override
    public void showPinStatus(int id) {
        // Stays true unless the stored key turns out to be permanently invalidated, in which case
        // no scan is started.
        boolean initFingerPrint = true;
        // A new handler replaces any earlier one on each call, with this activity as its callback.
        fingerprintAuthenticator = new FingerprintHandler(LockScreenActivity.this);
        fingerprintAuthenticator.callback = this;
        // Checks run in order: hardware, then the USE_FINGERPRINT permission, then enrolled
        // fingerprints, then AppState.isFirstLaunch. The first check that fails picks a callback
        // and nothing further runs.
        if (!FingerprintManagerCompat.from(fingerprintAuthenticator.context).isHardwareDetected()) {
            fingerprintAuthenticator.callback.onFingerprintCancelled();
        } else { // Checks whether fingerprint permission is set on manifest

            if (!(ContextCompat.checkSelfPermission(fingerprintAuthenticator.context, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED)) {
                fingerprintAuthenticator.callback.onFingerprintStart();
            } else { // Check whether at least one fingerprint is registered
                if (!FingerprintManagerCompat.from(fingerprintAuthenticator.context).hasEnrolledFingerprints()) {
                    fingerprintAuthenticator.callback.onFingerprintIdle();
                } else {
                    // When AppState.isFirstLaunch is false the scan is skipped even though
                    // hardware, permission and enrolment are all present.
                    if (!AppState.isFirstLaunch) {
                        fingerprintAuthenticator.callback.onFingerprintIdle();
                    } else {
                        try {
                            // The key requires user authentication, so it is only usable through
                            // the fingerprint flow. Generation errors are printed, and the screen
                            // falls back to the PIN.
                            fingerprintAuthenticator.keyStore = KeyStore.getInstance("AndroidKeyStore");
                            // load(null) opens the Android keystore, which takes no input stream
                            // or password.
                            fingerprintAuthenticator.keyStore.load(null);
                            final KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
                            keyGenerator.init(new KeyGenParameterSpec
                                            .Builder(fingerprintAuthenticator.keyName,
                                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                                            .setUserAuthenticationRequired(true)
                                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                                            .build());
                            keyGenerator.generateKey();
                        } catch (KeyStoreException
                                | NoSuchAlgorithmException | NoSuchProviderException
                                | InvalidAlgorithmParameterException
                                | CertificateException | IOException exc) {
                            exc.printStackTrace();
                            fingerprintAuthenticator.callback.onFingerprintIdle();
                            return;
                        }



                        // Initialize the Cipher object
                        try {
                            // The transformation is built from the same AES, CBC and PKCS7
                            // constants as the key spec, so the cipher matches the generated key.
                            fingerprintAuthenticator.cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                                    + KeyProperties.BLOCK_MODE_CBC + "/"
                                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                        } catch (NoSuchAlgorithmException |
                                NoSuchPaddingException e) {
                            // Unlike a key-generation failure, which falls back to the PIN, a
                            // missing cipher is rethrown unchecked.
                            throw new RuntimeException("Failed to get Cipher", e);
                        }

                        // Init Cipher
                        try {
                            // Reloads the keystore and fetches the key just generated under
                            // keyName; keystore keys take no password, hence null.
                            fingerprintAuthenticator.keyStore.load(null);
                            SecretKey key = (SecretKey) fingerprintAuthenticator.keyStore.getKey(fingerprintAuthenticator.keyName, null);
                            fingerprintAuthenticator.cipher.init(Cipher.ENCRYPT_MODE, key);
                        } catch (KeyPermanentlyInvalidatedException e) {
                            initFingerPrint = false;
                        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException |
                                IOException | NoSuchAlgorithmException | InvalidKeyException e) {
                            throw new RuntimeException("Failed to init Cipher", e);
                        }

                        if (initFingerPrint) {
                            // Each scan gets a fresh signal, which onPause cancels and then sets
                            // to null.
                            fingerprintAuthenticator.cancellationSignal = new CancellationSignal();
                            fingerprintAuthenticator.selfCancelled = false;
                            FingerprintManagerCompat.CryptoObject cryptoObject = new FingerprintManagerCompat.CryptoObject(fingerprintAuthenticator.cipher);

                            // Uses flags 0 and a null handler; scan results are delivered to
                            // fingerprintAuthenticator as the authentication callback.
                            FingerprintManagerCompat.from(fingerprintAuthenticator.context).authenticate(cryptoObject, 0, fingerprintAuthenticator.cancellationSignal, fingerprintAuthenticator, null);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after onPause has cancelled a running scan.
        presenter.loadPinStatus();
    }


    @Override
    public void onBackPressed() {
        //Do nothing
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a started scan has a signal. selfCancelled is set before cancel() and the signal is
        // cleared afterwards, so a second pause does nothing.
        if (fingerprintAuthenticator != null) {
            CancellationSignal cancellationSignal = fingerprintAuthenticator.cancellationSignal;
            if (cancellationSignal != null) {
                fingerprintAuthenticator.selfCancelled = true;
                cancellationSignal.cancel();
                fingerprintAuthenticator.cancellationSignal = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy so it no longer refers to the destroyed
        // view.
        presenter.detachView();
        super.onDestroy();
    }
}

/*
 * Completes account registration. It generates an RSA key pair and sends the encoded public key,
 * the password-encrypted private key and a recovery value to the API, then maps the response code
 * to view calls. The session id goes into the shared AppState first, and the generated strings
 * stay in public fields. Success passes the code, the password and whether email was used to the
 * view, and two error codes pick email or phone wording from the same contact type.
 */
package app.register.verification;

import com.galdarel.messenger.R;
import com.galdarel.messenger.network.restful.model.request.loginOrReg.RegisterAccountRequest;

import app.api.error.ApiException;
import app.data.state.BasePresenter;
import app.database.LocalStore;
import app.network.api.MessengerApi;
import app.network.api.NoConnectivityException;
import app.scheduler.SchedulerProvider;
import app.ui.util.AppUtils;
import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import app.util.AppState;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.inject.Inject;

public class RegisterAccountPresenter<V extends RegisterAccountView> extends BasePresenter<V> implements RegisterAccountContract<V>{

    /**
     * These hold key material from the latest registerAccount call. They remain empty strings
     * until generation succeeds, and a failure partway through leaves any fields set before it in
     * place.
     */
    public String publicKey = "";
    public String privateKey = "";
    public String recoveryKey = "";

    @Inject
    public RegisterAccountPresenter(SchedulerProvider schedulerProvider,
                    LocalStore localStore,
                    MessengerApi messengerApi) {
        super(schedulerProvider, localStore, messengerApi);
    }

    @Override
    public void registerAccount(String accessToken, String verifyCode, String password,
                                String sessionId, String recoveryKey,
                                AppUtils.ContactType verificationType) {
        // Written to the shared AppState before the request is built, whatever the outcome of the
        // call.
        AppState.sessionId = sessionId;
        RegisterAccountRequest request = new RegisterAccountRequest();
        request.verify = verifyCode;
        // Generate a fresh RSA key pair for the account
        try {
            KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
            // The modulus is 2048 bits. Key generation and encryption run on the calling thread,
            // before the request is subscribed on the io scheduler.
            keyGen.initialize(2048);
            KeyPair pair = keyGen.genKeyPair();
            PublicKey publicKey = pair.getPublic();
            PrivateKey privateKey = pair.getPrivate();
            this.publicKey = DeviceUtils.encodeToString(publicKey.getEncoded());
            // The private key is encrypted with the password, while the recovery value encrypts
            // the password itself under a key derived from the session id.
            this.privateKey = CryptoUtils.encrypt(privateKey, password);
            this.recoveryKey = CryptoUtils.encryptToString(password,
                    DeviceUtils.deriveKey(sessionId));
            request.publicKey = this.publicKey;
            request.privateKey = this.privateKey;
            request.recoveryKey = this.recoveryKey;
        } catch (Exception e) {
            e.printStackTrace();
        }

        getDisposables().add(messengerApi.registerAccount(accessToken, request)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.computation())
                .subscribe(response -> {
                    // Here the attachment check comes before hideLoading, so a detached view
                    // receives no call at all.
                    if(!isViewAttached()) return;
                    ((RegisterAccountView)view).hideLoading();
                    switch (response.code) {
                        // isEmail is true only for ContactType.EMAIL; any other type, including
                        // null, counts as phone.
                        case 149200: {
                            ((RegisterAccountView)view)
                                    .onRegistrationReady(verifyCode, password,
                                            verificationType == AppUtils.ContactType.EMAIL);
                            break;
                        }
                        case 149600: {
                            ((RegisterAccountView)view).showError(R.string.transaction_is_expired_error, true);
                            break;
                        }
                        case 149701: {
                            ((RegisterAccountView)view).showError(R.string.limited_request_OTP_error, true);
                            break;
                        }
                        // For example, with EMAIL this code shows the email-registered message
                        // without finishing, while a phone type gets the phone wording.
                        case 149702: {
                            ((RegisterAccountView)view).showError(
                                    verificationType == AppUtils.ContactType.EMAIL
                                            ? R.string.email_has_been_registered
                                            : R.string.phone_has_been_registered, false);
                            break;
                        }
                        case 149703:{
                            ((RegisterAccountView)view).showError(
                                    verificationType == AppUtils.ContactType.EMAIL
                                            ? R.string.block_email_OTP
                                            : R.string.block_phone_number_OTP, false);
                            break;
                        }
                    }
                }, throwable -> {
                    if(!isViewAttached()) return;
                    ((RegisterAccountView)view).hideLoading();
                    // ApiException is checked first, so its own message resource goes to
                    // showServerError instead of the generic dialog.
                    if (throwable instanceof ApiException) {
                        ((RegisterAccountView)view).showServerError(((ApiException) throwable).messageRes);
                    } else if (throwable instanceof NoConnectivityException) {
                        ((RegisterAccountView)view).showToastId(R.string.please_check_connection);
                    } else {
                        ((RegisterAccountView)view).showErrorDialog(R.string.error_occurred);
                    }
                }));
    }
}

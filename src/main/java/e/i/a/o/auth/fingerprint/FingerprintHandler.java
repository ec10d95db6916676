/*
 * Adapts the compat fingerprint authentication callback to FingerprintCallbacks: each system event
 * goes to the superclass first and is then forwarded to callback. Errors are forwarded only while
 * selfCancelled is false; failure, help and success are always forwarded.
 */
package e.i.a.o.auth.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import java.security.KeyStore;
import java.util.UUID;

import javax.crypto.Cipher;

@TargetApi(23)
public class FingerprintHandler extends FingerprintManagerCompat.AuthenticationCallback {

    public CancellationSignal cancellationSignal;
    public Context context;
    public Cipher cipher;
    /**
     * Generated once when the class loads, so all instances in a process share the same value.
     */
    public static final String keyName = UUID.randomUUID().toString();
    public KeyStore keyStore;
    /**
     * The constructor never sets this. It must be assigned before authentication begins, because
     * every override calls it.
     */
    public FingerprintCallbacks callback;
    public FingerprintHandler(Context context) {
        this.context = context;

        FingerprintManager fingerprintManager = (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    /**
     * Starts false, so errors are reported until this flag is set.
     */
    public boolean selfCancelled;

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        if (!selfCancelled) {
            callback.onFingerprintError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        callback.onFingerprintFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        callback.onFingerprintHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        callback.onFingerprintSucceeded();
    }

}

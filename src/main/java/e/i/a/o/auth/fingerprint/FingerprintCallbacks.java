/*
 * Listener for fingerprint authentication outcomes; FingerprintHandler forwards error, failure,
 * help and success events to it.
 */
package e.i.a.o.auth.fingerprint;

public interface FingerprintCallbacks {
    void onFingerprintCancelled();

    void onFingerprintError(int errMsgId, CharSequence errString);

    void onFingerprintFailed();

    void onFingerprintHelp(int helpMsgId, CharSequence helpString);

    void onFingerprintIdle();

    void onFingerprintStart();

    void onFingerprintSucceeded();
}

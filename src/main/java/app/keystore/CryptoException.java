/*
 * Checked exception that carries, beside its message and cause, an ErrorType tag naming the kind
 * of failure so callers can branch on it.
 */
package app.keystore;

public class CryptoException extends Exception {
    public final ErrorType errorType;

    public CryptoException(String error, Throwable cause, ErrorType errorType) {
        super(error, cause);
        this.errorType = errorType;
    }

    public enum ErrorType {
        KEYSTORE_EXCEPTION,
        CRYPTO_EXCEPTION,
        KEYSTORE_NOT_SUPPORTED_EXCEPTION,
        INTERNAL_LIBRARY_EXCEPTION
    }

}

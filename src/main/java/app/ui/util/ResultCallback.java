package app.ui.util;

/**
 * A success passes the result, and a failure passes only a message string.
 */
public interface ResultCallback<T> {
    void onResult(T result);
    void onError(String errorMessage);
}

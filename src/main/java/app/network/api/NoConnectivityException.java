package app.network.api;

import java.io.IOException;

/**
 * Thrown by the request interceptors when the device has no network, before anything is sent.
 * It is an IOException so OkHttp hands it through the call to the Rx error callbacks, where the
 * presenters tell it apart from ApiException.
 */
public class NoConnectivityException extends IOException {

    public NoConnectivityException() {
        super("No internet connection");
    }
}

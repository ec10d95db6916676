package app.network.api;

public class ResponseCodeException extends Exception {
    public int code;

    /**
     * Only the code is stored; the exception message stays null.
     */
    public ResponseCodeException(int code) {
        this.code = code;

        switch (this.code) {
            default:
                return;
        }
    }
}

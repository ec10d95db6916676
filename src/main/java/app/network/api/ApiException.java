package app.network.api;

public class ApiException extends Exception {
    public int code;

    /**
     * Only the code is stored; the exception message stays null.
     */
    public ApiException(int code) {
        this.code = code;

        switch (this.code) {
            default:
                return;
        }
    }
}

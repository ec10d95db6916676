// Stand-in for OpenCV's org.opencv.android.LoaderCallbackInterface (see Utils.java): the loader's
// status codes and callback.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int MARKET_ERROR = 2;
    int INSTALL_CANCELED = 3;
    int INCOMPATIBLE_MANAGER_VERSION = 4;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}

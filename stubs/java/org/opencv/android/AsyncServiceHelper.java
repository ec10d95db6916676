// Stand-in for OpenCV's org.opencv.android.AsyncServiceHelper (see Utils.java): the path through
// the external "OpenCV Manager" app, which does not exist here. The connection reports
// INIT_FAILED when a service connects, and installing reports MARKET_ERROR.
package org.opencv.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AsyncServiceHelper {
    protected final String mOpenCVersion;
    protected final Context mAppContext;
    protected final LoaderCallbackInterface mUserAppCallback;

    public ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mUserAppCallback.onManagerConnected(LoaderCallbackInterface.INIT_FAILED);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public AsyncServiceHelper(String version, Context appContext, LoaderCallbackInterface callback) {
        mOpenCVersion = version;
        mAppContext = appContext;
        mUserAppCallback = callback;
    }

    public static boolean InstallService(Context appContext, LoaderCallbackInterface callback) {
        callback.onManagerConnected(LoaderCallbackInterface.MARKET_ERROR);
        return false;
    }
}

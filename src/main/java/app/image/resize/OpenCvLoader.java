/*
 * Loads the OpenCV native library and reports the outcome as a LoadState through a stored
 * callback. loadOpenCv first tries a static load with initDebug. If that fails, it binds to the
 * OpenCV Manager service, or asks to install it, and the status arrives later through
 * loaderCallback. The callback field must be set before any status is delivered, so loadOpenCv
 * assigns it before either path.
 */
package app.image.resize;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import org.opencv.android.AsyncServiceHelper;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.OpenCVLoader;

public final class OpenCvLoader {
    /**
     * The context is held weakly; once it is collected, loadOpenCv does nothing and returns null.
     */
    public final WeakReference<Context> contextRef;
    public final BaseLoaderCallback loaderCallback;
    public Function1<? super LoadState, Unit> callback;

    public OpenCvLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.contextRef = new WeakReference<>(context);
        Context appContext = context.getApplicationContext();
        // Built on the application context so the base class does not depend on the caller's
        // context.
        this.loaderCallback = new BaseLoaderCallback(appContext) {
            @Override
            public void onManagerConnected(int status) {
                // status 0 means the library is loaded
                switch (status) {
                    // Statuses that arrive while no callback is stored are dropped.
                    case 0: {
                        Function1 cb = OpenCvLoader.this.callback;
                        if (cb == null) return;
                        cb.invoke(LoadState.LOADED);
                        break;
                    }
                    default: {
                        // The base class handles a failed status first, then the stored callback
                        // receives ERROR.
                        super.onManagerConnected(status);
                        Function1 cb = OpenCvLoader.this.callback;
                        if (cb == null) return;
                        cb.invoke(LoadState.ERROR);
                    }
                }
            }
        };
    }

    /**
     * Returns null when the context is gone, and Unit after a static load, whose LOADED callback
     * has already run synchronously. Otherwise it returns a Boolean that is true if the service
     * bind started and false if installation was requested instead.
     */
    public final Object loadOpenCv(Function1<? super LoadState, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Context context = this.contextRef.get();
        Object result;
        if (context != null) {
            // Must be set before the static path calls onManagerConnected(0) synchronously below.
            this.callback = callback;
            boolean bound = true;
            // initDebug loads every library named by opencv_info's library list, attempting each
            // even after one fails. With no list (or an empty one) it loads the single main library
            // opencv_java4.
            boolean loadedStatically = OpenCVLoader.initDebug();
            if (!loadedStatically) {
                Context appContext = context.getApplicationContext();
                BaseLoaderCallback appCallback = this.loaderCallback;
                AsyncServiceHelper connect = new AsyncServiceHelper("4.6.0", appContext, appCallback);
                Intent intent = new Intent("org.opencv.engine.BIND");
                intent.setPackage("org.opencv.engine");
                // Flag 1 is Context.BIND_AUTO_CREATE. If the bind fails, the connection is
                // released and the install flow takes over, and its result reaches appCallback
                // later.
                if (!appContext.bindService(intent, connect.mServiceConnection, 1)) {
                    appContext.unbindService(connect.mServiceConnection);
                    AsyncServiceHelper.InstallService(appContext, appCallback);
                    bound = false;
                }
                result = bound;
            } else {
                this.loaderCallback.onManagerConnected(0);
                result = Unit.INSTANCE;
            }
        } else {
            result = null;
        }
        return result;
    }
}

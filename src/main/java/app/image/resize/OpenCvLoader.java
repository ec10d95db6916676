package app.image.resize;

import android.content.Context;
import android.content.Intent;

import h.Unit;
import h.x.b.Function1;
import h.x.c.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.StringTokenizer;

import l.f.a.AsyncServiceHelper;
import l.f.a.BaseLoaderCallback;

import org.opencv.android.StaticHelper;
import org.opencv.core.Core;

/**
 * Loads the OpenCV native libraries from the app first. If that fails, it goes through the
 * external OpenCV manager service and reports LOADED or ERROR through callback.
 */
public final class OpenCvLoader {
    /**
     * Weak so the loader does not keep the context alive. Once it is collected, loadOpenCv does
     * nothing and returns null.
     */
    public final WeakReference<Context> contextRef;
    public final BaseLoaderCallback loaderCallback;
    public Function1<? super LoadState, Unit> callback;

    public OpenCvLoader(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.contextRef = new WeakReference<>(context);
        Context appContext = context.getApplicationContext();
        this.loaderCallback = new BaseLoaderCallback(appContext) {
            @Override
            public void onManagerConnected(int status) {
                // status 0 means the library is loaded
                switch (status) {
                    case 0: {
                        Function1 cb = OpenCvLoader.this.callback;
                        // With no callback set, the result is dropped. Only loadOpenCv assigns
                        // callback.
                        if (cb == null) return;
                        cb.invoke(LoadState.LOADED);
                        break;
                    }
                    // Non-zero status: the base handler runs first, then the callback gets ERROR.
                    default: {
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
     * Returns null when the context is gone, Unit when loaded in-process, or a Boolean saying
     * whether the service bind succeeded.
     */
    public final Object loadOpenCv(Function1<? super LoadState, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        Context context = this.contextRef.get();
        Object result;
        if (context != null) {
            // Set before any load path runs, since the in-process path reports synchronously.
            this.callback = callback;
            String libs = "";
            try {
                System.loadLibrary("opencv_info");
                libs = StaticHelper.getLibraryList();
            } catch (UnsatisfiedLinkError e) {
                // no library list available; the main library is loaded below
            }
            boolean bound = true;
            boolean initOk;
            // A null or empty list falls back to loading the single main library.
            if (libs != null && libs.length() != 0) {
                StringTokenizer libTokenizer = new StringTokenizer(libs, ";");
                initOk = true;
                while (libTokenizer.hasMoreTokens()) {
                    // &= does not short-circuit, so every listed library is attempted even after
                    // one fails.
                    initOk &= StaticHelper.a(libTokenizer.nextToken());
                }
            } else {
                initOk = StaticHelper.a("opencv_java4");
            }
            boolean loadedStatically;
            if (initOk) {
                String lineSeparator = System.getProperty("line.separator");
                // build information lines are read but not used
                for (String line : Core.getBuildInformation_0().split(lineSeparator)) {}
                loadedStatically = true;
            } else {
                loadedStatically = false;
            }
            if (!loadedStatically) {
                Context appContext = context.getApplicationContext();
                BaseLoaderCallback appCallback = this.loaderCallback;
                AsyncServiceHelper connect = new AsyncServiceHelper("4.6.0", appContext, appCallback);
                Intent intent = new Intent("org.opencv.engine.BIND");
                intent.setPackage("org.opencv.engine");
                // 1 is BIND_AUTO_CREATE. A failed bind is undone, and the service install path
                // starts, giving false.
                if (!appContext.bindService(intent, connect.mServiceConnection, 1)) {
                    appContext.unbindService(connect.mServiceConnection);
                    AsyncServiceHelper.InstallService(appContext, appCallback);
                    bound = false;
                }
                result = bound;
            } else {
                // Reports status 0 at once, so the callback receives LOADED before this method
                // returns.
                this.loaderCallback.onManagerConnected(0);
                result = Unit.INSTANCE;
            }
        } else {
            result = null;
        }
        return result;
    }
}

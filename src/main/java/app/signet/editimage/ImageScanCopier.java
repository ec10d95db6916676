/*
 * Copies a file into AppState.getDownloadDir() under its own name, asks Android's media scanner to
 * index the copy, and returns the copy's absolute path. The scan starts only after copying and
 * closing finish without an exception. Any IOException or copy error is rethrown unchecked, so the
 * presenter's saveImage reports a failure.
 */
package app.signet.editimage;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.google.common.io.ByteStreams;
import com.galdarel.messenger.MainApplication;

import app.util.AppState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// 复制到下载目录并通知媒体库扫描
public final class ImageScanCopier extends Lambda<String> implements Function1<String, String> {
    public static final ImageScanCopier INSTANCE
            = new ImageScanCopier();

    public ImageScanCopier() {
        super(1);
    }

    @Override
    public String invoke(String path) {
        try {
            final File sourceFile = new File(path);
            final File destFile = new File(AppState.getDownloadDir(), sourceFile.getName());
            // createNewFile leaves an existing file as it is; the FileOutputStream below truncates
            // it, so a same-named earlier save is overwritten.
            destFile.createNewFile();

            FileOutputStream fos = null;
            FileInputStream fis = null;

            try {
                fos = new FileOutputStream(destFile);
                fis = new FileInputStream(path);
                ByteStreams.copy(fis, fos);
                fos.flush();
            } catch (Exception e) {
                // Copy errors are printed and rethrown, so the destination is not scanned or
                // returned.
                e.printStackTrace();
                throw sneakyThrow(e);
            } finally {
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            }

            // scanFile is asynchronous, so the path is returned before the scan ends. Passing null
            // MIME types leaves the type to the scanner.
            MediaScannerConnection.scanFile(MainApplication.appContext, new String[]{destFile.getAbsolutePath()}, null, ImageScanCopier::onScanCompleted);

            return destFile.getAbsolutePath();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Scan-completion callback passed to scanFile; it does nothing with the path or URI.
     */
    public static void onScanCompleted(String path, Uri uri) {
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op, so the checked exception is thrown unchanged without
        // being declared.
        throw (T) thrown;
    }
}

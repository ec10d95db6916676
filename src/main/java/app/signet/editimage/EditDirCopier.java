/*
 * Copies the file at a given path into the image-editing draft folder, keeps its file name, and
 * returns the copy's absolute path. The folder path is held in the shared AppState.draftPath. When
 * that field is empty, the call sets it to an EditImages folder under the app's external Pictures
 * directory and creates the folder, and later calls reuse it. Failures while opening, copying or
 * closing reach the caller unchecked through sneakyThrow.
 */
package app.signet.editimage;

import android.os.Environment;
import android.text.TextUtils;

import com.google.common.io.ByteStreams;
import com.galdarel.messenger.MainApplication;

import app.util.AppState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// 复制到编辑图片的目录，必要时创建该目录
public final class EditDirCopier extends Lambda<String> implements Function1<String, String> {

    /**
     * Shared instance; the presenter's loadImage maps each cache path through its invoke.
     */
    public static final EditDirCopier INSTANCE = new EditDirCopier();

    public EditDirCopier() {
        super(1);
    }

    @Override
    public String invoke(String path) {
        try {
            final File file = new File(path);

            if (TextUtils.isEmpty(AppState.draftPath)) {
                String editImages = MainApplication.appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/EditImages";
                AppState.draftPath = editImages;
                new File(AppState.draftPath).mkdirs();
            }
            // The copy keeps the source's file name, so two sources with the same name end up as
            // one file holding the later content.
            final File out = new File(AppState.draftPath, file.getName());
            // createNewFile leaves an existing file as it is; the FileOutputStream below truncates
            // it before writing.
            out.createNewFile();

            FileOutputStream fos = null;
            FileInputStream fis = null;

            try {
                fos = new FileOutputStream(out);
                fis = new FileInputStream(path);
                ByteStreams.copy(fis, fos);
                fos.flush();
            } catch (Exception e) {
                // Copy errors are printed and rethrown. No output path is returned.
                e.printStackTrace();
                throw sneakyThrow(e);
            } finally {
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast does nothing at run time and the original checked
        // exception is thrown unchanged. The RuntimeException return type lets callers write
        // "throw sneakyThrow(e)".
        throw (T) thrown;
    }

}

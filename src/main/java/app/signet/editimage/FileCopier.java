/*
 * Copies the file at the pair's first path into the file given by
 * Preconditions.getEditImageDir(context), overwriting it, and returns that file's absolute path.
 * An IOException while opening, reading or writing is printed and turned into an empty-string
 * result. Errors while closing are only printed and do not change the result.
 */
package app.signet.editimage;

import android.content.Context;
import android.net.Uri;

import app.util.Preconditions;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// 复制文件到指定文件夹
public final class FileCopier extends Lambda<String> implements Function1<Pair<String, String>, String> {

    public final Context context;

    public FileCopier(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public String invoke(Pair<String, String> paths) {
        final String fromPath = paths.getFirst();
        final String toPath = paths.getSecond();

        Uri uri = Uri.fromFile(new File(fromPath));
        final String fromFilePath = uri.getPath();

        File destination = Preconditions.getEditImageDir(context);
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(fromFilePath));
            // The false argument truncates the destination instead of appending to it.
            out = new BufferedOutputStream(new FileOutputStream(destination.getAbsolutePath(), false));
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The finally block below still runs before this value reaches the caller.
            return destination.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                // Closing the buffered output stream flushes its last buffered bytes to the
                // destination.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}

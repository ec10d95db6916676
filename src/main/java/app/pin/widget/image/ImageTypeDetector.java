package app.pin.widget.image;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells which of the given picture types a file is, from its first bytes (not its name).
 */
public class ImageTypeDetector {

    private final List<SignatureEntry> entries;

    public ImageTypeDetector(List<SignatureEntry> entries) {
        this.entries = entries == null ? new ArrayList<>() : new ArrayList<>(entries);
    }

    /** Same as {@link #detect(Context, Uri)} for a content uri or a file path given as text. */
    public ImageType detect(Context context, String uriOrPath) {
        if (uriOrPath == null || uriOrPath.isEmpty()) {
            return ImageType.UNDEFINED;
        }
        Uri uri = uriOrPath.contains("://") ? Uri.parse(uriOrPath) : Uri.fromFile(new java.io.File(uriOrPath));
        return detect(context, uri);
    }

    /** The type whose signature starts the content, or UNDEFINED (also when it can't be read). */
    public ImageType detect(Context context, Uri uri) {
        if (context == null || uri == null) {
            return ImageType.UNDEFINED;
        }
        int longest = 0;
        for (SignatureEntry entry : entries) {
            longest = Math.max(longest, entry.signature.length);
        }
        if (longest == 0) {
            return ImageType.UNDEFINED;
        }
        byte[] header = new byte[longest];
        int length = 0;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return ImageType.UNDEFINED;
            }
            int read;
            while (length < longest && (read = in.read(header, length, longest - length)) > 0) {
                length += read;
            }
        } catch (IOException | SecurityException e) {
            return ImageType.UNDEFINED;
        }
        for (SignatureEntry entry : entries) {
            if (entry.matches(header, length)) {
                return entry.type;
            }
        }
        return ImageType.UNDEFINED;
    }
}

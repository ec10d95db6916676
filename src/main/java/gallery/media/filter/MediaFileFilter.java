/*
 * Accepts names of existing regular files that end in a known image extension, or an image or
 * video extension when filterVideo is true.
 */
package gallery.media.filter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Generic filter to match gallery media files.
 */
public class MediaFileFilter implements FilenameFilter {

    public Pattern pattern;

    public MediaFileFilter(boolean filterVideo) {
        String FILE_TYPE_PATTERN;
        if (!filterVideo) {
            FILE_TYPE_PATTERN = ".(jpg|png|gif|jpe|jpeg|bmp|webp)$";
        } else {
            FILE_TYPE_PATTERN = ".(jpg|png|gif|jpe|jpeg|bmp|webp|mp4|mkv|webm|avi)$";
        }

        pattern = Pattern.compile(FILE_TYPE_PATTERN, Pattern.CASE_INSENSITIVE);
    }

    @Override
    public boolean accept(File dir, String filename) {
        File sel = new File(dir, filename);
        // The case-insensitive, end-anchored find lets "PHOTO.JPG" match, while directories fail
        // the isFile check.
        return sel.isFile() && pattern.matcher(filename).find();
    }

}

package app.base.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The kinds of a stored file (RecentFile.fileExtension) the app shows inside itself: 1 picture,
 * 3 video. Every other kind is opened with another app.
 */
public final class FileTypes {
    public static final int IMAGE = 1;
    public static final int VIDEO = 3;

    public static final List<Integer> MEDIA_EXTENSIONS = Collections.unmodifiableList(Arrays.asList(IMAGE, VIDEO));

    private FileTypes() {
    }
}

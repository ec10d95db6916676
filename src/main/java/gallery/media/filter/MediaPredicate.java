package gallery.media.filter;

import com.android.library.ui.gallery.src.data.Media;

/**
 * Predicate for filtering gallery media.
 */
public interface MediaPredicate {
    /**
     * Returns true to keep the given media item in the filtered result.
     */
    boolean matches(Media media);
}

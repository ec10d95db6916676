package gallery.media.filter;

/**
 * Filter options for gallery media.
 */
public enum MediaFilterType {
    /**
     * Reordering these constants changes their ordinal values.
     */
    ALL,
    IMAGES,
    GIF,
    VIDEO,
    NO_VIDEO
}

package app.base.core.util;

/**
 * A width and height in pixels (camera preview and view sizes).
 */
public class Size2 {
    public final int width;
    public final int height;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** This size scaled with its aspect ratio kept so that it covers {@code into} completely. */
    public Size2 scaleToCover(Size2 into) {
        if (width * into.height >= into.width * height) {
            return new Size2(width * into.height / height, into.height);
        }
        return new Size2(into.width, height * into.width / width);
    }
}

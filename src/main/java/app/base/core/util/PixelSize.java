package app.base.core.util;

/**
 * A width and height in pixels (camera preview and view sizes).
 */
public class PixelSize {
    public final int width;
    public final int height;

    public PixelSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** This size scaled with its aspect ratio kept so that it covers {@code into} completely. */
    public PixelSize scaleToCover(PixelSize into) {
        if (width * into.height >= into.width * height) {
            return new PixelSize(width * into.height / height, into.height);
        }
        return new PixelSize(into.width, height * into.width / width);
    }
}

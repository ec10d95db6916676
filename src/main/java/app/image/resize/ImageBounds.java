/*
 * Immutable record of an image's pixel size before and after applying a rotation in degrees. The
 * rotated size is the stored size with width and height swapped for quarter turns. width and
 * height repeat the rotated size, so equality and hashing use only the five constructor values.
 */
package app.image.resize;

public final class ImageBounds {

    public final int rotatedWidth;
    public final int rotatedHeight;
    public final int originalWidth;
    public final int originalHeight;
    public final int rotation;
    /** The displayed (rotated) size under the names DocumentDetector reads. */
    public final int width;
    public final int height;

    /**
     * Takes the rotated size first and the stored size second, so callers must pass them in that
     * order; createImageBounds does the swapping.
     */
    public ImageBounds(int rotatedWidth, int rotatedHeight, int originalWidth, int originalHeight, int rotation) {
        this.rotatedWidth = rotatedWidth;
        this.rotatedHeight = rotatedHeight;
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
        this.rotation = rotation;
        this.width = rotatedWidth;
        this.height = rotatedHeight;
    }

    /**
     * width and height are left out of the comparison because they always equal rotatedWidth and
     * rotatedHeight.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof ImageBounds) {
            ImageBounds otherBounds = (ImageBounds) other;
            return this.rotatedWidth == otherBounds.rotatedWidth &&
                    this.rotatedHeight == otherBounds.rotatedHeight &&
                    this.originalWidth == otherBounds.originalWidth &&
                    this.originalHeight == otherBounds.originalHeight &&
                    this.rotation == otherBounds.rotation;
        }
        return false;
    }

    /**
     * Hashes the same five fields that equals compares, in the same order, so equal bounds get
     * equal hashes.
     */
    @Override
    public int hashCode() {
        int result = Integer.hashCode(rotatedWidth);
        result = 31 * result + Integer.hashCode(rotatedHeight);
        result = 31 * result + Integer.hashCode(originalWidth);
        result = 31 * result + Integer.hashCode(originalHeight);
        result = 31 * result + Integer.hashCode(rotation);
        return result;
    }

    @Override
    public String toString() {
        return "ImageBounds(rotatedWidth=" + rotatedWidth +
                ", rotatedHeight=" + rotatedHeight +
                ", originalWidth=" + originalWidth +
                ", originalHeight=" + originalHeight +
                ", rotation=" + rotation + ')';
    }
}

/*
 * Image row, type 2, built from an image content block: the image URL and caption plus the width
 * and height from the file data.
 */
package app.newsportal.detail.item;

public class ImageItem extends DetailItem {
    public String imageUrl;
    public String caption;
    public long width;
    public long height;

    public ImageItem(String imageUrl, String caption, long width, long height) {
        this.imageUrl = imageUrl;
        this.caption = caption;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getType() {
        return 2;
    }
}

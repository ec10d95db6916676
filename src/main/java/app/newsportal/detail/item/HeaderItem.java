/*
 * Header row of a post detail, type 0, holding the image URL, title and creation time from the
 * response data.
 */
package app.newsportal.detail.item;

public class HeaderItem extends DetailItem {

    public String imageUrl;
    public String title;
    public long createdTime;

    public HeaderItem(String imageUrl, String title, long createdTime) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.createdTime = createdTime;
    }

    @Override
    public int getType() {
        return 0;
    }
}

/*
 * Carries a new font size progress value as an adapter change payload; its type is -1.
 */
package app.newsportal.detail.item;

public class ProgressItem extends DetailItem {

    public ProgressItem(Float progress) {
        this.progress = progress;
    }

    @Override
    public int getType() {
        return -1;
    }
}

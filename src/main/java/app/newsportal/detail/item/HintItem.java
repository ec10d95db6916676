/*
 * Trailing detail row, type 3, carrying whether the hint should be shown.
 */
package app.newsportal.detail.item;

public class HintItem extends DetailItem {

    public boolean showHint;

    public HintItem(boolean showHint) {
        this.showHint = showHint;
    }

    @Override
    public int getType() {
        return 3;
    }
}

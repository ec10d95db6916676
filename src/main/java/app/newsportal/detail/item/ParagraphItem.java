/*
 * Paragraph row, type 1; the presenter passes an empty string when parsing yields nothing.
 */
package app.newsportal.detail.item;

public class ParagraphItem extends DetailItem {

    public String text = "";

    public ParagraphItem(String text) {
        this.text = text;
    }

    @Override
    public int getType() {
        return 1;
    }
}

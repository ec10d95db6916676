/*
 * Base row for the post detail list; each subclass returns a fixed type code.
 */
package app.newsportal.detail.item;

public abstract class DetailItem {
    public Float progress = 0.0F;

    public abstract int getType();
}

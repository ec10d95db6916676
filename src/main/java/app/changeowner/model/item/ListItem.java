package app.changeowner.model.item;

/**
 * The list items abstract class
 */
public abstract class ListItem {
    /**
     * Each subclass returns its own constant: placeholder 0, participant 1, header 2.
     */
    public abstract int getViewType();
}

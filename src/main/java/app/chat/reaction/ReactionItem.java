/*
 * Reaction entry with a fixed id, the animation resource to play, and whether its row starts
 * selected.
 */
package app.chat.reaction;

public final class ReactionItem {
    public final int id;
    public int animationRes;
    public boolean selected;

    // the second argument is not stored
    public ReactionItem(int id, int ignored, boolean selected, int animationRes) {
        this.id = id;
        this.animationRes = animationRes;
        this.selected = selected;
    }

    /**
     * All values are zero and the entry is unselected.
     */
    public ReactionItem() {
        this(0, 0, false, 0);
    }
}

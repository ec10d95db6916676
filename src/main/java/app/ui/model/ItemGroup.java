/*
 * Groups ReactionItem objects under an int kind. Only the int constructor creates the list.
 */
package app.ui.model;

import app.calling.items.ReactionItem;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {
    public int kind;
    public List<ReactionItem> items;

    public ItemGroup() {
    }

    public ItemGroup(int kind) {
        this.kind = kind;
        this.items = new ArrayList<>();
    }
}

/*
 * Base for list rows, each of which reports a fixed view type number.
 */
package e.i.a.o.h.items;

import app.data.state.CopyableObject;

public abstract class ListItem extends CopyableObject {
    public abstract int getViewType();
}

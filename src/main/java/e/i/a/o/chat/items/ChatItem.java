package e.i.a.o.chat.items;

import app.data.state.CopyableObject;

/**
 * Each subclass returns its own fixed type code from 0 to 5, and an adapter can use it as the view
 * type.
 */
public abstract class ChatItem extends CopyableObject {

    /**
     * Codes in use: System 0, Header 1, File 2, Text 3, Album 4, MediaItem2 5.
     */
    public abstract int getItemType();

    /**
     * The presenter's name for {@link #getItemType()}.
     */
    public int getType() {
        return getItemType();
    }
}

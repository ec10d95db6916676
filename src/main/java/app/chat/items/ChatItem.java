/*
 * Base for chat list items; subclasses report an int type and inherit copying from CopyableObject.
 */
package app.chat.items;

import app.data.state.CopyableObject;

public abstract class ChatItem extends CopyableObject {
    public abstract int getType();
}

/*
 * Base for chat entries; each subclass returns its own fixed view type.
 */
package app.chatbot.item;

import app.data.state.CopyableObject;

public abstract class ChatItem extends CopyableObject {
    public abstract int getViewType();
}

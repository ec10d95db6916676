package app.conversation.item;

/**
 * Base of the list items.
 * This class has three types which are header, conversation and contact.
 */
public abstract class ListItem {
    /**
     * Subclasses return 0 for headers, 1 for conversations and 2 for contacts.
     */
    public abstract int getType();
}

/*
 * Base for chat list entries; each subclass reports a fixed integer type to tell entries apart.
 */
package app.calling.items;

public abstract class ChatItem {
    public abstract int getItemType();
}

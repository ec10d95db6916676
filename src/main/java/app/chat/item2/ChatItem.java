/*
 * Base for chat list entries, each reporting a fixed integer view type.
 */
package app.chat.item2;

abstract public class ChatItem {

    abstract public int getViewType();

}

/*
 * Base for history rows: getType returns one of three codes, and keyword carries the search term.
 */
package app.chat.history.items;

public abstract class ChatItem {
    public static final int MESSAGE = 0;
    public static final int EMPTY = 1;
    public static final int BOT_MESSAGE = 2;

    public String keyword = "";

    public abstract int getType();
}

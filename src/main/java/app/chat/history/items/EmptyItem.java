/*
 * Placeholder row of type EMPTY, added when filtering yields nothing.
 */
package app.chat.history.items;

public class EmptyItem extends ChatItem {
    @Override
    public int getType() {
        return EMPTY;
    }
}

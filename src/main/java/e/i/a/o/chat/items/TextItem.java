/*
 * A text row with no fields of its own and type code 3.
 */
package e.i.a.o.chat.items;

public class TextItem extends ChatItem {
    @Override
    public int getItemType() {
        return 3;
    }
}

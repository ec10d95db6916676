/*
 * A system text row with type code 0.
 */
package e.i.a.o.chat.items;

public class SystemItem extends ChatItem {
    public String text;

    @Override
    public int getItemType() {
        return 0;
    }
}

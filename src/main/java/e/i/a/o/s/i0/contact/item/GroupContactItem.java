/*
 * List item with no fields of its own, reporting view type 1.
 */
package e.i.a.o.s.i0.contact.item;

public class GroupContactItem extends ContactItemBase {

    @Override
    public int getViewType() {
        return 1;
    }

}

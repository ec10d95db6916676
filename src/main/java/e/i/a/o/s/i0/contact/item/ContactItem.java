/*
 * Mutable contact entry with public fields. Its view type 0 sets it apart from GroupContactItem,
 * which returns 1.
 */
package e.i.a.o.s.i0.contact.item;

public class ContactItem extends ContactItemBase {
    public String name;
    public String avatarUrl;
    public int type;
    public boolean deleted;
    public long updatedAt;
    public long createdAt;
    public boolean selected;
    public String sipId;

    @Override
    public int getViewType() {
        return 0;
    }
}

/*
 * Base class for list items; each concrete subclass reports an integer view type.
 */
package e.i.a.o.s.i0.contact.item;

public abstract class ContactItemBase {

    public abstract int getViewType();

}

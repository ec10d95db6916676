/*
 * Base for these model list items; the number from getType names each item's row type.
 */
package e.i.a.o.o0.m0.model;

public abstract class ListItem {

    public abstract int getType();
}

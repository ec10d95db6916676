/*
 * Base for poll list rows, where getItemType tells the row kinds apart.
 */
package e.i.a.o.poll.model;

public abstract class PollItem {

    public abstract int getItemType();
}

/*
 * Poll list row of item type 0 with a count starting at zero.
 */
package e.i.a.o.poll.model;

public class PollLoadingItem extends PollItem {

    public int count = 0;

    @Override
    public int getItemType() {
        return 0;
    }
}

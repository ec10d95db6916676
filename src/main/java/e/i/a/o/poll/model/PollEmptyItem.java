/*
 * Row of item type 2 that loadPolls adds when no poll produces a row.
 */
package e.i.a.o.poll.model;

public class PollEmptyItem extends PollItem {

    @Override
    public int getItemType() {
        return 2;
    }
}

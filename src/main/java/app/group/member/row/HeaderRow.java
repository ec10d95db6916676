/*
 * Header row of type 0 whose label starts non-null.
 */
package app.group.member.row;

public class HeaderRow extends MemberRow {
    public String label;

    public HeaderRow() {
        label = "";
    }

    @Override
    public int getRowType() {
        return 0;
    }
}

/*
 * Spacer row of type 0 with top, bottom and side padding, all zero by default.
 */
package app.conversation.members.row;

public class DividerRow extends MemberRow {
    public int topPadding = 0;
    public int bottomPadding = 0;
    public int sidePadding = 0;

    @Override
    public int getType() {
        return 0;
    }
}

/*
 * Row of type 3 that carries no data of its own.
 */
package app.conversation.members.row;

public class HeaderRow extends MemberRow {
    @Override
    public int getType() {
        return 3;
    }
}

/*
 * Base of the member list rows; each subclass reports its kind as an int through getType.
 */
package app.conversation.members.row;

public abstract class MemberRow {
    public abstract int getType();
}

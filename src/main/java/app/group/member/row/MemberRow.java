/*
 * Base for list rows; the subclasses shown return fixed types, 0 for header and 1 for contact.
 */
package app.group.member.row;

public abstract class MemberRow {
    abstract public int getRowType();
}

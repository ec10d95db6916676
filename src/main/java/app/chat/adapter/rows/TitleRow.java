/*
 * Row of type 1 carrying a title, matched by that text when diffing.
 */
package app.chat.adapter.rows;

public class TitleRow extends SearchRow {
    public String title;

    @Override
    public int getType() {
        return 1;
    }
}

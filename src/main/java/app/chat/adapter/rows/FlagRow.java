/*
 * Row of type 0 with an expanded flag and title; clone casts the copy made by CopyableObject back
 * to FlagRow.
 */
package app.chat.adapter.rows;

import app.data.state.CopyableObject;

public class FlagRow extends SearchRow {

    public boolean expanded = false;
    public String title = "";

    @Override
    public CopyableObject clone() {
        FlagRow flagRow = (FlagRow) super.clone();
        return flagRow;
    }

    @Override
    public int getType() {
        return 0;
    }
}

/*
 * Base of all search rows: getType tells the diff callback which subclass to cast to.
 */
package app.chat.adapter.rows;

import app.data.state.CopyableObject;

public abstract class SearchRow extends CopyableObject {
    public abstract int getType();
    public String searchKey = "";
}

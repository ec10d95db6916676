/*
 * A row that carries an Android string resource id for its label, reported as item type 15.
 */
package app.recent.item;

import androidx.annotation.StringRes;

public class StringResItem extends ListItem {
    public int textResId;

    public StringResItem(@StringRes int textResId) {
        this.textResId = textResId;
    }

    @Override
    public int getItemType() {
        return 15;
    }
}

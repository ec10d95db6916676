/*
 * Common base of the recent-calls list items; getItemType tells their kinds apart.
 */
package app.ui.recentcalls.items;

import app.data.state.CopyableObject;

public abstract class RecentCallItem extends CopyableObject {

    public abstract int getItemType();
}

/*
 * Base for search rows: each keeps the query text, empty by default, and reports a view type.
 */
package app.ui.search.result;

import app.data.state.CopyableObject;

// 搜索结果条目基类
public abstract class SearchResultItem
extends CopyableObject {
	public String query = "";

	public SearchResultItem() {
	}
	public abstract int getViewType();
}

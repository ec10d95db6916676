/*
 * Holds two lists that start empty: the display items and the matched message identities.
 */
package app.ui.search.result;

import java.util.ArrayList;
import java.util.List;

// 搜索结果集合；依赖 SearchResultItem/ArrayList
public class SearchResults {
	public List<SearchResultItem> items = new ArrayList();
	public List<String> keywords = new ArrayList();

	public SearchResults() {
	}
}

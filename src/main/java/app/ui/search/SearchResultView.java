/*
 * View side of the search, which the presenter hands each finished SearchResults.
 */
package app.ui.search;

import app.data.state.BaseView;
import app.ui.search.result.SearchResults;

// 用于展示搜索结果；依赖 SearchResults
public interface  SearchResultView extends BaseView {
     void showResults(SearchResults results);

}

/*
 * Placeholder result with view type 2; the constructor always sets its message text.
 */
package app.ui.search.result;

// 空搜索结果
public class EmptyResult
extends app.ui.search.result.SearchResultItem {
    public String message = "";

    @Override
    public int getViewType() {
        return 2;
    }

    public EmptyResult() {
        this.message = "conversations empty";
    }
}

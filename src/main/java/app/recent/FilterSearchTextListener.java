/*
 * Reacts to each change of search text on the filter search screen. It writes the new keyword and
 * type filter into the activity, syncs the tab bar, shows the loading UI and asks the presenter to
 * filter. All shared state lives in the activity's public fields, which this listener reads and
 * changes directly. Order matters because the presenter call and the skeleton check both use the
 * type settled just before them.
 */
package app.recent;

import android.view.View;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.filterSearchAll.FilterSearchActivity;

import app.recent.item.FilterItem;
import app.ui.chat.holder.TabBarHolder;

import java.util.HashMap;

public class FilterSearchTextListener implements SearchView.SearchListener {
    public final FilterSearchActivity activity;

    public FilterSearchTextListener(FilterSearchActivity filterSearchActivity) {
        this.activity = filterSearchActivity;
    }

    @Override // com.galdarel.messenger.ui.customview.SearchView.SearchListener
    public void onFocusChanged(boolean z) {
    }

    @Override // com.galdarel.messenger.ui.customview.SearchView.SearchListener
    public void onTextChanged2(String str) {
        // Text equal to the stored keyword is ignored, so the same text reported twice starts only
        // one search.
        if (str.equals(this.activity.keyword)) {
            return;
        }
        this.activity.waitingForSearch = true;
        // Blank or whitespace-only text resets the filter to TYPE_ALL. Otherwise the current type
        // is kept; for example, typing "abc" while TYPE_MESSAGE is selected searches messages
        // only.
        if (str.trim().isEmpty()) {
            this.activity.searchType = FilterItem.MessageTypeFilter.TYPE_ALL;
        }
        FilterSearchActivity filterSearchActivity = this.activity;
        // The adapter's tab state and the visible tab follow the settled type. The tab holder can
        // be null, so selection is skipped until it exists.
        filterSearchActivity.adapter.tabCounts.messageType = filterSearchActivity.searchType;
        TabBarHolder tabBarHolder = filterSearchActivity.adapter.tabHolder;
        if (tabBarHolder != null) {
            tabBarHolder.selectTab(filterSearchActivity.searchType);
        }
        FilterSearchActivity filterSearchActivity2 = this.activity;
        // Under TYPE_ALL the tab counts are reset with an empty map before the new search runs.
        if (filterSearchActivity2.searchType == FilterItem.MessageTypeFilter.TYPE_ALL) {
            filterSearchActivity2.updateTabCounts(new HashMap(), false);
        }
        this.activity.binding.loadingView.setVisibility(View.VISIBLE);
        // The raw text is stored, so the equality check above compares untrimmed text, while the
        // presenter receives the trimmed query.
        this.activity.keyword = str;
        this.activity.presenter.filterByType(str.trim(), this.activity.searchType);
        FilterItem.MessageTypeFilter messageTypeFilter = this.activity.searchType;
        // The skeleton placeholder appears only for the all and message types.
        if (messageTypeFilter == FilterItem.MessageTypeFilter.TYPE_ALL || messageTypeFilter == FilterItem.MessageTypeFilter.TYPE_MESSAGE) {
            this.activity.showSkeleton();
        }
    }

    @Override // com.galdarel.messenger.ui.customview.SearchView.SearchListener
    public void onTextEdited(String str) {
    }
}

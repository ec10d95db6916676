/*
 * Forwards search-box events to the search activity. A non-empty text change asks the presenter to
 * search the activity's conversation. Empty text clears stored results, empties and refreshes the
 * adapter, and tells the presenter to clear its search. Gaining focus turns on the adapter's
 * search mode.
 */
package app.ui.search;

import android.view.View;
import android.text.TextUtils;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.searchmessage.SearchMessageActivity;
import com.galdarel.messenger.ui.searchmessage.SearchMessageAdapter;

import java.util.ArrayList;

// 搜索框回调；依赖字段: activity
public class SearchListener
implements SearchView.SearchListener {
	public final SearchMessageActivity activity;
	@Override
	public void onFocusChanged(boolean bl) {
		// The cancel button shows only while focused.
		this.activity.tvCancelSearch.setVisibility(bl ? View.VISIBLE : View.GONE);
		// Losing focus leaves searchMode unchanged, so it stays true once set.
		if(bl){
			this.activity.adapter.searchMode = true;
		}
	}

	public SearchListener(SearchMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged2(String string) {
		// searchText is updated before the empty check, so an empty string is recorded as well.
		this.activity.searchText = string;
		if (!TextUtils.isEmpty(string)) {
			SearchMessageActivity activity = this.activity;
			activity.presenter.search(activity.conversation, string);
			return;
		}
		this.activity.searchResults.clear();
		SearchMessageAdapter adapter = this.activity.adapter;
		ArrayList arrayList = new ArrayList();
		adapter.items.clear();
		adapter.items.addAll(arrayList);
		adapter.notifyDataSetChanged();
		this.activity.presenter.clearSearch();
	}

	@Override
	public void onTextEdited(String string) {
	}
}

/*
 * Forwards search-box events to an AddContactActivity. Each edit stores the query on the activity.
 * An empty query restores the activity's empty state, while a non-empty one hides the filter tabs,
 * number tab and bottom search panel. Focus changes always show widgetLightText, and
 * onTextChanged2 does nothing.
 */
package app.contacts.adapter;

import android.view.View;

import com.galdarel.messenger.ui.addContact.AddContactActivity;
import com.galdarel.messenger.ui.customview.SearchView;

public class SearchTextListener implements SearchView.SearchListener {
  public final AddContactActivity activity;

  public SearchTextListener(AddContactActivity addContactActivity) {
    this.activity = addContactActivity;
  }

  @Override
  public void onTextEdited(String query) {
    activity.searchText = query;
    if (query.isEmpty())
      activity.showEmptyState2();
    else {
      activity.binding.viewFilterTabs.setVisibility(View.GONE);
      activity.binding.linNumberTab.setVisibility(View.GONE);
      activity.binding.viewBottomPanelSearch.setVisibility(View.GONE);
    }
  }

  @Override
  public void onFocusChanged(boolean focus) {
    activity.binding.widgetLightText.setVisibility(View.VISIBLE);
  }

  @Override
  public void onTextChanged2(String s) {
  }
}

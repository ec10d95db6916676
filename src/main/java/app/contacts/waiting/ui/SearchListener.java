/*
 * Forwards search box events to the activity. Each text change is stored as the keyword of the
 * first two pages' list fragments and passed to their presenters. A focus change shows or hides a
 * search-state label.
 */
package app.contacts.waiting.ui;

import android.view.View;

import com.galdarel.messenger.ui.contactsWaitingList.ContactsWaitingActivity;
import com.galdarel.messenger.ui.contactsWaitingList.contactsList.ContactsListFragment;
import com.galdarel.messenger.ui.customview.SearchView;

public class SearchListener implements SearchView.SearchListener {
    public final ContactsWaitingActivity activity;

    public SearchListener(ContactsWaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged2(String text) {
        // At least two pages are required. A fragment whose presenter is still null is skipped and
        // keeps its previous keyword.
        ContactsListFragment fragment1 = activity.pages.get(0).fragment;
        if (fragment1.presenter != null) {
            fragment1.searchKeyword = text;
            fragment1.presenter.search(text);
        }
        ContactsListFragment fragment2 = activity.pages.get(1).fragment;
        if (fragment2.presenter != null) {
            fragment2.searchKeyword = text;
            fragment2.presenter.search(text);
        }
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        activity.tvStateSearch.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    /**
     * Edits are ignored; only onTextChanged2 triggers a search.
     */
    @Override
    public void onTextEdited(String editable) {

    }
}

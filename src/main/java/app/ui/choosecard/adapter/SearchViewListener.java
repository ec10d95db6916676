/*
 * Search field listener for a ShareContactsView. Text changes go to the view's callback, and focus
 * changes toggle emptyText in the stored binding. Gaining focus also asks the callback to refresh.
 * onTextEdited does nothing.
 */
package app.ui.choosecard.adapter;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.viewpicker.shareContacts.ShareContactsView;

import app.ui.binding.ShareContactsBinding;
import app.util.ViewUtils;

public final class SearchViewListener implements SearchView.SearchListener {
    public final ShareContactsView view;
    public final ShareContactsBinding binding;

    @Override
    public void onTextEdited(String query) { }

    @Override
    public void onTextChanged2(String newText) {
        ShareContactsView.ShareContactsListener cb = this.view.callback;
        if (cb != null) {
            // Null text is passed on as an empty string, so onSearchFailed never receives null.
            if (newText == null) {
                newText = "";
            }
            cb.onSearchFailed(newText);
        }

    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        ShareContactsView.ShareContactsListener cb;
        // emptyText is shown when focus is gained and hidden when it is lost, whether or not a
        // callback is set.
        if (hasFocus) {
            cb = this.view.callback;
            if (cb != null) {
                cb.onRefresh();
            }

            CustomTextView stateText = this.binding.emptyText;
            ViewUtils.show(stateText);
        } else {
            CustomTextView stateText = this.binding.emptyText;
            ViewUtils.hide(stateText);
        }

    }

    public SearchViewListener(ShareContactsView shareContactsView, ShareContactsBinding searchListBinding) {
        this.view = shareContactsView;
        this.binding = searchListBinding;
    }
}

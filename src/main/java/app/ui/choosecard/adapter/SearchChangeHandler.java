/*
 * Zero-argument action that forwards the current search text to the callback's onQueryChanged. The
 * text is read from the view's search field only at invoke time and only when a callback is set.
 * With no callback nothing happens.
 */
package app.ui.choosecard.adapter;

import com.galdarel.messenger.ui.customview.viewpicker.shareContacts.ShareContactsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchChangeHandler extends Lambda<Unit> implements Function0<Unit> {
    public final ShareContactsView view;

    public SearchChangeHandler(ShareContactsView shareContactsView) {
        super(0);
        this.view = shareContactsView;
    }

    @Override
    public Unit invoke() {
        ShareContactsView.ShareContactsListener listener = this.view.callback;
        if (listener != null) {
            String searchText = this.view.binding.searchView.getSearchText();
            listener.onQueryChanged(searchText);
        }
        return Unit.INSTANCE;
    }
}

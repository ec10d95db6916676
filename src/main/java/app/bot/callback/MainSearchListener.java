/*
 * Bridges search-box events to the main activity: typed text is saved on the activity and passed
 * to its presenter, while gaining focus reveals the cancel control.
 */
package app.bot.callback;

import android.view.View;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.main.MainActivity;

import app.data.state.AccountListener;

public class MainSearchListener implements SearchView.SearchListener {

    public final MainActivity activity;

    public MainSearchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        // Stored even when no presenter is set, so the latest query survives until one exists.
        activity.searchText = text;
        AccountListener presenter = activity.mainPresenter;
        // The search is sent together with the activity's pending pager position, so the presenter
        // sees both.
        if (presenter != null)
            presenter.onSearchChanged(activity.searchText, activity.pendingPagerPosition);
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        // Only shows the cancel control; losing focus leaves it as it is.
        if (hasFocus)
            activity.tvCancelSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextEdited(String text) {
    }
}

/*
 * Reacts to main-screen tab changes: selecting a tab clears the search, restyles the tab's view
 * and switches the pager, and unselecting restyles the tab back.
 */
package app.bot.callback;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.ui.main.MainActivity;

import java.util.Objects;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {

    public final MainActivity activity;

    public TabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The search is reset before the page changes, so the new tab does not open with the
        // previous query.
        MainActivity.resetSearch(activity);
        // requireNonNull throws if the tab has no custom view, so every tab must be given one.
        activity.updateTabView(Objects.requireNonNull(tab.getCustomView()), tab.getPosition(), true);
        // Passing false jumps straight to the page with no smooth scroll.
        activity.mViewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        MainActivity.updateTabViewStatic(activity, Objects.requireNonNull(tab.getCustomView()), tab.getPosition(), false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}
}

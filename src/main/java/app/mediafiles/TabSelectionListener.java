/*
 * Drives the pager from the tab strip. Selecting a tab marks its custom view as selected and
 * smoothly scrolls the pager to that position. Unselecting a tab unmarks its view.
 */
package app.mediafiles;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity;

import java.util.Objects;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final AllMediaFileActivity activity;

    public TabSelectionListener(AllMediaFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // requireNonNull throws if a tab was added without a custom view.
        AllMediaFileActivity.setTabSelected(activity, Objects.requireNonNull(tab.getCustomView()), true);
        activity.binding.viewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        AllMediaFileActivity.setTabSelected(activity, Objects.requireNonNull(tab.getCustomView()), false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Do nothing
    }
}

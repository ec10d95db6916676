/*
 * Keeps the tab strip in step with the pager: whenever a page is selected, by swipe or by code,
 * the tab at the same position is selected, if such a tab exists.
 */
package app.mediafiles;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.ui.contactDetails.allMediaFiles.AllMediaFileActivity;

public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final AllMediaFileActivity activity;

    public PageChangeListener(AllMediaFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        TabLayout.Tab tab = activity.binding.tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }
}

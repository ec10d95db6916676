/*
 * Tab listener that smooth-scrolls the StickerView's pager to the selected tab's index, which
 * works because tabs and pages are added in the same order; reselect and unselect do nothing.
 */
package app.sticker;

import com.google.android.material.tabs.TabLayout;

public class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final StickerView owner;

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        owner.viewPager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {

    }

    public TabSelectListener(final StickerView owner) {
        this.owner = owner;
    }
}

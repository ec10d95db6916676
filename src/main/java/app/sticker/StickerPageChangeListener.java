package app.sticker;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Keeps the tab strip on the page the pager shows; the counterpart of TabSelectListener. Pages and
 * tabs are added in the same order, so the page index is the tab index.
 */
public class StickerPageChangeListener implements ViewPager.OnPageChangeListener {
    public final StickerView owner;

    public StickerPageChangeListener(final StickerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TabLayout.Tab tab = owner.tabLayout.getTabAt(position);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

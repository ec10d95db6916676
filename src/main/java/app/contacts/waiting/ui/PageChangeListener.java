/*
 * Keeps the activity's tab row in step with the pager by selecting the tab at the same index
 * whenever ViewPager2 settles on a page.
 */
package app.contacts.waiting.ui;

import androidx.viewpager2.widget.ViewPager2;

import com.galdarel.messenger.ui.contactsWaitingList.ContactsWaitingActivity;

public class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ContactsWaitingActivity activity;

    public PageChangeListener(ContactsWaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // getTabAt returns null for an index with no tab, so the tab count must cover every page.
        activity.tlMain.getTabAt(position).select();
    }
}

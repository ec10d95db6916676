/*
 * Mirrors tab taps onto the pager. Selecting a tab restyles its custom view as selected and
 * smoothly scrolls the ViewPager2 to the same position, while unselecting restyles the view back.
 */
package app.contacts.waiting.ui;

import com.google.android.material.tabs.TabLayout;
import com.galdarel.messenger.ui.contactsWaitingList.ContactsWaitingActivity;

import java.util.Objects;

public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final ContactsWaitingActivity activity;

    public TabSelectedListener(ContactsWaitingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // requireNonNull throws NullPointerException at once if the tab has no custom view.
        ContactsWaitingActivity.setTabSelected(activity, Objects.requireNonNull(tab.getCustomView()), true);
        activity.vpMain.setCurrentItem(tab.getPosition(), true);

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        ContactsWaitingActivity.setTabSelected(activity, Objects.requireNonNull(tab.getCustomView()), false);
    }

    /**
     * Left empty, so selecting the tab that is already current has no effect.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}

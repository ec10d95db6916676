/*
 * Supplies ViewPager2 with fragments taken from a list of holders. The page count is the list
 * size, and each position returns the fragment of the holder at that index, so list order sets
 * page order. The list is kept by reference.
 */
package app.contacts.waiting.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.contacts.waiting.ContactsListHolder;

import java.util.List;

public class ContactsPagerAdapter extends FragmentStateAdapter {
    public List<ContactsListHolder> fragments;

    public ContactsPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<ContactsListHolder> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position must lie within 0 to size minus 1, or the list throws
        // IndexOutOfBoundsException.
        return fragments.get(position).fragment;
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

/*
 * Supplies ViewPager2 with pages from a list that callers fill in: page count is the list size and
 * each position returns the fragment stored there.
 */
package app.bot.callback;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galdarel.messenger.base.BaseFragment;

import java.util.List;

public class ChatPagerAdapter extends FragmentStateAdapter {
    /**
     * Must be assigned before the pager asks for its count or a page, since both read it directly;
     * the list is used as given, not copied.
     */
    public List<BaseFragment> fragments;

    public ChatPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

package app.mediafiles;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.galdarel.messenger.ui.contactDetails.allMediaFiles.tabFile.TabMediaFileFragment;

import java.util.List;

/**
 * Serves the fragments held in pages. Position n shows pages.get(n), so the list order is the page
 * order.
 */
public class MediaFilesPagerAdapter extends FragmentStateAdapter {

    public List<TabMediaFileFragment> pages;

    public MediaFilesPagerAdapter(@NonNull FragmentActivity fa, List<TabMediaFileFragment> pages) {
        super(fa);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Builds a new instance with the stored page's arguments each time, and stores it so
        // pages.get(n) stays the fragment shown at position n.
        TabMediaFileFragment fragment = new TabMediaFileFragment();
        fragment.setArguments(pages.get(position).getArguments());
        pages.set(position, fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}

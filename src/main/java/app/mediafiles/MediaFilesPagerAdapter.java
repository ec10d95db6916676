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
        // Returns the stored instance instead of building a new one each time.
        return pages.get(position);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}

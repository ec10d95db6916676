/*
 * Fragment pager adapter over a list of RecentFile. Each page is an ItemFragment built from the
 * host's fragment presenter, the file, its position, the total count and the shared callback. The
 * list starts empty and is a public field.
 */
package e.i.a.o.h0.photopager;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galdarel.messenger.data.db.table.RecentFile;
import com.galdarel.messenger.ui.media.photo.item.ItemFragment;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends FragmentPagerAdapter {

    public PhotoPagerContract host;
    public ItemFragment.Callback listener;
    public List<RecentFile> files = new ArrayList<>();

    public PhotoPagerAdapter(FragmentManager fragmentManager, PhotoPagerContract host, ItemFragment.Callback listener) {
        super(fragmentManager);
        host.getActivity().getApplicationContext();
        this.host = host;
        LayoutInflater layoutInflater = (LayoutInflater)
                host.getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.listener = listener;
    }

    /**
     * Only indexes at or past the end are guarded: with 3 files, index 3 returns a new empty
     * RecentFile rather than throwing.
     */
    public RecentFile getFile(int i) {
        if (files != null && files.size() > i) {
           return files.get(i);
        }
        return new RecentFile();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (files == null) return 0;
        return files.size();
    }

    @Override
    public Fragment getItem(int i) {
        // There is no bounds check here; FragmentPagerAdapter asks only for positions below
        // getCount.
        RecentFile recentFile = files.get(i);
        return ItemFragment.newInstance(host.getFragmentPresenter(), recentFile, i, files.size(), listener);
    }
}

/*
 * ViewPager2 adapter whose pages are the fragments in a public list that callers fill and edit
 * directly, then call notifyDataSetChanged. Each page id is its fragment's hashCode, so after a
 * change the pager keeps the fragments still in the list and discards the rest.
 */
package app.scan.edit;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DocumentPagerAdapter extends FragmentStateAdapter {
    /**
     * Read by the pager for its count and pages; callers change it in place.
     */
    public final ArrayList<Fragment> fragments;

    public DocumentPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        this.fragments = new ArrayList<>();
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than creating one; position must be within the list.
        Fragment fragment = this.fragments.get(position);
        Intrinsics.checkNotNullExpressionValue(fragment, "fragments[position]");
        return fragment;
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object, not its position, so removing one page shifts no
        // other page's id.
        return this.fragments.get(position).hashCode();
    }

    /**
     * Must agree with getItemId: the pager keeps only the fragments whose ids are still listed
     * (the default only knows the ids 0 to count - 1).
     */
    @Override
    public boolean containsItem(long itemId) {
        for (Fragment fragment : this.fragments) {
            if (fragment.hashCode() == itemId) {
                return true;
            }
        }
        return false;
    }
}

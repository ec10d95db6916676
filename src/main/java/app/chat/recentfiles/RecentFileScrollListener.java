/*
 * Shows or hides the main activity's header line as the recent-file list scrolls. The fragment
 * keeps the current visibility in headerLineVisibility, and each scroll event compares the list's
 * vertical offset with the header height. The field changes only when the state flips. The view
 * itself is touched only when DeviceUtils.featureEnabled is true. The fragment must be attached to
 * a MainActivity, which is cast to reach the header view.
 */
package app.chat.recentfiles;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.R;
import com.galdarel.messenger.ui.main.MainActivity;
import com.galdarel.messenger.ui.recentFile.RecentFileFragment;

import app.ui.util.DeviceUtils;

public class RecentFileScrollListener
extends RecyclerView.OnScrollListener {
    public final RecentFileFragment fragment;

    public RecentFileScrollListener(RecentFileFragment recentFileFragment) {
        this.fragment = recentFileFragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    // Shows the header line once the list is scrolled past the header, hides it otherwise
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The dimension resource comes back in pixels as a float and is truncated to int, so 48.7
        // becomes 48.
        int headerHeight = (int)this.fragment.getActivity().getResources().getDimension(R.dimen.header_height);
        // Example: with a 48px header, an offset of 60 takes this branch and an offset of 30 takes
        // the else branch.
        if (Math.abs(recyclerView.computeVerticalScrollOffset()) >= headerHeight) {
            // Returning early leaves the view alone unless
            // the state actually flips.
            if (this.fragment.headerLineVisibility != View.GONE) {
                return;
            }
            // The field is updated even when the feature flag stops the view change, so later
            // scrolls compare against the new state.
            this.fragment.headerLineVisibility = View.VISIBLE;
            if (!DeviceUtils.featureEnabled) {
                return;
            }
        } else {
            // From any value other than VISIBLE or GONE, such as INVISIBLE, neither branch changes
            // anything.
            if (this.fragment.headerLineVisibility != View.VISIBLE) {
                return;
            }
            this.fragment.headerLineVisibility = View.GONE;
            if (!DeviceUtils.featureEnabled) {
                return;
            }
        }
        ((MainActivity)this.fragment.getActivity()).viewMainHeaderLine.setVisibility(this.fragment.headerLineVisibility);
    }
}

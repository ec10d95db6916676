/*
 * Scroll listener for the filter search list. Both callbacks only forward to the base
 * RecyclerView.OnScrollListener and add no behavior of their own. The activity given to the
 * constructor is not kept.
 */
package app.recent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarel.messenger.ui.filterSearchAll.FilterSearchActivity;

public class SearchScrollListener extends RecyclerView.OnScrollListener {
    public SearchScrollListener(FilterSearchActivity filterSearchActivity) {
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
    public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
    }
}

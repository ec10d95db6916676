/*
 * Computes per-cell offsets that space a RecyclerView grid evenly by splitting each gap between
 * neighbouring columns; includeEdge decides whether the outer edges and the first row's top also
 * get spacing.
 */
package gallery.media.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration that adds equal spacing to a grid.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spanCount, spacing;

    public boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right offsets of 30/10,
            // 20/20 and 10/30, so each inner gap sums to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges, column 0 gets left 0 and right 20 for the same numbers, and only rows
            // after the first get a top gap.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}

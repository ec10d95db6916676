package app.pin.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {

	public int spacing;
	public int spanCount;
	public boolean isLeftEdge = false;

	public SpacingDecoration(int spacing, int spanCount) {
		this.spacing = spacing;
		this.spanCount = spanCount;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		// Calculate the overall width of a cell and subtract the spacings
		final float f = ((float) parent.getWidth() - (float) spacing * (spanCount - 1)) / spanCount;
		// Leftover per-cell width given to edge cells, e.g. width 1000, spacing 10, 4 spans: 250 -
		// (int) 242.5 = 8.
		final int bottom = parent.getWidth() / spanCount - (int) f;

		int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();


		// The first row gets no top gap.
		if (position < spanCount) { 
			outRect.top = 0;
		} else {
			outRect.top = spacing;
		}

		// The second column is found from its position, so a middle column's offsets do not depend on
		// which item was measured just before.
		if (position % spanCount == 0) {
			isLeftEdge = true;
			outRect.left = 0;
			outRect.right = bottom;
		} else if ((position + 1) % spanCount == 0) {
			isLeftEdge = false;
			outRect.right = 0;
			outRect.left = bottom;
		} else if (position % spanCount == 1) {
			isLeftEdge = false;
			outRect.left = spacing - bottom;
			if ((position + 2) % spanCount == 0) {
				outRect.right = spacing - bottom;
			} else {
				outRect.right = spacing / 2;
			}
		} else if ((position + 2) % spanCount == 0) {
			isLeftEdge = false;
			outRect.left = spacing / 2;
			outRect.right = spacing - bottom;
		} else {
			isLeftEdge = false;
			outRect.left = spacing / 2;
			outRect.right = spacing / 2;
		}
		outRect.bottom = 0;
	}
}

/*
 * Snaps a scrolling list so a row lines up with the start edge of the list's padded area, instead
 * of LinearSnapHelper's centre. findSnapView chooses the row. For a LinearLayoutManager, it keeps
 * the first visible row while at least half of it shows, otherwise takes the next row, and picks
 * none once the last row is fully in view. calculateDistanceToFinalSnap then returns how far that
 * row's start sits from the start padding on each axis. The horizontal and vertical
 * OrientationHelpers are created on first use and reused after that.
 */
package app.ui.datepicker;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class StartSnapHelper extends LinearSnapHelper {
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View view) {
        // Index 0 holds the x distance and index 1 the y distance, and an axis the layout manager
        // cannot scroll gets 0. Example: a row starting at 120 px in a list with 16 px start
        // padding yields a scroll of 104.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (this.horizontalHelper == null) {
                this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            out[0] = this.horizontalHelper.getDecoratedStart(view) - this.horizontalHelper.getStartAfterPadding();
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (this.verticalHelper == null) {
                this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            out[1] = this.verticalHelper.getDecoratedStart(view) - this.verticalHelper.getStartAfterPadding();
        } else {
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Other layout managers fall back to LinearSnapHelper's own choice.
        if (layoutManager instanceof LinearLayoutManager) {
            OrientationHelper helper;
            if (layoutManager.canScrollHorizontally()) {
                if (this.horizontalHelper == null) {
                    this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                }
                helper = this.horizontalHelper;
            } else {
                if (this.verticalHelper == null) {
                    this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                }
                helper = this.verticalHelper;
            }
            return findSnapViewFor(layoutManager, helper);
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    public final View findSnapViewFor(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            int firstVisible = llm.findFirstVisibleItemPosition();
            boolean lastVisible = llm.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            // Returning null once the last row is fully visible leaves the list at its end instead
            // of pulling it back to align a row.
            if (firstVisible != RecyclerView.NO_POSITION && !lastVisible) {
                View firstView = layoutManager.findViewByPosition(firstVisible);
                // The first row is kept when its decorated end is past 0 and at least half its
                // decorated size. A 200 px row ending at 120 stays the snap target, while one
                // ending at 60 hands it to the next row.
                if (helper.getDecoratedEnd(firstView) >= helper.getDecoratedMeasurement(firstView) / 2
                        && helper.getDecoratedEnd(firstView) > 0) {
                    return firstView;
                } else {
                    if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()
                            == layoutManager.getItemCount() - 1) {
                        return null;
                    } else {
                        return layoutManager.findViewByPosition(firstVisible + 1);
                    }
                }
            } else {
                return null;
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
    }
}

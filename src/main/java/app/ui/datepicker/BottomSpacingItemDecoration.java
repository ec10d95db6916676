/*
 * Adds a fixed gap below every list row except the last, so the final row sits flush with the
 * list's end.
 */
package app.ui.datepicker;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing = 0;

    public BottomSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // Needs an attached adapter. A view whose adapter position is NO_POSITION (-1) still gets
        // the gap, unless the adapter is empty.
        int itemCount = parent.getAdapter().getItemCount();
        int index = parent.getChildAdapterPosition(view);
        if (index != itemCount - 1) {
            rect.bottom = this.spacing;
        }
    }
}

/*
 * Puts the same inset on all four sides of each row, so neighbours end up twice the spacing apart:
 * with spacing 8, rows sit 16 apart and 8 from the list edges.
 */
package app.ui.datepicker;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        rect.left = spacing;
        rect.right = spacing;
        rect.bottom = spacing;
        rect.top = spacing;
    }
}

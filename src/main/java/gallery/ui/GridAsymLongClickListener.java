/*
 * Single shared long-click listener that passes the view to GridAsymView.isTouchBlocked and
 * returns false, leaving the long press unconsumed.
 */
package gallery.ui;

import android.view.View;

import com.android.library.ui.gridAsym.GridAsymView;

public final class GridAsymLongClickListener implements View.OnLongClickListener {

    public static final GridAsymLongClickListener INSTANCE = new GridAsymLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        GridAsymView.isTouchBlocked(view);
        return false;
    }

    private GridAsymLongClickListener() {
    }
}

/*
 * Three text alignments in cycle order, each holding the drawable id of the icon shown for it.
 */
package app.ui.editdetail;

import com.galdarel.messenger.R;

// 对齐方式及其图标
public enum Alignment {
    ALIGN_LEFT(R.drawable.ic_align_left),
    ALIGN_CENTER(R.drawable.ic_align_center),
    ALIGN_RIGHT(R.drawable.ic_align_right);

    public final int iconResource;

    Alignment(int iconResource) {
        this.iconResource = iconResource;
    }
}

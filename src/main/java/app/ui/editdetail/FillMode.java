/*
 * Two fill modes, each keeping the drawable id of its icon; declaration order makes FILL ordinal 0
 * and NO_FILL ordinal 1.
 */
package app.ui.editdetail;

import com.galdarel.messenger.R;

// 填充模式枚举；显示图标
public enum FillMode {
    FILL(R.drawable.ic_text_background),
    NO_FILL(R.drawable.ic_text_normal);

    public final int iconResource;

    FillMode(int iconResource) {
        this.iconResource = iconResource;
    }
}

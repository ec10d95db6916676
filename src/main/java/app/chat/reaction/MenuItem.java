/*
 * Immutable menu entry that pairs an id with drawable and string resource ids, with factories for
 * fixed entries.
 */
package app.chat.reaction;

import com.galdarel.messenger.R;

public final class MenuItem {
    public final int id;
    public final int iconRes;
    public final int titleRes;

    public MenuItem(int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    /**
     * Sets every field to zero.
     */
    public MenuItem() {
        this(0, 0, 0);
    }

    /**
     * Each factory builds a new instance with a fixed id: 9 here, then 4, 5, 6 and 8 below. Code
     * that tells entries apart by id depends on these numbers.
     */
    public static final MenuItem createRecall() {
        return new MenuItem(9, R.drawable.ic_white_recall, R.string.btn_recall_menu);
    }


    public static final MenuItem createSave() {
        return new MenuItem(4, R.drawable.ic_black_outline_bookmark, R.string.chat_save);
    }

    public static final MenuItem createMultiSelect() {
        return new MenuItem(5, R.drawable.ic_black_outline_multi_select, R.string.multi_select);
    }

    public static final MenuItem createDelete() {
        return new MenuItem(6, R.drawable.ic_black_outline_trash, R.string.txt_delete);
    }

    public static final MenuItem createMediaInfo() {
        return new MenuItem(8, R.drawable.ic_white_outline_info, R.string.media_info_detail);
    }

}

package app.resources;

import com.galdarel.messenger.R;

/**
 * The layouts the gallery, sticker and scanner views look up, as named in the resource table.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int layout_gallery_item = R.layout.layout_gallery_item;
    public static final int layout_gallery_item_gif = R.layout.layout_gallery_item_gif;
    public static final int layout_gallery_item_video = R.layout.layout_gallery_item_video;
    public static final int layout_gallery_view = R.layout.layout_gallery_view;
    public static final int layout_gridasym_item = R.layout.layout_gridasym_item;
    public static final int layout_gridasym_small_item = R.layout.layout_gridasym_small_item;
    public static final int layout_item_sticker = R.layout.layout_item_sticker;
    public static final int layout_list_sticker = R.layout.layout_list_sticker;
    public static final int layout_sticker_view = R.layout.layout_sticker_view;
    public static final int row_tab_sticker = R.layout.row_tab_sticker;
}

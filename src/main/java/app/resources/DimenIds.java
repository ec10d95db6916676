package app.resources;

import com.galdarel.messenger.R;

/**
 * The dimensions the gallery, sticker and scanner views look up, as named in the resource table.
 */
public final class DimenIds {
    private DimenIds() {
    }

    public static final int size_btn_all_photos = R.dimen.size_btn_all_photos;
    public static final int size_btn_hd = R.dimen.size_btn_hd;
    public static final int size_time_video = R.dimen.size_time_video;
    public static final int size_title_gif = R.dimen.size_title_gif;
    public static final int sticker_list_spacing = R.dimen.sticker_list_spacing;
}

package app.resources;

import com.galdarel.messenger.R;

/**
 * The drawables the gallery, sticker and scanner views look up, as named in the resource table.
 */
public final class DrawableIds {
    private DrawableIds() {
    }

    public static final int bg_button_progress_green_ide = R.drawable.bg_button_progress_green_ide;
    public static final int bg_default_video = R.drawable.bg_default_video;
    public static final int bg_image_multi_default = R.drawable.bg_image_multi_default;
    public static final int bg_image_multi_default_small = R.drawable.bg_image_multi_default_small;
    public static final int bg_time_video = R.drawable.bg_time_video;
    public static final int bg_tl_bl_round = R.drawable.bg_tl_bl_round;
    public static final int bg_tl_br_bl_round = R.drawable.bg_tl_br_bl_round;
    public static final int bg_tl_tr_bl_round = R.drawable.bg_tl_tr_bl_round;
    public static final int bg_tl_tr_br_bl_round = R.drawable.bg_tl_tr_br_bl_round;
    public static final int bg_tl_tr_br_round = R.drawable.bg_tl_tr_br_round;
    public static final int bg_tr_br_bl_round = R.drawable.bg_tr_br_bl_round;
    public static final int bg_tr_br_round = R.drawable.bg_tr_br_round;
    public static final int ic_empty = R.drawable.ic_empty;
    public static final int ic_green_errormsg = R.drawable.ic_green_errormsg;
    public static final int ic_timer_recent = R.drawable.ic_timer_recent;
    public static final int ic_white_img = R.drawable.ic_white_img;
    public static final int ic_white_play = R.drawable.ic_white_play;
    public static final int sticker_error = R.drawable.sticker_error;
}

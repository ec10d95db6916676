package app.resources;

import com.galdarel.messenger.R;

/**
 * The view ids the gallery, sticker and scanner views look up, as named in the resource table.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int emoticon = R.id.emoticon;
    public static final int fl_container = R.id.fl_container;
    public static final int img_action = R.id.img_action;
    public static final int img_default = R.id.img_default;
    public static final int img_desc = R.id.img_desc;
    public static final int img_hd = R.id.img_hd;
    public static final int img_thumbnail = R.id.img_thumbnail;
    public static final int imr_image = R.id.imr_image;
    public static final int iv_tab_icon = R.id.iv_tab_icon;
    public static final int iv_take_photo = R.id.iv_take_photo;
    public static final int iv_thumb_video = R.id.iv_thumb_video;
    public static final int ll_blur_error = R.id.ll_blur_error;
    public static final int ln_all_images = R.id.ln_all_images;
    public static final int ln_gallery = R.id.ln_gallery;
    public static final int ln_image_hd = R.id.ln_image_hd;
    public static final int ln_time_video = R.id.ln_time_video;
    public static final int pg_circle_video = R.id.pg_circle_video;
    public static final int root = R.id.root;
    public static final int rv_list = R.id.rv_list;
    public static final int rv_sticker = R.id.rv_sticker;
    public static final int sticker = R.id.sticker;
    public static final int sticker_pager = R.id.sticker_pager;
    public static final int sticker_preview = R.id.sticker_preview;
    public static final int tab_layout = R.id.tab_layout;
    public static final int tv_all_photos = R.id.tv_all_photos;
    public static final int tv_duration = R.id.tv_duration;
    public static final int tv_gif = R.id.tv_gif;
    public static final int tv_hd = R.id.tv_hd;
    public static final int tv_title_gif = R.id.tv_title_gif;
    public static final int txt_time_duration = R.id.txt_time_duration;
}

/*
 * Declares named int constants whose values are distinct and rise in declaration order. As static
 * final primitives with constant initializers, they are compile-time constants, so Java copies
 * each value into the classes that read it. A change here takes effect there only after those
 * classes are recompiled.
 */
package app.resources;

public final class DimenResources {
    /**
     * The values are not contiguous and the gaps vary, so no constant can be worked out from its
     * neighbour.
     */
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int app_bar_elevation_anim_duration = 2131427330;
    public static final int bottom_sheet_slide_duration = 2131427331;
    public static final int cancel_button_image_alpha = 2131427332;
    public static final int config_tooltipAnimTime = 2131427335;
    public static final int design_snackbar_text_max_lines = 2131427338;
    public static final int design_tab_indicator_anim_duration_ms = 2131427339;
    public static final int exo_media_button_opacity_percentage_disabled = 2131427340;
    public static final int exo_media_button_opacity_percentage_enabled = 2131427341;
    public static final int hide_password_duration = 2131427343;
    public static final int mtrl_btn_anim_delay_ms = 2131427375;
    public static final int mtrl_btn_anim_duration_ms = 2131427376;
    public static final int mtrl_chip_anim_duration = 2131427382;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131427383;
    public static final int show_password_duration = 2131427387;
    public static final int status_bar_notification_info_maxnum = 2131427388;
    public static final int sticker_columns = 2131427389;
}

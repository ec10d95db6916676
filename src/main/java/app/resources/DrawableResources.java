/*
 * Declares named int constants, distinct and ascending; as compile-time constants they are copied
 * into every class that reads them.
 */
package app.resources;

public final class DrawableResources {
    public static final int btn_oval_camera = 2131689475;
    public static final int btn_oval_white_edit = 2131689477;
    public static final int ic_crop_done = 2131689487;
    public static final int ic_rotate_white_36px = 2131689503;
    public static final int ic_send_image = 2131689504;
    public static final int ic_white_return_down = 2131689509;
    public static final int ic_white_return_up = 2131689510;
}

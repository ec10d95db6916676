package app.resources;

import com.galdarel.messenger.R;

/**
 * The styleable attributes (arrays and their indices) the gallery, sticker and scanner views look
 * up, as named in the resource table.
 */
public final class StyleableRes {
    private StyleableRes() {
    }

    public static final int[] CustomView = R.styleable.CustomView;
    public static final int CustomView_android_scaleType = R.styleable.CustomView_android_scaleType;
    public static final int CustomView_borderColor = R.styleable.CustomView_borderColor;
    public static final int CustomView_borderWidth = R.styleable.CustomView_borderWidth;
    public static final int CustomView_isResize = R.styleable.CustomView_isResize;
    public static final int CustomView_leftBottomCornerRadius = R.styleable.CustomView_leftBottomCornerRadius;
    public static final int CustomView_leftBottomCornerRadiusSmall = R.styleable.CustomView_leftBottomCornerRadiusSmall;
    public static final int CustomView_leftTopCornerRadius = R.styleable.CustomView_leftTopCornerRadius;
    public static final int CustomView_leftTopCornerRadiusSmall = R.styleable.CustomView_leftTopCornerRadiusSmall;
    public static final int CustomView_oval = R.styleable.CustomView_oval;
    public static final int CustomView_rightBottomCornerRadius = R.styleable.CustomView_rightBottomCornerRadius;
    public static final int CustomView_rightBottomCornerRadiusSmall = R.styleable.CustomView_rightBottomCornerRadiusSmall;
    public static final int CustomView_rightTopCornerRadius = R.styleable.CustomView_rightTopCornerRadius;
    public static final int CustomView_rightTopCornerRadiusSmall = R.styleable.CustomView_rightTopCornerRadiusSmall;
    public static final int CustomView_squareFollowHeight = R.styleable.CustomView_squareFollowHeight;
    public static final int CustomView_squareFollowWidth = R.styleable.CustomView_squareFollowWidth;
    public static final int CustomView_weightHeight = R.styleable.CustomView_weightHeight;
    public static final int CustomView_weightWidth = R.styleable.CustomView_weightWidth;
    public static final int[] zxing_finder = R.styleable.zxing_finder;
    public static final int zxing_finder_zxing_possible_result_points = R.styleable.zxing_finder_zxing_possible_result_points;
    public static final int zxing_finder_zxing_result_view = R.styleable.zxing_finder_zxing_result_view;
    public static final int zxing_finder_zxing_viewfinder_laser = R.styleable.zxing_finder_zxing_viewfinder_laser;
    public static final int zxing_finder_zxing_viewfinder_laser_visibility = R.styleable.zxing_finder_zxing_viewfinder_laser_visibility;
    public static final int zxing_finder_zxing_viewfinder_mask = R.styleable.zxing_finder_zxing_viewfinder_mask;
}

package app;

import com.galdarel.messenger.R;

/**
 * The styleable attribute arrays of the app's custom views, as named in the resource table.
 */
public final class AppAttrs {
    private AppAttrs() {
    }

    public static final int[] CustomIconView = R.styleable.CustomIconView;
    public static final int[] CustomPrimaryButton = R.styleable.CustomPrimaryButton;
    public static final int[] CustomSeekbarFontSize = R.styleable.CustomSeekbarFontSize;
    public static final int[] CustomTabItem = R.styleable.CustomTabItem;
    public static final int[] FlexibleRatingBar = R.styleable.FlexibleRatingBar;
    public static final int[] ItemHeaderTabFilter = R.styleable.ItemHeaderTabFilter;
    public static final int[] RoundCornerFrameLayout = R.styleable.RoundCornerFrameLayout;
    public static final int[] SettingView = R.styleable.SettingView;
    public static final int[] ViewAvatar = R.styleable.ViewAvatar;
    public static final int[] ViewChoiceTime = R.styleable.ViewChoiceTime;
    public static final int[] ViewIconWithTitle = R.styleable.ViewIconWithTitle;
}

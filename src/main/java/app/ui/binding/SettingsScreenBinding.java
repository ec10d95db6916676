/*
 * Stores the views of a settings layout under a ConstraintLayout root: a top bar with a close
 * button and title, eight SettingItem rows and a few spacer views. The constructor keeps each row
 * under its own name and under an ordinal alias, firstItem through eighthItem. The aliases follow
 * the constructor parameter order, not the order the fields are declared in. Both FrameLayouts,
 * consStartStop, the scroll view, settingTopTitle and viewHeader are accepted but not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SettingsScreenBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Declared nullable, so callers must check it before use. Every other field here except
     * contentLayout is non-null.
     */
    @Nullable
    public final View bottomSpacingView;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final ConstraintLayout consTopBar;

    @NonNull
    public final SettingItem rowAppVersion;

    @NonNull
    public final SettingItem rowBackgroundTheme;

    @NonNull
    public final SettingItem rowFeedbackFeature;

    @NonNull
    public final SettingItem rowFilter;

    @NonNull
    public final SettingItem rowNotify;

    @NonNull
    public final SettingItem rowStorage;

    @NonNull
    public final SettingItem rowTermPolicy;

    @NonNull
    public final SettingItem rowWarningHistory;

    @NonNull
    public final CustomTextView tvSettingTitle;

    /** Other names callers use for the views above. */
    @NonNull
    public final SettingItem firstItem, secondItem, thirdItem, fourthItem, fifthItem, sixthItem, seventhItem, eighthItem;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final AppCompatImageView iconImage;
    @Nullable
    public final LinearLayout contentLayout;
    @NonNull
    public final View divider;

    /**
     * The eight SettingItem parameters share a type, so only their position ties each argument to
     * its field. A swap compiles and binds the wrong row under both its name and its alias.
     */
    public SettingsScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2,
            @Nullable View bottomSpacingView, @NonNull AppCompatImageView closeButton,
            @Nullable LinearLayout linearLayout,
            @NonNull ConstraintLayout consTopBar,
            @Nullable ConstraintLayout consStartStop, @NonNull SettingItem rowBackgroundTheme,
            @NonNull SettingItem rowWarningHistory, @NonNull SettingItem rowFilter,
            @NonNull SettingItem rowStorage, @NonNull SettingItem rowNotify,
            @NonNull SettingItem rowFeedbackFeature, @NonNull SettingItem rowTermPolicy,
            @NonNull SettingItem rowAppVersion, @NonNull NestedScrollView scrollView,
            @NonNull CustomTextView settingTopTitle, @NonNull CustomTextView tvSettingTitle,
            @NonNull View viewHeader, @NonNull View viewFollowItem) {
        this.rootView = rootView;
        this.bottomSpacingView = bottomSpacingView;
        this.closeButton = closeButton;
        this.consTopBar = consTopBar;
        this.rowAppVersion = rowAppVersion;
        this.rowBackgroundTheme = rowBackgroundTheme;
        this.rowFeedbackFeature = rowFeedbackFeature;
        this.rowFilter = rowFilter;
        this.rowNotify = rowNotify;
        this.rowStorage = rowStorage;
        this.rowTermPolicy = rowTermPolicy;
        this.rowWarningHistory = rowWarningHistory;
        this.tvSettingTitle = tvSettingTitle;
        // For example, firstItem is rowBackgroundTheme and eighthItem is rowAppVersion, though
        // rowAppVersion is the first row field declared above.
        this.firstItem = rowBackgroundTheme;
        this.secondItem = rowWarningHistory;
        this.thirdItem = rowFilter;
        this.fourthItem = rowStorage;
        this.fifthItem = rowNotify;
        this.sixthItem = rowFeedbackFeature;
        this.seventhItem = rowTermPolicy;
        this.eighthItem = rowAppVersion;
        // titleText is tvSettingTitle, not the settingTopTitle argument, and iconImage is the
        // close button.
        this.titleText = tvSettingTitle;
        this.iconImage = closeButton;
        // contentLayout copies the nullable linearLayout argument, so callers must null-check it.
        this.contentLayout = linearLayout;
        // divider holds viewFollowItem.
        this.divider = viewFollowItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}

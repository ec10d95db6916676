/*
 * Holds a FrameLayout root with a nested frame, an icon, two SettingItem views, a divider and two
 * text views. The constructor stores all eight arguments one-to-one, and getRoot returns the root
 * frame.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;

public final class SettingsItemsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout secondFrame;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final SettingItem firstSetting;
    @NonNull
    public final SettingItem secondSetting;
    /**
     * A plain View, so any view class can fill this slot.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * Each argument maps to the field of the same name. firstSetting and secondSetting share a
     * type, as do titleText and subtitleText, so swapping either pair compiles and exchanges the
     * two views.
     */
    public SettingsItemsBinding(@NonNull FrameLayout rootView,
                                @NonNull FrameLayout secondFrame,
                                @NonNull ImageView iconView,
                                @NonNull SettingItem firstSetting,
                                @NonNull SettingItem secondSetting,
                                @NonNull View divider,
                                @NonNull TextView titleText,
                                @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.secondFrame = secondFrame;
        this.iconView = iconView;
        this.firstSetting = firstSetting;
        this.secondSetting = secondSetting;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

/*
 * Stores the views of a settings section whose root is a LinearLayout: an icon, a frame, a title
 * and four SettingItem rows. Each constructor argument goes to the field of the same name, with no
 * lookups or checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SettingsSectionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final SettingItem firstItem;

    @NonNull
    public final SettingItem secondItem;

    @NonNull
    public final SettingItem thirdItem;

    @NonNull
    public final SettingItem fourthItem;

    @NonNull
    public final CustomTextView titleText;

    /**
     * firstItem through fourthItem are bound only by argument position, since all four share the
     * SettingItem type.
     */
    public SettingsSectionBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView iconImage, @NonNull FrameLayout frameLayout,
            @NonNull SettingItem firstItem, @NonNull SettingItem secondItem,
            @NonNull SettingItem thirdItem, @NonNull SettingItem fourthItem,
            @NonNull CustomTextView titleText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.frameLayout = frameLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the LinearLayout root typed as View; this root is a LinearLayout, not a
        // ConstraintLayout.
        return this.rootView;
    }

}

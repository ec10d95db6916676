/*
 * Holds a FrameLayout root, an image and five SettingItem views, all handed in through the
 * constructor and kept as final fields. getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SettingItem;

public final class SettingsItemsBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final SettingItem firstItem;

    @NonNull
    public final SettingItem secondItem;

    @NonNull
    public final SettingItem thirdItem;

    @NonNull
    public final SettingItem fourthItem;

    @NonNull
    public final SettingItem fifthItem;

    /**
     * The five SettingItem parameters share a type, so argument order alone decides which view
     * becomes firstItem through fifthItem. Swapping two still compiles.
     */
    public SettingsItemsBinding2(@NonNull FrameLayout rootView, @NonNull ImageView image,
            @NonNull SettingItem firstItem, @NonNull SettingItem secondItem,
            @NonNull SettingItem thirdItem, @NonNull SettingItem fourthItem,
            @NonNull SettingItem fifthItem) {
        this.rootView = rootView;
        this.image = image;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

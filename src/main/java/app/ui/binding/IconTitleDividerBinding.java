/*
 * Binds a LinearLayout holding an icon, a title text view and a trailing view. Each is stored
 * under its layout-style name and again under an alias, so getRoot, rootView and rootLayout all
 * give the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class IconTitleDividerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final CustomTextView tvTitleDivider;
    /**
     * Also exposed as dividerView, the same View object.
     */
    @NonNull
    public final View vRight;

    /** Other names callers use for the views above. */
    @NonNull
    public final View dividerView;
    @NonNull
    public final ImageView iconImage;
    /**
     * Same object as rootView, so getRoot and rootLayout return one view.
     */
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final CustomTextView titleText;

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Stores references only, with no null checks. The alias assignments reuse these same
     * parameters, so each alias always matches its source.
     */
    public IconTitleDividerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon, @NonNull CustomTextView tvTitleDivider, @NonNull View vRight) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.tvTitleDivider = tvTitleDivider;
        this.vRight = vRight;
        this.dividerView = vRight;
        this.iconImage = ivIcon;
        this.rootLayout = rootView;
        this.titleText = tvTitleDivider;
    }
}

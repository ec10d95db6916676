/*
 * Holds direct references to the views of a header row, so callers reach them without repeated
 * lookups: a LinearLayout root, an icon, an inner LinearLayout content area and a label text. The
 * constructor fills the final fields once, and getRoot returns the outer layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class AllRecentFileHeaderBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CustomTextView labelText;


    /**
     * Returns the view passed in as rootLayout, which is the view a host adds to its hierarchy.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    public AllRecentFileHeaderBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView iconView, @NonNull LinearLayout contentLayout, @NonNull RelativeLayout badgeLayout, @NonNull CustomTextView labelText) {
        this.rootLayout = rootLayout;
        this.iconView = iconView;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
    }
}

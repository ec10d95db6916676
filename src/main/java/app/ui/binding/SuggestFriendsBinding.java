/*
 * Binds a screen on a LinearLayout root that holds a primary action button, an icon, a header
 * layout, a relative content layout, a RecyclerView, a SearchView and a ToggleButton. Every stored
 * field is final and assigned once in the constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SuggestFriendsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final CustomPrimaryButton actionButton;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final SearchView searchView;
    /**
     * A standard ToggleButton that keeps its own checked state, so reading it through this field
     * gives the current on or off value.
     */
    @NonNull
    public final ToggleButton toggleButton;


    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * Parameters follow the layout's view order. headerLayout is a LinearLayout while
     * contentLayout and bottomLayout are both RelativeLayout, so only those two can be swapped
     * without a compile error.
     */
    public SuggestFriendsBinding(@NonNull LinearLayout rootLayout, @NonNull CustomPrimaryButton actionButton, @NonNull ImageView iconView, @NonNull LinearLayout headerLayout, @NonNull RelativeLayout contentLayout, @NonNull RelativeLayout bottomLayout, @NonNull RecyclerView listView, @NonNull SearchView searchView, @NonNull ToggleButton toggleButton, @NonNull CustomTextView hintText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.iconView = iconView;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.listView = listView;
        this.searchView = searchView;
        this.toggleButton = toggleButton;
    }
}

/*
 * Holds a search list screen's views: a SearchView, a RecyclerView, a LinearLayout, back and icon
 * images and a text view. The root is typed as plain View. The constructor keeps eight of its
 * eleven arguments in final fields, and getRoot returns rootView unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SearchListBinding2 implements ViewBinding {
    /**
     * Typed as View and passed separately from contentLayout, so callers should not assume getRoot
     * returns contentLayout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatImageView backImage;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final LinearLayout filterLayout;
    @NonNull
    public final RecyclerView listView;
    /**
     * The project's own SearchView from the customview package, not the framework widget.
     */
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final CustomTextView emptyText;

    public SearchListBinding2(@NonNull View rootView,
                              @NonNull ConstraintLayout contentLayout,
                              @NonNull View extraView,
                              @Nullable Guideline firstGuideline,
                              @Nullable Guideline secondGuideline,
                              @NonNull AppCompatImageView backImage,
                              @NonNull ImageView iconImage,
                              @NonNull LinearLayout filterLayout,
                              @NonNull RecyclerView listView,
                              @NonNull SearchView searchView,
                              @NonNull CustomTextView emptyText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.backImage = backImage;
        this.iconImage = iconImage;
        this.filterLayout = filterLayout;
        this.listView = listView;
        this.searchView = searchView;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

/*
 * Holds the views of a list screen built on a CoordinatorLayout: a linear app bar, a constraint
 * content area, a back button, a RecyclerView, and title, subtitle and footer texts. The binding
 * only stores references. The views must already exist when the constructor runs, and every
 * argument is marked @NonNull.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class CoordinatorListBinding2 implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final LinearLayout appBarLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView subtitleText;
    @NonNull
    public final CustomTextView footerText;


    /**
     * Hands back the CoordinatorLayout, the view a host places in its hierarchy.
     */
    @Override
    @NonNull
    public View getRoot() {
        return this.rootLayout;
    }

    /**
     * Arguments follow the layout's view order, not the field order. Same-typed arguments are easy
     * to swap: passing subtitleText in titleText's position compiles and binds the wrong text
     * view.
     */
    public CoordinatorListBinding2(@NonNull CoordinatorLayout rootLayout, @NonNull LinearLayout appBarLayout, @NonNull LinearLayout toolbarLayout, @NonNull ConstraintLayout contentLayout, @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView closeButton, @NonNull LinearLayout bottomLayout, @NonNull RecyclerView listView, @NonNull CustomTextView titleText, @NonNull CustomTextView subtitleText, @NonNull CustomTextView footerText, @NonNull CustomTextView captionText, @NonNull CustomTextView hintText, @NonNull View spacerView) {
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.contentLayout = contentLayout;
        this.backButton = backButton;
        this.listView = listView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }
}

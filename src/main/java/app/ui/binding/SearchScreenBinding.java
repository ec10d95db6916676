/*
 * Keeps references to a search screen with a ConstraintLayout root: a create button, a back image,
 * a RecyclerView for results, a search view from the app's own package and a title text. Views
 * arrive fully built through the constructor, and each stored view is exposed under one name only,
 * with no aliases. getRoot returns the root so the screen can be attached through the ViewBinding
 * interface.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SearchScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CustomPrimaryButton btnCreateNew;

    @NonNull
    public final AppCompatImageView ibBack;

    @NonNull
    public final RecyclerView rcvContent;

    /**
     * This is the app's own SearchView type imported from its custom view package, not
     * android.widget.SearchView, so only that class's methods apply.
     */
    @NonNull
    public final SearchView searchView;

    @NonNull
    public final CustomTextView tvTitle;

    /**
     * Every argument is declared non-null; the stored fields hold the exact references passed in,
     * so changes through them act on the displayed views.
     */
    public SearchScreenBinding(@NonNull ConstraintLayout rootView,
                               @NonNull CustomPrimaryButton btnCreateNew,
                               @NonNull AppCompatImageView ibBack,
                               @NonNull LinearLayout llHeaderBar,
                               @NonNull LinearLayoutCompat llMidContent,
                               @NonNull RecyclerView rcvContent,
                               @NonNull SearchView searchView,
                               @NonNull CustomTextView tvCreateNewContent,
                               @NonNull CustomTextView tvTitle,
                               @NonNull CustomTextView tvTitleCreateNew,
                               @NonNull View vAppbarShadow) {
        this.rootView = rootView;
        this.btnCreateNew = btnCreateNew;
        this.ibBack = ibBack;
        this.rcvContent = rcvContent;
        this.searchView = searchView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

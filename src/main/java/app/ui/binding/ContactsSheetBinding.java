/*
 * Holds references to the views of a sheet layout with a search input, a list, a count label and a
 * save button, handed in through the constructor. Nine views are kept as fields; the rest of the
 * constructor's arguments are dropped once it returns. getRoot returns the root passed in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class ContactsSheetBinding implements ViewBinding {
    /**
     * Typed as a plain View, so callers that need layout-specific methods must cast it.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final LinearLayout backgroundLayout;

    @NonNull
    public final CustomPrimaryButton saveButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final RecyclerView listRecycler;

    @NonNull
    public final CustomTextView totalCount;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomTextView titleText;

    /**
     * Sixteen parameters are taken, but coordinatorLayout, startGuideline, endGuideline,
     * headerLayout, totalText and searchText are not stored. Only the two guidelines may be null.
     * totalCount, totalText, searchText and titleText share a type, so their order decides which
     * view each field gets.
     */
    public ContactsSheetBinding(@NonNull View rootView, @NonNull LinearLayout backgroundLayout,
            @NonNull CustomPrimaryButton saveButton, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull ConstraintLayout contentLayout, @NonNull EditText searchInput,
            @Nullable Guideline startGuideline, @Nullable Guideline endGuideline,
            @NonNull ImageView backIcon, @NonNull LinearLayout headerLayout,
            @NonNull LinearLayout bottomLayout, @NonNull RecyclerView listRecycler,
            @NonNull CustomTextView totalCount, @NonNull CustomTextView totalText,
            @NonNull CustomTextView searchText, @NonNull CustomTextView titleText) {
        this.rootView = rootView;
        this.backgroundLayout = backgroundLayout;
        this.saveButton = saveButton;
        this.contentLayout = contentLayout;
        this.searchInput = searchInput;
        this.backIcon = backIcon;
        this.bottomLayout = bottomLayout;
        this.listRecycler = listRecycler;
        this.totalCount = totalCount;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

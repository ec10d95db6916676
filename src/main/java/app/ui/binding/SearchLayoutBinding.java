/*
 * Bundles a search screen's views under a ConstraintLayout root: a back icon, a SearchView, a
 * RecyclerView, three LinearLayoutCompat sections, a bottom RelativeLayout and one text view. The
 * constructor keeps nine of its thirteen arguments in final fields, and getRoot returns rootView.
 * Nothing here finds or inflates views, so whoever constructs it owns the view tree and must pass
 * views from that same tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.SearchView;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class SearchLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final LinearLayoutCompat llAddMember;
    @NonNull
    public final LinearLayoutCompat llContent;
    @NonNull
    public final LinearLayoutCompat llHeader;
    /**
     * The only RelativeLayout argument, so it cannot be confused with the LinearLayoutCompat
     * sections.
     */
    @NonNull
    public final RelativeLayout rlBottom;
    /**
     * No adapter or layout manager is set here; callers attach them through this field.
     */
    @NonNull
    public final RecyclerView rvMembers;
    /**
     * The project's own SearchView from the customview package, not android.widget.SearchView.
     */
    @NonNull
    public final SearchView svMember;
    @NonNull
    public final CustomTextView tvEdit;

    /**
     * The three filter layouts share one type and the four CustomTextView arguments share another,
     * so a swapped argument compiles silently. tvEdit is the first of the four text views. The
     * second ConstraintLayout argument is not the root.
     */
    public SearchLayoutBinding(@NonNull ConstraintLayout rootView,
                               @NonNull ConstraintLayout extraLayout,
                               @NonNull AppCompatImageView ivBack,
                               @NonNull LinearLayoutCompat llAddMember,
                               @NonNull LinearLayoutCompat llContent,
                               @NonNull LinearLayoutCompat llHeader,
                               @NonNull RelativeLayout rlBottom,
                               @NonNull RecyclerView rvMembers,
                               @NonNull SearchView svMember,
                               @NonNull CustomTextView tvEdit,
                               @NonNull CustomTextView firstExtraView,
                               @NonNull CustomTextView secondExtraView,
                               @NonNull CustomTextView thirdExtraView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llAddMember = llAddMember;
        this.llContent = llContent;
        this.llHeader = llHeader;
        this.rlBottom = rlBottom;
        this.rvMembers = rvMembers;
        this.svMember = svMember;
        this.tvEdit = tvEdit;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}

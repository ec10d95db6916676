/*
 * Keeps references to a list screen with a ConstraintLayout root: back, avatar and more image
 * views, two LinearLayouts, a RecyclerView and four text views. The constructor accepts the views
 * as arguments and stores the ones exposed here. Several views are also published under
 * action-style names, so one object can be reached through two fields. getRoot returns the
 * ConstraintLayout for ViewBinding users.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ibAvatar;

    @NonNull
    public final AppCompatImageView ibBack;

    @NonNull
    public final AppCompatImageView ibMore;

    @NonNull
    public final LinearLayout llHeader;

    @NonNull
    public final LinearLayout llToBottom;

    /**
     * rcvContent is the only RecyclerView the binding exposes. It is stored as given, so setting
     * its adapter or layout manager acts on the view in the live layout.
     */
    @NonNull
    public final RecyclerView rcvContent;

    @NonNull
    public final AppCompatTextView tvCount;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvSub;

    @NonNull
    public final AppCompatTextView tvTime;

    /** Other names callers use for the views above. */
    @NonNull
    public final AppCompatTextView countText;

    /** Other names callers use for the views above. */
    @NonNull
    public final LinearLayout primaryActionLayout, secondaryActionLayout;
    @NonNull
    public final AppCompatImageView primaryActionIcon, secondaryActionIcon;
    @NonNull
    public final AppCompatTextView primaryActionText, secondaryActionText, selectAllText;

    /**
     * Every argument is declared non-null; each stored field keeps the reference it receives, and
     * no view is looked up or checked here.
     */
    public ListScreenBinding(@NonNull ConstraintLayout rootView,
                             @NonNull FrameLayout btnToBottom,
                             @NonNull AppCompatImageView ibAvatar,
                             @NonNull AppCompatImageView ibBack,
                             @NonNull AppCompatImageView ibMore,
                             @NonNull LinearLayout llHeader,
                             @NonNull LinearLayout llToBottom,
                             @NonNull LinearLayout llToolbar,
                             @NonNull RecyclerView rcvContent,
                             @NonNull AppCompatTextView tvCount,
                             @NonNull AppCompatTextView tvName,
                             @NonNull AppCompatTextView tvSub,
                             @NonNull AppCompatTextView tvTime,
                             @NonNull View vBottomShadow,
                             @NonNull View vTopShadow) {
        this.rootView = rootView;
        this.ibAvatar = ibAvatar;
        this.ibBack = ibBack;
        this.ibMore = ibMore;
        this.llHeader = llHeader;
        this.llToBottom = llToBottom;
        this.rcvContent = rcvContent;
        this.tvCount = tvCount;
        this.tvName = tvName;
        this.tvSub = tvSub;
        this.tvTime = tvTime;
        // countText is tvCount under a second name, so text set through either field shows in the
        // same view.
        this.countText = tvCount;
        // The action-style names map as assigned below: primaryActionLayout, primaryActionIcon and
        // primaryActionText are llHeader, ibAvatar and tvName. secondaryActionLayout,
        // secondaryActionIcon and secondaryActionText are llToBottom, ibMore and tvSub, and
        // selectAllText is tvTime. Hiding secondaryActionLayout therefore hides llToBottom.
        this.primaryActionLayout = llHeader;
        this.primaryActionIcon = ibAvatar;
        this.primaryActionText = tvName;
        this.secondaryActionLayout = llToBottom;
        this.secondaryActionIcon = ibMore;
        this.secondaryActionText = tvSub;
        this.selectAllText = tvTime;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the ConstraintLayout passed to the constructor, the top of the screen's view
        // tree.
        return rootView;
    }
}

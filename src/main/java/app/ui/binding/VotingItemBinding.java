/*
 * Holds typed references to a ConstraintLayout-rooted voting item: two buttons, three images, two
 * LinearLayouts, four text views and a CustomVotingView. The constructor receives twenty arguments
 * and keeps the thirteen listed as fields; getRoot returns the root as a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;
import com.galdarel.messenger.ui.customview.customVotingView.CustomVotingView;

public final class VotingItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * btnCancel and btnSend share a type and are told apart only by position, btnCancel first.
     */
    @NonNull
    public final CustomPrimaryButton btnCancel;

    @NonNull
    public final CustomPrimaryButton btnSend;

    /**
     * ivFooter, ivHeader and ivStatus are assigned from parameters of the same name, though
     * ivStatusTop sits between them in the argument list.
     */
    @NonNull
    public final AppCompatImageView ivFooter;

    @NonNull
    public final AppCompatImageView ivHeader;

    @NonNull
    public final AppCompatImageView ivStatus;

    @NonNull
    public final LinearLayout llFooter;

    @NonNull
    public final LinearLayout llVotingFooter;

    /**
     * tvFooter, tvIndex, tvPercent and tvStatusName are consecutive CustomTextView arguments, so
     * their order must match the caller's.
     */
    @NonNull
    public final CustomTextView tvFooter;

    @NonNull
    public final CustomTextView tvIndex;

    @NonNull
    public final CustomTextView tvPercent;

    @NonNull
    public final CustomTextView tvStatusName;

    /**
     * The voting control itself, passed as the last constructor argument.
     */
    @NonNull
    public final CustomVotingView vvCheck;

    public VotingItemBinding(@NonNull final ConstraintLayout rootView,
                             @NonNull final CustomPrimaryButton btnCancel, @NonNull final CustomPrimaryButton btnSend,
                             @NonNull final ConstraintLayout content, @NonNull final CustomTextView header,
                             @NonNull final AppCompatImageView ivFooter, @NonNull final AppCompatImageView ivHeader,
                             @NonNull final AppCompatImageView ivStatus, @NonNull final AppCompatImageView ivStatusTop,
                             @NonNull final LinearLayout llFooter, @NonNull final LinearLayout llStatus,
                             @NonNull final LinearLayout llStatusExtra, @NonNull final LinearLayout llVotingFooter,
                             @NonNull final CustomTextView tvFooter, @NonNull final CustomTextView tvIndex,
                             @NonNull final CustomTextView tvPercent, @NonNull final CustomTextView tvStatusName,
                             @NonNull final View vEnd, @NonNull final View vStart, @NonNull final CustomVotingView vvCheck) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSend = btnSend;
        this.ivFooter = ivFooter;
        this.ivHeader = ivHeader;
        this.ivStatus = ivStatus;
        this.llFooter = llFooter;
        this.llVotingFooter = llVotingFooter;
        this.tvFooter = tvFooter;
        this.tvIndex = tvIndex;
        this.tvPercent = tvPercent;
        this.tvStatusName = tvStatusName;
        this.vvCheck = vvCheck;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

}

/*
 * Stores the views of a form layout under a ConstraintLayout root: a button, an edit field, an
 * avatar, a divider, text views and several rows. The constructor keeps most arguments under their
 * own names and then gives many of them a second name, so one view can be reached through two
 * fields. clPassword and tvPassword are kept only under the alias names firstRow and secondRow.
 * The ivBack, ivQr, linearLayout3 and guideVertical arguments are not stored.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.galdarel.messenger.ui.customview.CircleImageView;
import com.galdarel.messenger.ui.customview.CustomPrimaryButton;
import com.galdarel.messenger.ui.customview.commonView.CustomEditText;
import com.galdarel.messenger.ui.customview.commonView.CustomTextView;

public final class InputVerificationTypeBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

  /**
   * The same view as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

    @NonNull
    public final CustomPrimaryButton btnReset;

    @NonNull
    public final CustomEditText etEp;

    @NonNull
    public final LinearLayout headerRow;

    @NonNull
    public final LinearLayout contentRow;

    @NonNull
    public final CircleImageView profileAvatar;

    @NonNull
    public final View profileAvatarDivider;

    @NonNull
    public final LinearLayout profileNameRow;

    @NonNull
    public final LinearLayout profileToolsRow;

    @NonNull
    public final CustomTextView tvAliasEnable;

    @NonNull
    public final CustomTextView tvEnterAliasTitle;

    @NonNull
    public final CustomTextView tvTextBottom;

    /** Other names callers use for the views above. */
    @NonNull
    public final CustomPrimaryButton submitButton;
    @NonNull
    public final CustomEditText inputField;
    @NonNull
    public final ConstraintLayout firstRow;
    @NonNull
    public final TextView secondRow;
    @NonNull
    public final View separator;

    /** Other names callers use for the views above. */
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final CustomTextView titleText;
    @NonNull
    public final CustomTextView footerText, subtitleText;
    @NonNull
    public final LinearLayout actionsRow, detailsRow;

    /**
     * Among the parameters, profileToolsRow comes before profileNameRow, the reverse of their
     * field order. Both are LinearLayouts, so passing them in swapped order still compiles.
     */
    public InputVerificationTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomPrimaryButton btnReset,
            @NonNull CustomEditText etEp, @NonNull LinearLayout headerRow,
            @NonNull LinearLayout contentRow, @NonNull AppCompatImageView ivBack,
            @NonNull CircleImageView profileAvatar, @NonNull AppCompatImageView ivQr,
            @NonNull View profileAvatarDivider, @NonNull LinearLayout linearLayout3,
            @NonNull LinearLayout profileToolsRow,
            @NonNull LinearLayout profileNameRow, @NonNull ConstraintLayout clPassword,
            @NonNull TextView tvPassword, @NonNull CustomTextView tvAliasEnable,
            @NonNull CustomTextView tvTextBottom,
            @NonNull CustomTextView tvEnterAliasTitle, @NonNull Guideline guideVertical) {
        this.rootView = rootView;
        this.root = rootView;
        this.btnReset = btnReset;
        this.etEp = etEp;
        this.headerRow = headerRow;
        this.contentRow = contentRow;
        this.profileAvatar = profileAvatar;
        this.profileAvatarDivider = profileAvatarDivider;
        this.profileNameRow = profileNameRow;
        this.profileToolsRow = profileToolsRow;
        this.tvAliasEnable = tvAliasEnable;
        this.tvEnterAliasTitle = tvEnterAliasTitle;
        this.tvTextBottom = tvTextBottom;
        // submitButton is btnReset and inputField is etEp, so each pair is one view under two
        // names.
        this.submitButton = btnReset;
        this.inputField = etEp;
        // firstRow and secondRow come from clPassword and tvPassword, which have no fields under
        // their own names. secondRow is a TextView, not a layout.
        this.firstRow = clPassword;
        this.secondRow = tvPassword;
        // separator shares the profileAvatarDivider view.
        this.separator = profileAvatarDivider;
        // footerText holds tvEnterAliasTitle, subtitleText holds tvTextBottom, and titleText, set
        // below, holds tvAliasEnable.
        this.footerText = tvEnterAliasTitle;
        this.subtitleText = tvTextBottom;
        // actionsRow holds profileNameRow and detailsRow holds profileToolsRow, so these aliases
        // follow the assignments here, not the parameter order.
        this.actionsRow = profileNameRow;
        this.detailsRow = profileToolsRow;
        // avatarImage is the same CircleImageView as profileAvatar.
        this.avatarImage = profileAvatar;
        this.titleText = tvAliasEnable;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

}
